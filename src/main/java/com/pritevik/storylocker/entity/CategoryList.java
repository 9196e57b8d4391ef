/*
 * Stores StoryItem entries as a list and carries an integer date version alongside them.
 */
package com.pritevik.storylocker.entity;

import java.util.ArrayList;

public class CategoryList extends ArrayList<StoryItem> {
    private static final long serialVersionUID = 1L;
    private int mDateVersion;

    public int getDateVersion() {
        return mDateVersion;
    }

    public void setDateVersion(int dateVersion) {
        this.mDateVersion = dateVersion;
    }
}
