/*
 * Holds a one-entry projection that selects every column.
 */
package com.pritevik.storylocker.database;

public class DbColumns {

    public static final String[] INFO_COLUMNS = new String[]{" * "};

}
