/*
 * Runnable that starts LoadingDialog's endless rotate animation on its iv_progress view;
 * LoadingDialog.show posts it 500 ms after showing.
 */
package com.torlarex.locker.widget;

import com.torlarex.locker.R;

class ProgressAnimStarter implements Runnable {
    final LoadingDialog dialog;

    ProgressAnimStarter(LoadingDialog dlg) {
        this.dialog = dlg;
    }

    @Override
    public void run() {
        dialog.findViewById(R.id.iv_progress).startAnimation(dialog.createRotateAnimation());
    }
}
