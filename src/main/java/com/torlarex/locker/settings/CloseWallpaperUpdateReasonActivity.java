/*
 * A reason-picker screen. A grid shows four icons from loadReasonIcons, and tapping one calls
 * onReasonSelected. Positions 0–2 open a bottom dialog offering to close or to try again. Position
 * 3 shows a hidden text panel and raises the keyboard. Every exit goes through setResultAndFinish,
 * which returns the boolean closed flag in the "isclose" extra. selectedReason, closed and sent
 * are shared between the click, dialog and back-press paths. The grid item animations are driven
 * by delayed handler messages and a four-slot flip array, so they depend on the grid's children
 * already being laid out.
 */
package com.torlarex.locker.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlarex.locker.R;
import com.torlarex.locker.analytics.AnalyticsDispatcher;
import com.torlarex.locker.data.DisplayUtils;
import com.torlarex.locker.util.BlurDrawableHelper;
import com.torlarex.locker.util.TypefaceUtils;
import com.torlarex.locker.util.WindowInsetsUtils;

import java.util.ArrayList;
import java.util.List;

public class CloseWallpaperUpdateReasonActivity extends Activity implements View.OnClickListener {
    private TextView titleView;
    private TextView sendView;
    private ImageView backButton;
    GridView reasonGrid;
    private LinearLayout updateLayout;
    private EditText reasonEdit;

    private ViewGroup reasonLayout;

    private List<Drawable> list;

    /**
     * One slot per grid position, filled by initFlipAnimations. The array index is also passed to
     * each animation's start listener.
     */
    FlipAnimation[] flipAnimations = new FlipAnimation[4];

    private LinearLayout otherReasonLayout;

    LinearLayout selectReasonLayout;

    /**
     * Set true by markSelected and both closing buttons, set false by markUnselected and "try
     * again". Its final value becomes the "isclose" extra.
     */
    private boolean closed = false;//是否关闭

    private AlertDialog dialog = null;

    /**
     * Values 0–3 are grid positions and 3 is the free-text option. The value 4 means nothing is
     * selected; it is the starting value and onBackPressed resets to it.
     */
    int selectedReason = 4;

    /**
     * When true, back always leaves the screen, even while the text panel is open.
     */
    private Boolean locked = false;

    /**
     * Becomes true once the typed reason is sent. After that, back no longer just closes the text
     * panel.
     */
    private Boolean sent = false;//是否填写，提交过原因

    /**
     * Receives the messages from startItemAnimations, each carrying a grid position in arg1.
     */
    Handler handler = new WallpaperHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The loader thread is started before the layout is inflated, so it runs while the views
        // are built. It holds a reference to this activity.
        loadBackground();
        setContentView(R.layout.activity_close_wallpaper_update_reason);
        // The icon list must exist before initViews, because the adapter's getCount and getView
        // read it.
        list = loadReasonIcons();
        initViews();

        // This runs after initViews because reasonLayout is only looked up there.
        WindowInsetsUtils.applyWindowInsets(this, reasonLayout, null);
    }

    private void initViews() {
        reasonLayout = (ViewGroup) findViewById(R.id.close_wallpaper_update_reason_layout);
        reasonGrid = (GridView) findViewById(R.id.close_update_reason_gridview);
        ReasonAdapter adapter = new ReasonAdapter(this);
        reasonGrid.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        titleView = (TextView) findViewById(R.id.actionBar_title);
        titleView.setText(getResources().getString(R.string.preference_wallpaper_update));
        TypefaceUtils.setTypeface(titleView, "font/Roboto-Light.ttf", getApplicationContext());

        updateLayout = (LinearLayout) findViewById(R.id.close_update_layout);
        // Children of updateLayout enter one after another using the controller built below.
        updateLayout.setLayoutAnimation(createLayoutAnimation());

        backButton = (ImageView) findViewById(R.id.actionBar_back);
        backButton.setOnClickListener(this);

        selectReasonLayout = (LinearLayout) findViewById(R.id.select_reason_layout);
        otherReasonLayout = (LinearLayout) findViewById(R.id.otherreason_layout);
    }

    private void loadBackground(){
        Thread loader = new WallpaperLoaderThread(this);
        loader.start();
    }

    private List<Drawable> loadReasonIcons() {
        List<Drawable> list = new ArrayList<>();
        list.add(getResources().getDrawable(R.drawable.close_update_reason1));
        list.add(getResources().getDrawable(R.drawable.close_update_reason2));
        list.add(getResources().getDrawable(R.drawable.close_update_reason3));
        list.add(getResources().getDrawable(R.drawable.close_update_reason4));

        return list;
    }

    /**
     * Builds a set that fades from 0 to 1 over 500 ms while sliding up 100 px over 300 ms, with
     * deceleration. The 0.2 factor staggers each child by a fifth of the set's duration, in normal
     * order.
     */
    protected LayoutAnimationController createLayoutAnimation() {
        AnimationSet animSet = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(500);
        animSet.addAnimation(animation);

        animation = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 100.0f,
                Animation.ABSOLUTE, 0.0f
        );
        animation.setDuration(300);
        animSet.addAnimation(animation);

        animSet.setInterpolator(new DecelerateInterpolator());

        LayoutAnimationController controller = new LayoutAnimationController(animSet, 0.2f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        // The listener is on the shared set, not on the controller, and receives this activity.
        animSet.setAnimationListener(new AnimEndCallback(this));
        return controller;
    }

    /**
     * Posts one message per visible grid child, i ms × 100 apart. Positions 2 and 3 are swapped.
     * For example, i=2 sends position 3 at 200 ms and i=3 sends position 2 at 300 ms, so the order
     * is 0, 1, 3, 2.
     */
    final void startItemAnimations() {
        int count = reasonGrid.getChildCount();
        int index;
        long delay;
        Message msg;
        for (int i = 0; i < count; ++i) {
            index = (i == 2) ? (i + 1) : ((i == 3) ? (i - 1) : i);
            delay = 100 * i;

            msg = handler.obtainMessage();
            msg.arg1 = index;
            handler.sendMessageDelayed(msg, delay);
        }
    }

    /**
     * Sizes come from the first grid child, so the grid must already have at least one laid-out
     * child. Durations shrink by 100 ms per slot: 600, 500, 400 and 300 ms. Fill before and after
     * hold the start pose until the animation runs and the end pose afterwards.
     */
    final void initFlipAnimations() {
        int w = reasonGrid.getChildAt(0).getWidth();
        int h = reasonGrid.getChildAt(0).getHeight();

        flipAnimations[0] = new FlipAnimation(-90, 0, w * 0.5f, 0f, 0f, true, 0);
        flipAnimations[1] = new FlipAnimation(90, 0, 0f, h * 0.5f, 0f, true, 1);
        flipAnimations[2] = new FlipAnimation(-90, 0, w, h * 0.5f, 0f, true, 1);
        flipAnimations[3] = new FlipAnimation(-90, 0, w * 0.5f, 0f, 0f, true, 0);

        for (int i = 0; i < flipAnimations.length; ++i) {
            flipAnimations[i].setDuration(600 - 100 * i);
            flipAnimations[i].setFillBefore(true);
            flipAnimations[i].setFillAfter(true);
            flipAnimations[i].setInterpolator(new BounceInterpolator());
            flipAnimations[i].setAnimationListener(new AnimStartCallback(this, i));
        }
    }

    /**
     * Positions count visible grid children, not adapter items. Out-of-range positions and
     * children without an ItemHolder tag give null.
     */
    final ItemHolder getItemHolder(int position) {
        if (position < 0 || position >= reasonGrid.getChildCount()) {
            return null;
        }

        ItemHolder holder = null;
        View itemView = reasonGrid.getChildAt(position);
        if (itemView != null) {
            Object o = itemView.getTag();
            if (o instanceof ItemHolder) {
                holder = (ItemHolder) o;
            }
        }
        return holder;
    }

    //选择fankui原因
    final void onReasonSelected(int position) {
        // The checkmark is set before branching, so both the dialog and the text panel see the
        // item as chosen.
        selectedReason = position;
        markSelected(selectedReason);
        if (selectedReason != 3) {
            showDialog();
        } else {
            showOtherReason();
        }
    }

    @Override
    public void onClick(View v) {
        // "Close" submits without text, "try again" returns false, "send" submits the typed text,
        // and back hides the keyboard before the back-press rules apply.
        switch (v.getId()) {
            case R.id.close_cruel:  // 任性关闭
                submitReason(selectedReason, null);
                closed =true;
                setResultAndFinish(closed);
                break;
            case R.id.try_one_time: // 再试一次
                closed = false;
                setResultAndFinish(closed);
                break;
            case R.id.send_txt:
                // reasonEdit is only assigned in showOtherReason, which runs before send_txt gets
                // its listener.
                submitReason(selectedReason, reasonEdit.getText().toString());
                sent = true;
                closed =true;
                setResultAndFinish(closed);
                hideKeyboard();
                break;
            case R.id.actionBar_back:
                hideKeyboard();
                onBackPressed();
                break;
        }
    }

    private void submitReason(int position, String reason) {
    }

    /**
     * The result code 0 equals RESULT_CANCELED, so callers must read the "isclose" extra rather
     * than the code. A shown dialog is dismissed before finishing so its window is not left
     * attached.
     */
    private void setResultAndFinish(Boolean closed){
        Intent intent = new Intent();
        intent.putExtra("isclose", closed);
        setResult(0, intent);
        if (dialog != null) {
            dialog.dismiss();
        }
        finish();
    }
    private void showDialog() {
        // show() comes before sizing and setContentView because AlertDialog installs its own
        // content when first shown, which would replace a view set earlier.
        dialog = new AlertDialog.Builder(this, R.style.CloseUpdateDialog).create();
        dialog.show();
        sizeDialogWindow(dialog);

        View view = createDialogView();
        dialog.setContentView(view);

        // Runs when the dialog is cancelled by back or an outside touch rather than by its
        // buttons.
        dialog.setOnCancelListener(new CloseWallpaperCancelListener(this));
    }

    private void sizeDialogWindow(AlertDialog dialog) {
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lps = window.getAttributes();
        // Full screen width plus bottom gravity makes the dialog a sheet along the bottom edge.
        lps.width = DisplayUtils.getScreenWidth(getApplication());
        window.setAttributes(lps);

        window.setGravity(Gravity.BOTTOM);
    }

    private View createDialogView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Only the two buttons are wired, and both route into onClick by view id.
        View view = inflater.inflate(R.layout.close_update_dialog, null);

        TextView view1 = (TextView) view.findViewById(R.id.close_cruel);
        TextView view2 = (TextView) view.findViewById(R.id.try_one_time);
        view1.setOnClickListener(this);
        view2.setOnClickListener(this);

        return view;
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen unless the text panel is open (selectedReason 3), nothing was
        // sent and locked is false. In that case it closes the panel, clears the checkmark and
        // returns to the unselected state.
        if (locked || selectedReason != 3 || sent) {
            super.onBackPressed();
        } else {
            hideOtherReason();
            markUnselected(selectedReason);
            selectedReason = 4;//默认未选择
        }
    }

    /**
     * position must be a visible grid child, because getChildAt gives null otherwise. This also
     * marks the screen as closing.
     */
    private void markSelected(int position) {
        View view = reasonGrid.getChildAt(position);
        ImageView flag = (ImageView) view.findViewById(R.id.close_update_item_flag);
        flag.setBackgroundResource(R.drawable.haokan_category_favorite);
        closed = true;
    }

    /**
     * This undoes markSelected: it swaps the flag back to the unchecked image and clears closed.
     */
    final void markUnselected(int position) {
        View view = reasonGrid.getChildAt(position);
        ImageView flag = (ImageView) view.findViewById(R.id.close_update_item_flag);
        flag.setBackgroundResource(R.drawable.haokan_category_favorite_cancel);
        closed = false;
    }

    private void showOtherReason() {

        showOtherReasonAnimation();//显示动画

        // The text panel's views are looked up only when it first opens. Until then reasonEdit
        // stays null.
        reasonEdit = (EditText) findViewById(R.id.close_reeason_txt);
        sendView = (TextView) findViewById(R.id.send_txt);
        sendView.setOnClickListener(this);
        showKeyboard();

        // The title and back fields are replaced with the panel's own action-bar views. onClick
        // still routes them by id.
        titleView = (TextView) otherReasonLayout.findViewById(R.id.actionBar_title);
        titleView.setText(getResources().getString(R.string.preference_wallpaper_update));

        backButton = (ImageView) otherReasonLayout.findViewById(R.id.actionBar_back);
        backButton.setOnClickListener(this);
    }

    private void showKeyboard() {

        // The field must be focusable and focused, or showSoftInput has no view to attach the
        // keyboard to.
        reasonEdit.setFocusable(true);
        reasonEdit.setFocusableInTouchMode(true);
        reasonEdit.requestFocus();
        InputMethodManager inputManager =
                (InputMethodManager) reasonEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(reasonEdit, 0);

    }

    private void hideKeyboard() {
        // The back button on the grid can be pressed before the text panel ever opened, when
        // reasonEdit is still null.
        if (reasonEdit != null) {
            InputMethodManager imm = (InputMethodManager) reasonEdit.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(reasonEdit.getWindowToken(), 0);
        }
    }

    private void showOtherReasonAnimation(){
        // The panel is made visible first so the show animation is drawn.
        otherReasonLayout.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.other_reason_view_show);
        otherReasonLayout.setAnimation(animation);

        animation.setAnimationListener(new SlideOutAnimationListener(this));

    }

    private void hideOtherReason(){
        otherReasonLayout.setVisibility(View.INVISIBLE);
        // This moves the grid layout's left edge to the screen width, pushing it to the right.
        selectReasonLayout.animate().x(DisplayUtils.getScreenWidth(getApplication()));
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.other_reason_view_hide);
        otherReasonLayout.setAnimation(animation);

        animation.setAnimationListener(new SlideInAnimationListener(this));
    }

    @Override
    protected void onStop() {
        // This runs on every stop, so the helper's drawable does not outlive the visible screen.
        BlurDrawableHelper.getInstance().clearDrawable();
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsDispatcher.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsDispatcher.onPause(this);
    }

    /**
     * One item per icon in the list. Item ids are all 0, so items are told apart by position.
     */
    class ReasonAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public ReasonAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        final CloseWallpaperUpdateReasonActivity getActivity() {
            return CloseWallpaperUpdateReasonActivity.this;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        @SuppressLint("NewApi")
        public View getView(int position, View view, ViewGroup parent) {
            View view1;
            ItemHolder holder;

            // A null view means a new row is inflated and tagged with a new holder. Otherwise the
            // tag on the recycled view is reused.
            if (view == null) {
                view1 = mInflater.inflate(R.layout.close_wallpaper_update_item, null);
                holder = new ItemHolder();

                holder.flagView = (ImageView) view1.findViewById(R.id.close_update_item_flag);
                holder.pictureView = (ImageView) view1.findViewById(R.id.close_update_item_picture);

                view1.setTag(holder);
            } else {
                view1 = view;
                holder = (ItemHolder) view1.getTag();
            }

            Drawable drawable = list.get(position);
            // Every bind resets the flag to unchecked and then hides both views. A rebound item
            // therefore loses its checkmark and stays invisible until showViews is called.
            holder.flagView.setBackgroundResource(R.drawable.haokan_category_favorite_cancel);//设置未勾选
            holder.pictureView.setBackgroundDrawable(drawable);

            // A new listener is created on each bind so it carries the current position.
            holder.pictureView.setOnClickListener(new ReasonItemClickListener(this, position));

            holder.hideViews();

            return view1;
        }
    }

    /**
     * Stored as each grid item's tag, where getItemHolder reads it back.
     */
    static final class ItemHolder {
        public ImageView flagView;
        public ImageView pictureView;

        public void hideViews() {
            flagView.setVisibility(View.INVISIBLE);
            pictureView.setVisibility(View.INVISIBLE);
        }

        public void showViews() {
            flagView.setVisibility(View.VISIBLE);
            pictureView.setVisibility(View.VISIBLE);
        }
    }
}
