// Stand-in for the Weibo SDK (share service, not rebuilt), under the short names the app calls: only those members; it sends nothing anywhere.
// A request that sends one media object.
package com.sina.weibo.sdk.api.a;

public class h {
    public String transaction;
    public com.sina.weibo.sdk.api.h Po;
}
