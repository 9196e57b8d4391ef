package com.quadetia.engine.service;

import android.content.Context;

import com.quadetia.screen.AdSlot;

/**
 * Stand-in for the theme engine's ad feed (an ad service, not rebuilt): it fills no ad slot.
 */
public class FeedManager {
    public void setContext(Context context) {
    }

    public void registerAdSlot(AdSlot slot) {
    }

    public void unregisterAdSlot(AdSlot slot) {
    }
}
