package com.torlarex.locker.keyguard.security;

import java.util.List;

/** Pattern encoding shared by the pattern setting screen and the bouncer. */
public class PatternUtils {
    /** One digit a cell, row * 3 + column, in drawing order. */
    public static String patternToString(List<LockPatternView.Cell> pattern) {
        if (pattern == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(pattern.size());
        for (LockPatternView.Cell cell : pattern) {
            sb.append(cell.getRow() * 3 + cell.getColumn());
        }
        return sb.toString();
    }
}
