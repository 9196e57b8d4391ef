// Stand-in for the Umeng update SDK (no update server is rebuilt): the server it plays answers "no update"; only a test's own call to UmengUpdateAgent.setServerUpdate hands it an update. Only the members this app calls.
// The update dialog's buttons: 5 update, 6 later, 7 ignore this version.
package com.umeng.update;

public interface UmengDialogButtonListener {
    void onClick(int which);
}
