package com.torlarex.locker.keyguard.statusbar;

import com.torlarex.locker.keyguard.infozone.KeyguardInfoZone;

class ClockRunnable implements Runnable {
    final KeyguardInfoZone infoZone;

    ClockRunnable(KeyguardInfoZone infoZone) {
        this.infoZone = infoZone;
    }

    @Override
    public void run() {
        infoZone.updateTime();
    }
}
