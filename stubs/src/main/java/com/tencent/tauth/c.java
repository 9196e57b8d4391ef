// Stand-in for the QQ open SDK (com.tencent.tauth, share service, not rebuilt), under the short names the app calls: only those members; it sends nothing anywhere.
// The API: e(appId, context) makes it, a(...) shares to QQ, d(...) to Qzone, b(...) hands on an
// activity result. QQ can't be reached from here, so a share ends at once with error -15, the
// code on which the app's listeners tell the user and close the share screen.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class c {
    static final int ERROR_NOT_AVAILABLE = -15;

    private c() {
    }

    public static c e(String appId, Context context) {
        return new c();
    }

    public void a(Activity activity, Bundle params, b listener) {
        notAvailable(listener);
    }

    public void d(Activity activity, Bundle params, b listener) {
        notAvailable(listener);
    }

    private static void notAvailable(b listener) {
        listener.a(new d(ERROR_NOT_AVAILABLE, "QQ share is not available", "stand-in"));
    }

    /** An activity result: a cancelled or empty one cancels, any other completes with its extras. */
    public static boolean b(int requestCode, int resultCode, Intent data, b listener) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
        } else {
            listener.o(data.getExtras() == null ? new Bundle() : data.getExtras());
        }
        return true;
    }
}
