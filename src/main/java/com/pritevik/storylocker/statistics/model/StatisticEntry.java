/*
 * Carries one statistics update from the record tasks to StatisticsWriter. The two- and
 * three-argument constructors set count to 1 and leave value at 0. The four-argument constructor
 * sets value and leaves count at 0. So each entry feeds either a count upsert or a value upsert.
 */
package com.pritevik.storylocker.statistics.model;

/**
 * 统计数据库save对象
 */
public class StatisticEntry {

    private int type;
    private String event;
    private int count;
    private String map;
    private int value;
    /**
     * The map stays null, which the writer stores as SQL NULL to mark the event's own row.
     */
    public  StatisticEntry(int type,String event){
        this.type=type;
        this.event=event;
        this.count=1;
    }
    public  StatisticEntry(int type,String event,String map){
        this.type=type;
        this.event=event;
        this.map=map;
        this.count=1;
    }
    public  StatisticEntry(int type,String event,String map,int value){
        this.type=type;
        this.event=event;
        this.map=map;
        this.value=value;
    }

    public int getType(){
        return type;
    }
    public String getEvent(){
        return event;
    }
    public int getCount() {
        return count;
    }
    public String getMap(){
        return map;
    }

    public int getValue(){
        return value;
    }
}
