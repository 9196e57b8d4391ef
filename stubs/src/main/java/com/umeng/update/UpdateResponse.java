// Stand-in for the Umeng update SDK (no update server is rebuilt): the server it plays answers "no update"; only a test's own call to UmengUpdateAgent.setServerUpdate hands it an update. Only the members this app calls.
package com.umeng.update;

public class UpdateResponse {
    public final String version;
    public final String updateLog;

    public UpdateResponse(String version, String updateLog) {
        this.version = version;
        this.updateLog = updateLog;
    }
}
