// Stand-in for the Weibo SDK (share service, not rebuilt), under the short names the app calls: only those members; it sends nothing anywhere.
package com.sina.weibo.sdk.api.a;

public interface f {
    /** Takes the responses that g.a(Intent, a_2) hands on. */
    interface a_2 {
        void a(d response);
    }
}
