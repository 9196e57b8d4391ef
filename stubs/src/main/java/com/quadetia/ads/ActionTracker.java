package com.quadetia.ads;

import com.quadetia.ads.model.stats.StatsEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the theme engine's statistics tracker (analytics, not rebuilt): it keeps the events
 * it is given on the device and uploads nothing.
 */
public class ActionTracker {
    private static final ActionTracker sInstance = new ActionTracker();
    private final ArrayList<String> events = new ArrayList<String>();

    public static ActionTracker getInstance() {
        return sInstance;
    }

    public synchronized void track(StatsEvent event) {
        events.add(event.toString());
    }

    public synchronized void track(String target) {
        events.add(target);
    }

    public synchronized void record(String name) {
        events.add(String.valueOf(name));
    }

    public synchronized void onHideView() {
        events.add("hideView");
    }

    public synchronized void onCityChanged(String city) {
        events.add("city," + city);
    }

    /** Nothing is uploaded: the events stay. */
    public void flush() {
    }

    public synchronized List<String> getEvents() {
        return new ArrayList<String>(events);
    }
}
