// Stand-in for the Weibo SDK (share service, not rebuilt), under the short names the app calls: only those members; it sends nothing anywhere.
// A share response: errCode 0 done, 1 cancelled, 2 failed; Pm the message.
package com.sina.weibo.sdk.api.a;

public class d {
    public int errCode;
    public String Pm;
}
