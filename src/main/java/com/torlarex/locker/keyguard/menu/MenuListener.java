package com.torlarex.locker.keyguard.menu;

/**
 * Hears the menu's item clicks (the item's id is its index), the selection once the click
 * animation ends, and when the dim blind behind the menu should go.
 */
public interface MenuListener {
    void onClick(int id);

    void onItemSelected(int id);

    void onHideBlind();
}
