// Stand-in for the Facebook SDK (sign-in and share service, not rebuilt): only the members this app calls; it sends nothing anywhere.
// No sign-in is offered, so the registered callback is never called.
package com.facebook.login;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
    }
}
