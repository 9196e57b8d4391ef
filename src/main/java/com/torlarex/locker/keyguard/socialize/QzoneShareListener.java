/*
 * Relays Qzone share outcomes to the owning activity's shareCallback, each tagged with
 * activity.shareContent's share id. The error path reports the error and, for code -15, also
 * toasts and finishes the activity, while cancel and completion only report.
 */
package com.torlarex.locker.keyguard.socialize;

import com.pritevik.storylocker.socialize.ShareError;
import android.widget.Toast;

import com.torlarex.locker.debug.AppDebugLogger;

/**
 * Same contract as QQShareListener, without debug logging on cancel and completion.
 */
class QzoneShareListener implements com.tencent.tauth.b {
    /**
     * The callback and content are read from this activity each time a callback fires, not copied
     * at construction.
     */
    final HelperActivity activity;

    QzoneShareListener(HelperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        if (activity.shareCallback != null)
            activity.shareCallback.onCancel(activity.shareContent.getShareId());
    }

    @Override
    public void a(com.tencent.tauth.d uiError) {
        if (activity.shareCallback != null) {
            // A null error is not reported and also skips the toast check below.
            if (uiError != null) {
                AppDebugLogger.debug("share", String.format("msg : %s, detail : %s",
                        uiError.Ck, uiError.VF));
                String message = String.format("msg : %s, detail : %s",
                        uiError.Ck, uiError.VF);
                activity.shareCallback.onError(
                        activity.shareContent.getShareId(), new ShareError(uiError.errorCode, message));
            }
        }
        // Only error -15 shows a toast and closes here. Other errors are closed by
        // onActivityResult.
        if (uiError != null && uiError.errorCode == -15) {
            Toast.makeText(activity.getApplicationContext(),
                    uiError.Ck,
                    Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }

    @Override
    public void o(Object response) {
        // For example, a response of {"ret":0} gives onSuccess(id, true), but {"ret": 0} with a
        // space gives false because the text is compared exactly.
        if (activity.shareCallback != null) {
            // Success requires the response text to be exactly {"ret":0}.
            boolean success = "{\"ret\":0}".equals(response.toString());
            activity.shareCallback.onSuccess(activity.shareContent.getShareId(), success);
        }
    }
}
