/*
 * Holds one target URL and the event-log row ids that uploadPvBatch deletes once checkAvailable
 * succeeds for that URL.
 */
package com.pritevik.storylocker.statistics;

import com.pritevik.storylocker.entity.EventLogger;

import java.util.ArrayList;
import java.util.List;

public class PvBatch {
    public String imageUrl;
    public ArrayList<Integer> ids = null;
    private List<EventLogger> eventLogs = null;


    public PvBatch() {
    }

    public PvBatch(String imageUrl, ArrayList<Integer> ids) {
        super();
        this.imageUrl = imageUrl;
        this.ids = ids;
    }
}
