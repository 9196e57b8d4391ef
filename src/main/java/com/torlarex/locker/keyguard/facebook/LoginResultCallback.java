/*
 * Handles Facebook login results for FacebookShareActivity: success runs any pending action and
 * then starts a share, while cancel and error close the activity, error only after showing a
 * toast.
 */
package com.torlarex.locker.keyguard.facebook;

import android.widget.Toast;

import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.torlarex.locker.R;

/**
 * Facebook登录回调
 */

class LoginResultCallback implements FacebookCallback<LoginResult> {

    final FacebookShareActivity activity;

    LoginResultCallback(FacebookShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        handleLoginResult(loginResult);
    }

    public void handleLoginResult(LoginResult loginResult) {
        // If the pending action was POST_PHOTO, performShare runs twice here, and its two toggles
        // leave sharingInProgress where it started.
        activity.handlePendingAction();
        activity.performShare();
    }

    @Override
    public void onCancel() {
        if (activity.pendingAction != FacebookShareActivity.PendingAction.NONE) {
            activity.pendingAction = FacebookShareActivity.PendingAction.NONE;
        }
        activity.finish();
    }

    @Override
    public void onError(FacebookException error) {
        if (activity.pendingAction != FacebookShareActivity.PendingAction.NONE
                && error instanceof FacebookAuthorizationException) {
            activity.pendingAction = FacebookShareActivity.PendingAction.NONE;
        }
        // The same share_without_internet message is shown for every error.
        Toast.makeText(activity.getApplicationContext(),
                activity.getString(R.string.share_without_internet), Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
