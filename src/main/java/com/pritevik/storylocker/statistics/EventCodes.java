/*
 * Sorts integer event codes into groups by fixed numeric ranges and sets. Every method is a pure
 * static check with no shared state, and isTrackedEvent combines the page and list checks with one
 * extra code.
 */
package com.pritevik.storylocker.statistics;

public class EventCodes {

    public static boolean isTrackedEvent(int eventCode) {
        return isPageEvent(eventCode) || isListEvent(eventCode) || eventCode == 71;
    }

    public static boolean isPageEvent(int eventCode) {
        // A code is a page event when it lies in 10–29 or 200–235 inclusive. For example, 25
        // passes the first range, 220 passes the second, and 30 fails both.
        if (eventCode < 10 || eventCode > 29) {
            if (eventCode < 200 || eventCode > 235) {
                return false;
            }
        }
        return true;
    }

    public static boolean isListEvent(int eventCode) {
        return eventCode >= 41 && eventCode <= 60;
    }

    public static boolean isSpecialEvent(int eventCode) {
        switch (eventCode) {
            case 31:
            case 32:
            case 35:
            case 36:
            case 81:
            case 82:
            case 83:
            case 84:
            case 85:
            case 86:
                return true;
            default:
                return false;
        }
    }
}
