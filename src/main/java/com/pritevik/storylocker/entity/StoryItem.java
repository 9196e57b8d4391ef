/*
 * Mutable model of a story category with type id and name, icon, text fields, duration and a
 * selected flag. Equality rests on typeId alone.
 */
package com.pritevik.storylocker.entity;

import android.graphics.Bitmap;

public class StoryItem {
    private int typeId;
    private String typeName;
    private String description;
    private Bitmap icon;
    private int type = 0;
    /**
     * count has no setter here, so it stays 0.
     */
    private int count;
    private int position;
    private String title;
    private String content;
    private String subtitle;
    private int duration;
    private String extra;
    /**
     * Starts false; setSelected is the only way to change it.
     */
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getDuration() {
        return duration;
    }

    public String getExtra() {
        return extra;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Duration is stored as given, with no unit or range checked.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public boolean equals(Object obj) {
        // Two StoryItems with the same typeId are equal even if every other field differs; for
        // example, typeId 3 with titles "A" and "B" gives true.
        if (obj instanceof StoryItem) {
            return typeId == ((StoryItem) obj).getTypeId() ? true : false;
        }
        // For any other object, including null, this falls back to Object.equals, which is true
        // only for the same reference, so the result here is false.
        return super.equals(obj);
    }
}
