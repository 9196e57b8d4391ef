/*
 * A Runnable queued by StatisticsWriter.recordEventMapType2. On the writer thread it builds a
 * type-2 entry with count 1 and adds it to the row for that event and map pair.
 */
package com.pritevik.storylocker.statistics.db;

import android.content.Context;

import com.pritevik.storylocker.statistics.model.StatisticEntry;

final class RecordEventMapType2Task implements Runnable  {
    final String event;
    final String map;
    final Context context;
    RecordEventMapType2Task(String event,String map,Context context) {
        this.event = event;
        this.map = map;
        this.context = context;
    }
    @Override
    public void run() {
        StatisticEntry entry=new StatisticEntry(2,event,map);
        StatisticsWriter.upsertEventMapCount(context,entry);
    }
}
