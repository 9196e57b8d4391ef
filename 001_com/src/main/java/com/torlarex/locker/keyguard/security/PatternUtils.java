package com.torlarex.locker.keyguard.security;

import java.util.List;

/**
 * The stored form of a pattern: one digit (row * 3 + column) per cell, in drawing order.
 */
public class PatternUtils {

    public static String patternToString(List<LockPatternView.Cell> pattern) {
        StringBuilder sb = new StringBuilder();
        for (LockPatternView.Cell cell : pattern) {
            sb.append(cell.row * 3 + cell.column);
        }
        return sb.toString();
    }
}
