// Stand-in for the Facebook SDK (sign-in and share service, not rebuilt): only the members this app calls; it sends nothing anywhere.
// Facebook can't be reached from here, so show() fails the share through the registered callback.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareOpenGraphContent;

public class ShareDialog {
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareOpenGraphContent content) {
        if (callback != null) {
            callback.onError(new FacebookException("Facebook share is not available (stand-in)"));
        }
    }
}
