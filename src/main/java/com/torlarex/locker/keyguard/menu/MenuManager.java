package com.torlarex.locker.keyguard.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.torlarex.locker.R;
import com.torlarex.locker.analytics.WallpaperStats;
import com.torlarex.locker.keyguard.KeyguardViewHostManager;
import com.torlarex.locker.keyguard.haokan.KeyguardUiController;
import com.torlarex.locker.keyguard.socialize.ShareManager;
import com.torlarex.locker.keyguard.socialize.ShareType;

import java.util.ArrayList;
import java.util.List;

/**
 * The lock screen's wallpaper menu: the home button opens three items above it (setting, share,
 * delete) over a dim blind (BlindManager), and closes them again.
 */
public class MenuManager implements MenuListener {

    public interface MenuHomeButton {
        void expand();

        void collapse();

        void toggle();

        int getItemWidth();

        void reset();
    }

    /** Wallpaper dimming (0..255) while the menu is open. */
    static final int BLIND_OFFSET = 153;
    /** Item ids: an item's id is its index in the group. */
    static final int ITEM_SETTING = 0;
    static final int ITEM_SHARE = 1;
    static final int ITEM_DELETE = 2;
    private static MenuManager sInstance = null;
    private final Context mContext;
    private MenuHomeButton homeButton;
    private MenuGroup menuGroup;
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
        if (menuGroup != null) {
            menuGroup.setMenuHomeButton(button);
        }
    }

    public boolean isExpand() {
        return expanded;
    }

    /** Opens a closed menu and closes an open one; a tap during an animation is ignored. */
    public void toggleMenu() {
        MenuGroup group = showMenuGroup();
        if (group == null || group.isAnimating()) {
            return;
        }
        expanded = !expanded;
        if (expanded) {
            BlindManager.getInstance(mContext).setBlind(BLIND_OFFSET, 300);
            group.expand();
        } else {
            group.collapse(false, 0);
        }
    }

    /** Closes the menu, animated. */
    public void collapseMenu() {
        if (expanded) {
            toggleMenu();
        }
    }

    /** Closes the menu at once. */
    public void dismissMenu() {
        if (menuGroup != null) {
            menuGroup.reset();
            removeMenuGroup();
        }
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

    /** Builds the group on first use and lays it over the home button, items at rest. */
    private MenuGroup showMenuGroup() {
        RelativeLayout layout = KeyguardUiController.getInstance().getRelativeLayout();
        if (homeButton == null || layout == null) {
            return null;
        }
        // A rebuilt lock screen gets a group of its own.
        if (menuGroup == null || menuGroup.getContext() != layout.getContext()) {
            removeMenuGroup();
            menuGroup = new MenuGroup(layout.getContext());
            List<MenuItemView> items = new ArrayList<MenuItemView>();
            int[] icons = {R.drawable.menu_item_icon_category, R.drawable.menu_item_icon_share, R.drawable.menu_item_icon_delete};
            for (int i = 0; i < icons.length; i++) {
                MenuItemView item = new MenuItemView(layout.getContext());
                item.setId(i);
                item.setIconDrawable(icons[i]);
                items.add(item);
            }
            menuGroup.setItems(items);
            menuGroup.setMenuListener(this);
            menuGroup.setMenuHomeButton(homeButton);
            menuGroup.setDismissRunable(new MenuDismissRunnable(this));
        }
        if (!expanded && !menuGroup.isAnimating()) {
            for (int i = 0; i < menuGroup.getChildCount(); i++) {
                MenuItemView item = (MenuItemView) menuGroup.getChildAt(i);
                boolean disabled = i == ITEM_SHARE && !shareEnabled;
                item.setIconState(disabled ? MenuItemView.IconState.DISABLE : MenuItemView.IconState.NORMAL);
                item.refreshDrawableState();
            }
        }
        if (menuGroup.getParent() == null) {
            View home = (View) homeButton;
            int[] homeLocation = new int[2];
            int[] layoutLocation = new int[2];
            home.getLocationInWindow(homeLocation);
            layout.getLocationInWindow(layoutLocation);
            int childDistance = layout.getResources().getDimensionPixelSize(R.dimen.child_distance);
            int height = childDistance * (menuGroup.getChildCount() + 1);
            int childSize = layout.getResources().getDimensionPixelSize(R.dimen.child_size);
            int width = Math.max(home.getWidth(), childSize);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
            // The items rest on the home button's centre.
            lp.leftMargin = homeLocation[0] - layoutLocation[0] + home.getWidth() / 2 - width / 2;
            lp.topMargin = homeLocation[1] - layoutLocation[1] + home.getHeight() / 2 - height;
            layout.addView(menuGroup, lp);
        }
        return menuGroup;
    }

    void removeMenuGroup() {
        if (menuGroup != null && menuGroup.getParent() != null) {
            ((ViewGroup) menuGroup.getParent()).removeView(menuGroup);
        }
    }

    @Override
    public void onClick(int id) {
    }

    @Override
    public void onItemSelected(int id) {
        Context context = menuGroup.getContext();
        switch (id) {
            case ITEM_SETTING:
                WallpaperStats.reportMenuSetting(context);
                KeyguardViewHostManager.getInstance().unlockWithCallback(new OpenSettingsTask(context));
                break;
            case ITEM_SHARE:
                // A disabled share does nothing.
                if (shareEnabled) {
                    WallpaperStats.reportMenuShare(context);
                    ShareManager.showChooser(context, ShareType.Image, new MenuShareListener(context));
                }
                break;
            case ITEM_DELETE:
                WallpaperStats.reportMenuDelete(context);
                KeyguardViewHostManager.getInstance().getWallpaperManager()
                        .downloadWallpaper(KeyguardUiController.getInstance().getCurrentWallpaper());
                break;
            default:
                break;
        }
    }

    /** The menu is closing: after an item's click, or a collapse. */
    @Override
    public void onHideBlind() {
        expanded = false;
        BlindManager.getInstance(mContext).setBlind(0, 300);
    }
}
