/*
 * Offers two buttons, new and old, and applies the chosen one to the keyguard settings. onClick
 * first marks the guide as shown. The new choice turns the app switch on and tries to turn off the
 * system lock screen. On success it reports usage and, when setNeedSecure asked for it, opens
 * KeyguardPasswordActivity. On failure it opens the system lock chooser if one exists, otherwise
 * it shows a toast. The old choice turns the switch off and reports usage. Both choices end by
 * calling the OtaCallback given to setRemoveCallBack.
 */
package com.torlarex.locker.settings.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlarex.locker.R;
import com.torlarex.locker.analytics.EventReporter;
import com.torlarex.locker.data.DisplayUtils;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.data.NavilSettings;
import com.torlarex.locker.settings.KeyguardPasswordActivity;
import com.torlarex.locker.util.KeyguardUtils;
import com.torlarex.locker.util.TypefaceUtils;

public class KeyguardOtaNavigationView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    private TextView title1;
    private TextView title2;
    private Button newButton;
    private Button oldButton;
    private boolean needSecure;
    OtaCallback removeCallBack;

    public KeyguardOtaNavigationView(Context context,
            AttributeSet attrs) {
        super(context, attrs) ;
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        title1 =  (TextView) findViewById(R.id.ota_navigation_view_title1);
        title2 =  (TextView) findViewById(R.id.ota_navigation_view_title2);
        newButton = (Button) findViewById(R.id.ota_navigation_new);
        oldButton = (Button) findViewById(R.id.ota_navigation_old);
        applyFonts();

        // When a navigation bar is present, its full height becomes title2's bottom margin so the
        // text sits above the bar.
        int d = DisplayUtils.getNavigationBarHeight(getContext());
        if (d != 0) {
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) title2.getLayoutParams();
            layoutParams.bottomMargin = d;
            title2.setLayoutParams(layoutParams);
        }
        newButton.setOnClickListener(this);
        oldButton.setOnClickListener(this);
    }

    private void applyFonts() {
        if (title1 != null) {
            TypefaceUtils.setTypeface(title1, "font/Roboto-Light.ttf", mContext);
        }
        if (title2 != null) {
            TypefaceUtils.setTypeface(title2, "font/Roboto-Light.ttf", mContext);
        }
        if (newButton != null) {
            TypefaceUtils.setTypeface(newButton, "font/Roboto-Light.ttf", mContext);
        }
        if (oldButton != null) {
            TypefaceUtils.setTypeface(oldButton, "font/Roboto-Light.ttf", mContext);
        }
    }

    /**
     * Call this after inflation, since it sets the new button's text. The flag also decides in
     * onClick whether the password screen opens.
     */
    public void setNeedSecure(boolean needSecure) {
        this.needSecure = needSecure;
        if (needSecure) {
            newButton.setText(R.string.ota_navigation_use_new_setting);
        } else {
            newButton.setText(R.string.ota_navigation_use_new);
        }
    }

    @Override
    public void onClick(View v) {
        // Runs before the id switch, so any click this listener receives marks the guide.
        KeyguardPreferences.markOtaKeyguardGuide(mContext);
        switch (v.getId()) {
            case R.id.ota_navigation_new:
                KeyguardPreferences.setKeyguardSwitch(mContext, true);
                if (KeyguardUtils.disableLockScreen(mContext)) {
                    EventReporter.reportKeyguardStateUsage(mContext, false, needSecure, true);
                    if (needSecure) {
                        Intent intent = new Intent(mContext, KeyguardPasswordActivity.class);
                        // Needed because startActivity from a context that is not an Activity
                        // requires a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                } else if (KeyguardUtils.isChooseLockActivityAvailable(mContext)) {
                    KeyguardUtils.openChooseLockSettings(mContext);
                } else {
                    Toast.makeText(mContext, R.string.ota_set_keyguard_disable_failed_toast,
                            Toast.LENGTH_LONG).show();
                }

                // Runs on the new path whatever the outcome above.
                NavilSettings.allowOtaData(mContext);
                break;
            case R.id.ota_navigation_old:
                KeyguardPreferences.setKeyguardSwitch(mContext, false);
                EventReporter.reportKeyguardStateUsage(getContext(), false, needSecure, false);
                break;
        }
        // removeCallBack is called without a check, so it must be set before any click.
        removeCallBack.onDone();
    }


    public void setRemoveCallBack(OtaCallback removeCallBack) {
        this.removeCallBack = removeCallBack;
    }

    public interface OtaCallback {
        public void onDone();
    }
}
