/*
 * Callback for PushManager.parsePushInfoAsync that walks the parsed map and routes each push
 * type's set to the matching PushReceiver handler: DOWNLOAD, RECOMMEND, DELETE or UPDATE. Entries
 * are handled in the map's iteration order, so one push can trigger several handlers in turn. A
 * type whose set is null is skipped.
 */
package com.torlarex.locker.push;

import com.pritevik.storylocker.push.PushManager;
import com.pritevik.storylocker.push.PushManager.PUSH_TYPE;

import java.util.Map.Entry;
import java.util.Map;
import java.util.Set;

class PushTypeDispatcher implements PushManager.PushCallback {
    final PushReceiver receiver;

    PushTypeDispatcher(PushReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onResult(Map<PUSH_TYPE, Set<Object>> pushMap) {
        Set<Entry<PUSH_TYPE, Set<Object>>> typeSet = pushMap.entrySet();
        for (Entry<PUSH_TYPE, Set<Object>> entry : typeSet) {
            // A key matched by none of the four cases is ignored, since the switch has no default
            // branch.
            switch (entry.getKey()) {
                case DOWNLOAD:
                    Set<Object> downloadSet = entry.getValue();
                    // A type can be present with no set, and each handler iterates its argument
                    // directly, so the null check comes first.
                    if (downloadSet != null) {
                        receiver.handleDownload(downloadSet);
                    }
                    break;
                case RECOMMEND:
                    Set<Object> recommendSet = entry.getValue();
                    if (recommendSet!= null) {
                        receiver.handleRecommend(recommendSet);
                    }
                    break;
                case DELETE:
                    Set<Object> deleteSet = entry.getValue();
                    if (deleteSet != null) {
                        receiver.handleDelete(deleteSet);
                    }
                    break;
                case UPDATE:
                    Set<Object> updateSet = entry.getValue();
                    if (updateSet != null) {
                        receiver.handleUpdate(updateSet);
                    }
                    break;
            }
        }
    }
}
