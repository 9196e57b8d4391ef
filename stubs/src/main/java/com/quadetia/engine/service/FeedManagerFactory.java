package com.quadetia.engine.service;

/**
 * Stand-in for the theme engine's ad feed (an ad service, not rebuilt).
 */
public class FeedManagerFactory {
    public static FeedManager create() {
        return new FeedManager();
    }
}
