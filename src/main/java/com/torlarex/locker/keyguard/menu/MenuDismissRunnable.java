package com.torlarex.locker.keyguard.menu;

/**
 * Takes the menu's group off the lock screen once it has closed.
 */
class MenuDismissRunnable implements Runnable {
    final MenuManager manager;

    MenuDismissRunnable(MenuManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.removeMenuGroup();
    }
}
