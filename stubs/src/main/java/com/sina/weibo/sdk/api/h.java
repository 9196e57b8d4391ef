// Stand-in for the Weibo SDK (share service, not rebuilt), under the short names the app calls: only those members; it sends nothing anywhere.
// A message of one media object (Ph).
package com.sina.weibo.sdk.api;

public class h {
    public MediaObject Ph;
}
