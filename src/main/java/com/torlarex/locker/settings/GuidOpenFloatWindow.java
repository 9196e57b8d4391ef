/*
 * Shows a full-width guide panel anchored to the top of the screen, telling the user how to turn
 * on the floating window permission. One of two sets of texts and tip images is chosen from the
 * "systemName" extra. onCreate must run initViews before bindContent, because bindContent fills
 * the view fields that initViews looks up and also sizes the window. A tap anywhere on the outer
 * panel closes the activity.
 */
package com.torlarex.locker.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlarex.locker.R;
import com.torlarex.locker.data.DisplayUtils;

/**
 * 开启悬浮窗权限的引导类
 */
public class GuidOpenFloatWindow extends Activity implements OnClickListener {
    /**
     * 对话框最外层View
     */
    private LinearLayout dialogLayout;
    /**
     * 标题View
     */
    private TextView titleView;
    /**
     * 提示内容View
     */
    private TextView descriptionView;
    /**
     * 显示开启悬浮窗权限提示View
     */
    private TextView showFloatWindowView;
    /**
     * 小悬浮窗提示View
     */
    private TextView showSmallFloatView;
    /**
     * 提示勾选图标View
     */
    private ImageView tipImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        bindContent();
    }

    /**
     * 加载内容
     */
    private void bindContent() {
        setupWindow();
        String systemName = getIntent().getStringExtra("systemName");
        // A null name, or one without the checked substring, takes the second branch, which hides
        // the small-window hint and resizes the tip image.
        if (systemName != null && systemName.contains("xiaomi")) {
        	titleView.setText(getResources().getString(R.string.scroll_bottom_open_float_window));
            descriptionView.setText(getResources().getString(R.string.guid_open_float_window_description));
            showFloatWindowView.setText(getResources().getString(R.string.show_float_window));
            showSmallFloatView.setText(getResources().getString(R.string.show_float_window));
            tipImage.setBackground(getResources().getDrawable(R.drawable.guid_open_float_window_duigou));
        } else {
        	titleView.setText(getResources().getString(R.string.meizu_open_float_window));
            descriptionView.setText(getResources().getString(R.string.guid_meizu_open_float_window_description));
            showFloatWindowView.setText(getResources().getString(R.string.meizu_show_float_window));
            showSmallFloatView.setVisibility(View.GONE);
            // The cast needs the tip image's parent in the layout to be a RelativeLayout; width
            // and height come from dimension resources, truncated to whole pixels.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tipImage.getLayoutParams();
            layoutParams.width = (int) getResources().getDimension(R.dimen.guid_dialog_meizu_float_windon_width_size);
            layoutParams.height = (int) getResources().getDimension(R.dimen.guid_dialog_meizu_float_windon_height_size);
            tipImage.setLayoutParams(layoutParams);
            tipImage.setBackground(getResources().getDrawable(R.drawable.meizuduigou));
        }
        dialogLayout.setOnClickListener(this);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        setContentView(R.layout.guid_dialog_open_float_window);
        dialogLayout = (LinearLayout) findViewById(R.id.guid_open_float_window_dialog_layout);
        titleView = (TextView) findViewById(R.id.tv_title);
        descriptionView = (TextView) findViewById(R.id.tv_description);
        showFloatWindowView = (TextView) findViewById(R.id.tv_show_float_window);
        showSmallFloatView = (TextView) findViewById(R.id.tv_show_small_float_window);
        tipImage = (ImageView) findViewById(R.id.guid_dialog_tip_img);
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
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Spans the full screen width; with top gravity, y is an offset down from the top edge,
        // taken from the margin dimension.
        layoutParams.width = DisplayUtils.getScreenWidth(getApplication());
        layoutParams.y = (int) getResources().getDimension(R.dimen.guid_open_float_window_dialog_margintop);
        window.setGravity(Gravity.TOP);
        // The changed attributes take effect only once they are set back on the window.
        window.setAttributes(layoutParams);
    }
}
