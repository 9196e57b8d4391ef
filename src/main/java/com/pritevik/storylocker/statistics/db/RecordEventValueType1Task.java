/*
 * A Runnable queued by StatisticsWriter.recordEventValueType1. On the writer thread it adds the
 * given amount to the value column of the matching type-1 row, treating a null map as the event's
 * own row.
 */
package com.pritevik.storylocker.statistics.db;

import android.content.Context;

import com.pritevik.storylocker.statistics.model.StatisticEntry;

final class RecordEventValueType1Task implements Runnable  {
    final String event;
    final String map;
    final int value;
    final Context context;
    RecordEventValueType1Task(String event,String map,int value,Context context) {
        this.event = event;
        this.map = map;
        this.value = value;
        this.context = context;
    }
    @Override
    public void run() {
        StatisticEntry entry=new StatisticEntry(1,event,map,value);
        StatisticsWriter.upsertEventValue(context,entry);
    }
}
