// Stand-in for the Weibo SDK (share service, not rebuilt), under the short names the app calls: only those members; it sends nothing anywhere.
// A request that sends several objects.
package com.sina.weibo.sdk.api.a;

public class j {
    public String transaction;
    public com.sina.weibo.sdk.api.i Pp;
}
