// Stand-in for the Umeng push SDK's tracker (no push server is rebuilt): keeps the ids of the
// clicked messages in memory and uploads nothing.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

public class UTrack {
    private static final UTrack INSTANCE = new UTrack();
    final List<String> clickedMessageIds = new ArrayList<String>();

    public static UTrack getInstance(Context context) {
        return INSTANCE;
    }

    public synchronized void trackMsgClick(UMessage message) {
        clickedMessageIds.add(message.msg_id);
    }
}
