/*
 * Prepares an activity to draw behind translucent system bars. On API 19 and up, it pads the
 * status mask and navigation views by the bar heights and adds translucent window flags. Older
 * releases only get the SystemUiFlags background fix on the decor view.
 */
package com.torlarex.locker.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.torlarex.locker.data.DisplayUtils;

public class WindowInsetsUtils {

    public static void applyWindowInsets(Activity activity,View statusMask,View navibar){

        if (Build.VERSION.SDK_INT >= 19) {
            if(statusMask != null)
            statusMask.setPadding(0, DisplayUtils.getStatusBarHeight(activity), 0, 0);
            if(navibar != null)
            navibar.setPadding(0, 0, 0, DisplayUtils.getNavigationBarHeight(activity));
            int statusFlag = SystemUiFlags.getTranslucentStatusFlag();
            // A flag of zero or less counts as unavailable and is not added.
            if(statusFlag > 0 ){
                activity.getWindow().addFlags(statusFlag);
            }
            // The two device models checked through DeviceModel keep an opaque navigation bar.
            if (!DeviceModel.isModelM351() && !DeviceModel.isModelM040()) {
                int navFlag = SystemUiFlags.getTranslucentNavigationFlag();
                if(navFlag > 0 ){
                    activity.getWindow().addFlags(navFlag);
                }
            }
        }else{
            SystemUiFlags.fixSamsungBackground(activity.getWindow().getDecorView());
        }

    }

}
