/*
 * A Runnable queued by StatisticsWriter.recordEventType2. On the writer thread it adds one type-2
 * count to the event's own row, the one with a null map.
 */
package com.pritevik.storylocker.statistics.db;

import android.content.Context;

import com.pritevik.storylocker.statistics.model.StatisticEntry;

final class RecordEventType2Task implements Runnable  {
    final String event;
    final Context context;
    RecordEventType2Task(String event, Context context) {
        this.event = event;
        this.context = context;
    }
    @Override
    public void run() {
        StatisticEntry entry=new StatisticEntry(2,event);
        StatisticsWriter.upsertEventCount(context,entry);
    }
}
