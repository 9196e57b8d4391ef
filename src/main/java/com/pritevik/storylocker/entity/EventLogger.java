package com.pritevik.storylocker.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row of the statistics table in gn_statistics.db: when, which wallpaper (image and type id),
 * which event, how often and with what value.
 */
public class EventLogger {
    private String dateTime;
    private int imgId;
    private int typeId;
    private int event;
    private int count;
    private int value;
    private String extra;
    private String remarks;

    public EventLogger(String time, int wId, int wType, int event, int value) {
        this(time, wId, wType, event, 1, value, "", null);
    }

    public EventLogger(String time, int event, int value) {
        this(time, 0, 0, event, 1, value, "", null);
    }

    public EventLogger(String time, int imgId, int typeId, int event, int count, int value, String extra,
            String remarks) {
        this.dateTime = time;
        this.imgId = imgId;
        this.typeId = typeId;
        this.event = event;
        this.count = count;
        this.value = value;
        this.extra = extra;
        this.remarks = remarks;
    }

    public String getDateTime() {
        return dateTime;
    }

    public int getImgId() {
        return imgId;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getEvent() {
        return event;
    }

    public int getCount() {
        return count;
    }

    public int getValue() {
        return value;
    }

    public String getRemarks() {
        return remarks;
    }

    /**
     * The row as a JSON object, the form in which it is logged and uploaded.
     */
    public String getLogInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("dt", dateTime).put("i", imgId).put("ti", typeId).put("e", event).put("c", count)
                    .put("v", value).put("r", remarks);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
