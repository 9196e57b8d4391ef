package com.quadetia.ads.model.stats;

/**
 * Stand-in for the theme engine's statistics event (analytics, not rebuilt).
 */
public class StatsEvent {
    private static String sClientInfo = "";
    private static String sVersion = "";
    private final String tag;
    private final String action;

    public StatsEvent(String tag, String action) {
        this.tag = tag;
        this.action = action;
    }

    public static void setClientInfo(String clientInfo) {
        sClientInfo = clientInfo;
    }

    public static void setVersion(String version) {
        sVersion = version;
    }

    @Override
    public String toString() {
        return tag + "," + action + "," + sVersion + "," + sClientInfo;
    }
}
