package com.pritevik.storylocker.database;

/**
 * Shared query projections.
 */
public class DbQueryConstants {

    /**
     * Projection selecting every column of a table.
     */
    public static final String[] allColumns = new String[]{" * "};

}
