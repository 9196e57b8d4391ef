/*
 * Shows a fixed guide panel for turning on the floating window permission, laid out entirely by
 * its layout resource. The window is stretched to screen width and pinned to the top with a
 * dimension offset, and any tap on the outer panel finishes the activity.
 */
package com.torlarex.locker.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.torlarex.locker.R;
import com.torlarex.locker.data.DisplayUtils;

/**
 * 魅族手机开启悬浮窗权限的引导类
 */
public class GuidOpenMeiZuFloatWindow extends Activity implements OnClickListener {
    /**
     * 对话框最外层View
     */
    private LinearLayout dialogLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews runs first because bindContent attaches the listener to the panel that
        // initViews looks up.
        initViews();
        bindContent();
    }

    /**
     * 加载内容
     */
    private void bindContent() {
        setupWindow();
        dialogLayout.setOnClickListener(this);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        setContentView(R.layout.guid_dialog_open_meizu_float_window);
        dialogLayout = (LinearLayout) findViewById(R.id.guid_open_float_window_dialog_layout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.guid_open_float_window_dialog_layout:
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * 定制对话框样式
     */
    private void setupWindow() {
        // Same window setup as the general guide: full width, top gravity and a y offset from the
        // margin dimension.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = DisplayUtils.getScreenWidth(getApplication());
        layoutParams.y = (int) getResources().getDimension(R.dimen.guid_open_float_window_dialog_margintop);
        window.setGravity(Gravity.TOP);
        window.setAttributes(layoutParams);
    }
}
