// Stand-in for the Weibo SDK (share service, not rebuilt), under the short names the app calls: only those members; it sends nothing anywhere.
// S(context, appKey) makes the API. The stand-in reaches no Weibo client: it finds none, sends
// nothing, and hands on only a response that an intent carries as the int extra EXTRA_ERR_CODE
// (message in EXTRA_ERR_MSG).
package com.sina.weibo.sdk.api.a;

import android.content.Context;
import android.content.Intent;

public class p {
    public static final String EXTRA_ERR_CODE = "weibo_resp_err_code";
    public static final String EXTRA_ERR_MSG = "weibo_resp_err_msg";

    public static g S(Context context, String appKey) {
        return new g() {
            @Override
            public boolean qj() {
                return false;
            }

            @Override
            public boolean qm() {
                return false;
            }

            @Override
            public boolean qk() {
                return false;
            }

            @Override
            public int ql() {
                return 0;
            }

            @Override
            public boolean a(Intent intent, f.a_2 handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                d response = new d();
                response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
                response.Pm = intent.getStringExtra(EXTRA_ERR_MSG);
                handler.a(response);
                return true;
            }

            @Override
            public boolean a(h request) {
                return false;
            }

            @Override
            public boolean a(j request) {
                return false;
            }
        };
    }
}
