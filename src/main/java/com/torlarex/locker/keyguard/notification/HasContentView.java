/*
 * Implemented by types that can hand back their content View on request.
 */
package com.torlarex.locker.keyguard.notification;

import android.view.View;

public interface HasContentView {
    View getContentView();
}
