/*
 * Exposes methods to JavaScript in a web view through @JavascriptInterface, so page script can
 * open another app's screens by intent and read a device identifier. invoke logs its arguments and
 * forwards them to Go2CoolShow, which builds one intent per type. Theme detail carries an entry
 * holding the given id, and wallpaper preview carries the comma-split path list. Any other type, 0
 * included, targets a fixed activity component. Every intent gets NEW_TASK because it is started
 * from a plain Context.
 */
package com.quadetia.lockscreen.load.qiku;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.velvotia.framework.util.LogEx;
import com.yulong.android.coolshow.data.ThemeDataParse;
import com.quadetia.appmain.extracommand.ExtraJsInterface;
import com.quadetia.engine.data.MenuListener;

import java.util.ArrayList;

public class H5SupportJsInterface implements ExtraJsInterface {
    public static final String TAG = "Vendor.H5SupportJsInterface";
    private Context mContext;
    public static final int TYPE_COOLSHOW_HOME = 0;
    public static final int TYPE_ONLINE_THEME_DETAIL = 1;
    /**
     * A type with no constant here, such as 2, falls to the default branch in Go2CoolShow.
     */
    public static final int TYPE_ONLINE_WALLPAPER_PREVIEW = 3;

    public H5SupportJsInterface(Context context) {
        mContext = context;
    }

    @JavascriptInterface
    public void invoke(int type, long cpid, String fpath) {
        LogEx.getInstance().d(TAG, "invoke- type == " + type + " cpid == " + cpid + " args == " + fpath);
        Go2CoolShow(type, cpid, fpath);
    }

    @JavascriptInterface
    public String getMeid() {
        // The value is logged and then handed back to the page as is.
        String meid = MenuListener.getInstance(mContext).getMeid();
        LogEx.getInstance().d("meid:" + meid);
        return meid;
    }

    @JavascriptInterface
    public void Go2CoolShow(int type, long cpid, String fpath) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        switch (type) {
            case TYPE_ONLINE_THEME_DETAIL:
                intent.setAction("com.yulong.android.coolshow.online.theme.detail");
                ThemeDataParse.ThemeEntry entry = new ThemeDataParse.ThemeEntry();
                entry.setCpid(cpid);
                intent.putExtra("local_theme_index", entry);
                break;
            case H5SupportJsInterface.TYPE_ONLINE_WALLPAPER_PREVIEW:
                intent.setAction("com.yulong.android.coolshow.onlinelarge.wallpaper.preview");
                intent.putExtra("wallpaper_type_key", 1);
                ArrayList<String> paths = new ArrayList<String>();
                // For example, "a.jpg,b.jpg" gives two entries, and "" gives one empty entry. A
                // null fpath throws NullPointerException back to the caller.
                String[] pathArray = fpath.split(",");
                if (pathArray != null && pathArray.length > 0) {
                    for (String path : pathArray) {
                        paths.add(path);
                    }
                }
                intent.putExtra("online_wallpaper_list", paths);
                break;
            case H5SupportJsInterface.TYPE_COOLSHOW_HOME:
            default:
                // Reached by type 0 and by every unmatched type, so only the component is set and
                // no extras are added.
                intent.setComponent(new ComponentName("com.yulong.android.coolshow", "com.yulong.android.coolshow.app.CoolShowActivity"));
                break;

        }
        mContext.startActivity(intent);
    }
}
