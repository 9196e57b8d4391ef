/*
 * Receives the ShareDialog outcome for FacebookShareActivity and finishes the activity on success,
 * cancel and error alike; only an error also shows a toast, using the share_without_internet
 * message.
 */
package com.torlarex.locker.keyguard.facebook;

import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.torlarex.locker.R;

/**
 * Facebook分享结果回调
 */
class ShareResultCallback implements FacebookCallback<Sharer.Result> {
    final FacebookShareActivity activity;
    ShareResultCallback(FacebookShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Sharer.Result result) {
        handleShareResult(result);
    }

    @Override
    public void onCancel() {
        activity.finish();
    }

    @Override
    public void onError(FacebookException error) {
        Toast.makeText(activity.getApplicationContext(),
                activity.getString(R.string.share_without_internet), Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    public void handleShareResult(Sharer.Result result) {
        // The share result is not inspected; success simply closes the activity.
        activity.finish();
    }
}
