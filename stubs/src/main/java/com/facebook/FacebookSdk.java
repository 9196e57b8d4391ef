// Stand-in for the Facebook SDK (sign-in and share service, not rebuilt): only the members this app calls; it sends nothing anywhere.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    /** Nothing to set up: the stand-in talks to no server. */
    public static void sdkInitialize(Context context) {
    }
}
