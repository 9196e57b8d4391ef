// Stand-in for the Weibo SDK (share service, not rebuilt), under the short names the app calls: only those members; it sends nothing anywhere.
// qn() makes a fresh unique id.
package com.sina.weibo.sdk.a;

import java.util.UUID;

public class c {
    public static String qn() {
        return UUID.randomUUID().toString();
    }
}
