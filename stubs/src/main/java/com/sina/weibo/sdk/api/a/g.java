// Stand-in for the Weibo SDK (share service, not rebuilt), under the short names the app calls: only those members; it sends nothing anywhere.
// The API: qj() is a client installed, qm() registers the app, qk() does the client take shares,
// ql() its API level, a(request) sends, a(Intent, handler) hands on a response.
package com.sina.weibo.sdk.api.a;

import android.content.Intent;

public interface g {
    boolean qj();

    boolean qm();

    boolean qk();

    int ql();

    boolean a(Intent intent, f.a_2 handler);

    boolean a(h request);

    boolean a(j request);
}
