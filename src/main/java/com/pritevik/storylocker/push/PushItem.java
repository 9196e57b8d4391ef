/*
 * Holds one image entry of a delete push message: image id, date, type id and language, each kept
 * as the string PushManager read from JSON.
 */
package com.pritevik.storylocker.push;

/**
 * 推送消息中的图片条目
 */
public class PushItem {
    private String imgId;
    private String date; //推送图片的日期
    private String typeId;
    /**
     * Filled from the JSON key "lan".
     */
    private String language;

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

}
