// Stand-in for the Umeng update SDK (no update server is rebuilt): the server it plays answers "no update"; only a test's own call to UmengUpdateAgent.setServerUpdate hands it an update. Only the members this app calls.
// Status 0: an update, 1: none, 2 to 4: the check failed.
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
