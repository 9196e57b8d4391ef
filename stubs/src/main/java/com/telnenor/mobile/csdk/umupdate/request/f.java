// Stand-in for the update SDK's query response (no update server is rebuilt): b is the update
// found, null when there is none.
package com.telnenor.mobile.csdk.umupdate.request;

import org.json.JSONObject;

public class f {
    public JSONObject b;
}
