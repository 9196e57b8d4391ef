/*
 * Holds a home-screen recommend message: its two-language text and the start and end times taken
 * from the push entry's "st" and "dl" fields.
 */
package com.pritevik.storylocker.push;

/**
 * 该类用来封装推送的首页提示消息。
 */
public class PushRecommendInfo {

    protected long startTime;
    protected long endTime;
    LocalizedText rewardText;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Returns the end time stored by setEndTime, which PushManager takes from "dl" (0 when
     * absent).
     */
    public long getDeadline() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public LocalizedText getWord() {
        return rewardText;
    }

    public void setRewardText(LocalizedText rewardText) {
        this.rewardText = rewardText;
    }

}
