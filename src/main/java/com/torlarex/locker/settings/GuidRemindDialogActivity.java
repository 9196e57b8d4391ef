/*
 * Shows a guide dialog at the top of the screen whose texts and image depend on the
 * "guid_dialog_check_tip" extra. bindDialog matches that string against the "chose none" resource
 * text and three fixed keys, and each match reshapes the layout; any other string only fills the
 * check-tip text. The dialog closes on a touch outside it, and taps on its panel go to
 * GuidCloseListener.
 */
package com.torlarex.locker.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlarex.locker.R;
import com.torlarex.locker.data.DisplayUtils;
import com.torlarex.locker.util.TypefaceUtils;

public class GuidRemindDialogActivity extends Activity {
    LinearLayout dialogLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guid_dialog);
        setFinishOnTouchOutside(true);
        // The extra must be present, because bindDialog calls equals on it directly.
        bindDialog(getIntent().getStringExtra("guid_dialog_check_tip"));
        setupWindow();
    }

    @SuppressLint("ResourceAsColor")
    private void bindDialog(String string) {
        dialogLayout = (LinearLayout) findViewById(R.id.guid_dialog_layout);
        TextView textViewTitle = (TextView) findViewById(R.id.guid_dialog_please_check);
        TextView textViewCheckTip = (TextView) findViewById(R.id.guid_dialog_check_tip_tv);
        TextView textViewAppName = (TextView) findViewById(R.id.guid_dialog_appname);
        TextView textViewDescribe = (TextView) findViewById(R.id.guid_dialog_describe);
        TypefaceUtils.setTypeface(textViewTitle, "font/Roboto-Light.ttf", getApplicationContext());
        TypefaceUtils.setTypeface(textViewCheckTip, "font/Roboto-Light.ttf", getApplicationContext());
        TypefaceUtils.setTypeface(textViewAppName, "font/Roboto-Light.ttf", getApplicationContext());
        TypefaceUtils.setTypeface(textViewDescribe, "font/Roboto-Light.ttf", getApplicationContext());
        textViewCheckTip.setText(string);
        // Compared with a localized resource string, so the caller must pass that exact text; this
        // branch hides the tip area and image and reuses the string as the app name.
        if (string.equals(getResources().getString(R.string.guid_dialog_chose_none))) {
            //未选择任何项时隐藏提示区域和提示图标
            findViewById(R.id.guid_dialog).setVisibility(View.GONE);
            textViewAppName.setText(string);
            findViewById(R.id.guid_dialog_tip_img).setVisibility(View.GONE);
            textViewDescribe.setText(R.string.guid_gialog_describe2);
        } else if (string.equals("flyme_auto_start")) {
            textViewCheckTip.setVisibility(View.GONE);
            textViewTitle.setText(R.string.open_auto_start_dialog);
            textViewAppName.setText(R.string.auto_start);
            textViewAppName.setTextColor(getResources().getColor(R.color.guid_show_windon_textcolor));
            textViewDescribe.setText(R.string.open_auto_start_describe);
            findViewById(R.id.guid_dialog).setVisibility(View.GONE);
            findViewById(R.id.guid_dialog_tip_img).setBackgroundResource(R.drawable.flyme_auto_start);
        } else if (string.equals("miui_auto_start")) {
            textViewCheckTip.setVisibility(View.GONE);
            textViewTitle.setText(R.string.open_auto_start_dialog);
            textViewAppName.setText(R.string.amiLockerName);
            textViewAppName.setTextColor(getResources().getColor(R.color.guid_show_windon_textcolor));
            textViewDescribe.setText(R.string.open_auto_start_describe);
            findViewById(R.id.guid_dialog_tip_img).setBackgroundResource(R.drawable.miui_auto_start);
        } else if (string.equals("open_usage_permission")) {
            textViewTitle.setVisibility(View.VISIBLE);
            textViewCheckTip.setVisibility(View.GONE);
            textViewAppName.setVisibility(View.VISIBLE);
            textViewDescribe.setVisibility(View.GONE);
        }
        dialogLayout.setOnClickListener(new GuidCloseListener(this));
    }

    private void setupWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full screen width at the top with no y offset, unlike the float-window guides.
        lp.width = DisplayUtils.getScreenWidth(getApplication());
        window.setGravity(Gravity.TOP);
        window.setAttributes(lp);
    }
}
