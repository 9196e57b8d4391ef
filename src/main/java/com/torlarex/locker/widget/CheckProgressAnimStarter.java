/*
 * Runnable that, when run, starts an UpgradeCheckDialog's rotate animation on its
 * iv_check_progress view, which must exist by then.
 */
package com.torlarex.locker.widget;

import com.torlarex.locker.R;

class CheckProgressAnimStarter implements Runnable {
    final UpgradeCheckDialog dialog;

    CheckProgressAnimStarter(UpgradeCheckDialog dlg) {
        dialog = dlg;
    }

    @Override
    public void run() {
        dialog.findViewById(R.id.iv_check_progress).startAnimation(dialog.createRotateAnimation());
    }
}
