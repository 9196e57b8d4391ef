/*
 * A Runnable queued by StatisticsWriter.recordEventType1. On the writer thread it adds one type-1
 * count to the event's own row, the one with a null map.
 */
package com.pritevik.storylocker.statistics.db;

import android.content.Context;

import com.pritevik.storylocker.statistics.model.StatisticEntry;

final class RecordEventType1Task implements Runnable  {

    final String event;
    final Context context;

    RecordEventType1Task(String event, Context context) {
        this.event = event;
        this.context = context;
    }
    @Override
    public void run() {
        StatisticEntry entry=new StatisticEntry(1,event);
        StatisticsWriter.upsertEventCount(context,entry);
    }
}
