// Stand-in for the Facebook SDK (sign-in and share service, not rebuilt): only the members this app calls; it sends nothing anywhere.
// No Facebook screen is ever started, so no activity result belongs to this manager.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
