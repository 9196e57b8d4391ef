package com.torlarex.locker.keyguard.menu;

import android.content.Context;

/**
 * State of the lock screen's wallpaper menu: open or closed, and whether sharing is offered.
 * Opening dims the wallpaper through BlindManager.
 */
public class MenuManager {

    public interface MenuHomeButton {
        void expand();

        void collapse();

        void toggle();

        int getItemWidth();

        void reset();
    }

    /** Wallpaper dimming (0..255) while the menu is open. */
    static final int BLIND_OFFSET = 153;
    private static MenuManager sInstance = null;
    private final Context mContext;
    private MenuHomeButton homeButton;
    private boolean expanded = false;
    private boolean shareEnabled = true;

    private MenuManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized MenuManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MenuManager(context);
        }
        return sInstance;
    }

    public void setMenuHomeButton(MenuHomeButton button) {
        homeButton = button;
    }

    public boolean isExpand() {
        return expanded;
    }

    /** Opens a closed menu and closes an open one. */
    public void toggleMenu() {
        if (homeButton != null) {
            homeButton.toggle();
        }
        expanded = !expanded;
        BlindManager.getInstance(mContext).setBlind(expanded ? BLIND_OFFSET : 0, 300);
    }

    /** Closes the menu, animated. */
    public void collapseMenu() {
        if (expanded) {
            toggleMenu();
        }
    }

    /** Closes the menu at once. */
    public void dismissMenu() {
        if (expanded) {
            expanded = false;
            BlindManager.getInstance(mContext).setBlind(0, 0);
        }
        if (homeButton != null) {
            homeButton.reset();
        }
    }

    public void setShareEnable(boolean enable) {
        shareEnabled = enable;
    }

    public boolean isShareEnable() {
        return shareEnabled;
    }
}
