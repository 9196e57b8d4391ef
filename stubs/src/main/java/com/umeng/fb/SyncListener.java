// Stand-in for the Umeng feedback SDK (no feedback server is rebuilt): the conversation is kept on the device; a sync sends nothing and brings no new reply. Only the members this app calls.
package com.umeng.fb;

import com.umeng.fb.model.Reply;

import java.util.List;

public interface SyncListener {
    void onReceiveDevReply(List<Reply> replies);

    void onSendUserReply(List<Reply> replies);
}
