/*
 * A feedback conversation screen built on the Umeng FeedbackAgent. onCreate loads the default
 * conversation, binds its replies to a list through ReplyAdapter, registers a change listener in
 * sync and wires the send button. Any exception during that setup finishes the activity. Four
 * views are collected in screen order and animated in 400 ms after creation, and each resume
 * replaces the window background with a blurred bitmap. Opening the screen also clears the
 * feedback red-dot preference, flags feedback for update and notifies navigation listeners.
 */
package com.torlarex.locker.settings;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.torlarex.locker.R;
import com.torlarex.locker.analytics.AnalyticsDispatcher;
import com.torlarex.locker.data.DisplayUtils;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.event.ListenerRegistry;
import com.torlarex.locker.push.PushAgentWrapper;
import com.torlarex.locker.util.BlurDrawableHelper;
import com.torlarex.locker.util.DeviceModel;
import com.torlarex.locker.util.KeyguardUtils;
import com.torlarex.locker.util.TypefaceUtils;
import com.torlarex.locker.util.WindowInsetsUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ConversationActivity extends Activity implements View.OnClickListener {
    /**
     * ReplyAdapter reads the reply list from this conversation on every call, so it must be set
     * before the list is bound.
     */
    Conversation conversation;
    private FeedbackAgent feedbackAgent;
    ReplyAdapter replyAdapter;
    EditText replyEdit;
    private ListView replyListView;

    private Handler mHandler = new Handler();

    private List<View> animatedViews = new ArrayList<>();
    private LinearLayout actionBar;
    private TextView titleView;
    private ImageView backButton;
    private LinearLayout conversationLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.umeng_fb_activity_conversation);
        initViews();
        WindowInsetsUtils.applyWindowInsets(this, conversationLayout, null);

        PushAgentWrapper.getInstance(this).onAppStart();
        // Setup failures finish the screen. The entrance animation below is outside this block and
        // is still scheduled.
        try {
            feedbackAgent = new FeedbackAgent(this);
            conversation = feedbackAgent.getDefaultConversation();
            replyListView= (ListView) findViewById(R.id.umeng_fb_reply_list);
            replyAdapter = new ReplyAdapter(this);
            replyListView.setAdapter(replyAdapter);
            // The change listener is registered only after the adapter is attached to the list.
            sync();
            replyEdit = (EditText) findViewById(R.id.umeng_fb_reply_content_edit);
            TypefaceUtils.setTypeface((TextView) findViewById(R.id.tv_feedback_welcome), "font/Roboto-Light.ttf", getApplicationContext());
            findViewById(R.id.umeng_fb_send).setOnClickListener(new ConversationSendClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

        startEntranceAnimation();

        // Clears the red dot, marks feedback as needing an update and tells navigation listeners
        // false.
        KeyguardPreferences.setShowFeedbackReddot(getApplication(), false);
        KeyguardPreferences.setFeedbackNeedUpdate(getApplicationContext(), true);
        ListenerRegistry.notifyNavigationChanged(false);
    }

    private void initViews(){
        LinearLayout layout = (LinearLayout) findViewById(R.id.umeng_conversation_layout);
        actionBar = (LinearLayout) findViewById(R.id.actionbar);
        titleView = (TextView) findViewById(R.id.actionBar_title);
        titleView.setText(getResources().getString(R.string.keyguard_conversation_summary));
        TypefaceUtils.setTypeface(titleView, "font/Roboto-Light.ttf", getApplicationContext());
        backButton = (ImageView) findViewById(R.id.actionBar_back);
        backButton.setOnClickListener(this);

        conversationLayout = (LinearLayout) findViewById(R.id.umeng_conversation_layout);
        welcomeView = (TextView) findViewById(R.id.tv_feedback_welcome);
        conversationListWrapper = (RelativeLayout) findViewById(R.id.umeng_fb_conversation_list_wrapper);
        replyContentWrapper = (RelativeLayout) findViewById(R.id.umeng_fb_reply_content_wrapper);

        // Except on the two listed models, the reply box's bottom margin grows by the navigation
        // bar height so it sits above that bar.
        if (!DeviceModel.isModelM351() && !DeviceModel.isModelM040()) {
            RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) replyContentWrapper.getLayoutParams();
            lps.bottomMargin += DisplayUtils.getNavigationBarHeight(getApplication());
            replyContentWrapper.setLayoutParams(lps);
        }

        // This must run after the four fields above are assigned, or they are skipped as null.
        collectAnimatedViews();
    }

    void sync() {
        conversation.setOnChangeListener(new ConversationChangeListener(this));
    }

    /**
     * These are view-type codes. With getViewTypeCount returning 2, the list hands back recycled
     * rows only of the same type, so official and user layouts never swap.
     */
    private final int USER = 0;
    private final int DEV = 1;

    class ReplyAdapter extends BaseAdapter {

        Context mContext;
        LayoutInflater mInflater;

        public ReplyAdapter(Context c) {
            this.mContext = c;
            mInflater = LayoutInflater.from(this.mContext);
        }

        @Override
        public int getCount() {
            List<Reply> replyList = conversation.getReplyList();
            // A null reply list shows as an empty list instead of failing.
            return replyList == null ? 0 : replyList.size();
        }

        @Override
        public Object getItem(int position) {
            Log.e("zm", "zmz" + String.valueOf(conversation.getReplyList().get(position)));
            return conversation.getReplyList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {

            // A reply of type "dev_reply" uses the official layout. Every other type counts as a
            // user reply.
            return "dev_reply".equals(conversation.getReplyList().get(position).type) ?  DEV : USER;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Reply reply = conversation.getReplyList().get(position);
            ReplyHolder replyHolder;
            View view = null;
            // The layout is chosen only when inflating. A recycled row already has the right
            // layout because of the view-type split.
            if (convertView == null) {
                if ("dev_reply".equals(reply.type)) {
                    view = mInflater.inflate(R.layout.umeng_fb_official_list_item, null);

                } else {
                    view = mInflater.inflate(R.layout.umeng_fb_user_list_item, null);

                }

                replyHolder = new ReplyHolder();
                replyHolder.contentView = (TextView) view.findViewById(R.id.umeng_fb_reply_content);
                replyHolder.dateView = (TextView) view.findViewById(R.id.umeng_fb_reply_date);
                TypefaceUtils.setTypeface(replyHolder.contentView, "font/Roboto-Light.ttf", mContext);
                TypefaceUtils.setTypeface(replyHolder.dateView, "font/Roboto-Medium.ttf", mContext);
                view.setTag(replyHolder);


            } else {
                view = convertView;
                replyHolder = (ReplyHolder) convertView.getTag();

            }

            replyHolder.contentView.setText(reply.content);
            // The creation time is shown in the default locale's date-time style.
            replyHolder.dateView.setText(SimpleDateFormat.getDateTimeInstance().format(reply.created_at));

            return view;
        }

        class ReplyHolder {
            TextView contentView;
            TextView dateView;

            ReplyHolder() {
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.actionBar_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsDispatcher.onResume(this);
        applyBlurredBackground();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsDispatcher.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    Bitmap blurredBackground = null;

    /**
     * Does nothing if the helper has no bitmap. Otherwise the bitmap is copied into a mutable
     * ARGB_8888 bitmap, blurred and set as the window background, on every resume.
     */
    private void applyBlurredBackground() {
        Bitmap bitmap = BlurDrawableHelper.loadBlurBitmap(this);
        if (bitmap == null) {
            return;
        }
        blurredBackground = bitmap;
        blurredBackground = KeyguardUtils.getBlurBitmap(this, blurredBackground.copy(Bitmap.Config.ARGB_8888, true), true);
        getWindow().setBackgroundDrawable(new BitmapDrawable(blurredBackground));
    }



    private RelativeLayout conversationListWrapper;
    private RelativeLayout replyContentWrapper;
    private TextView welcomeView;

    private void collectAnimatedViews() {
        // Clearing first means a repeated call does not animate a view twice. The insertion order,
        // top to bottom, sets each view's delay.
        animatedViews.clear();

        if (actionBar != null) {
            animatedViews.add(actionBar);
        }
        if (welcomeView != null) {
            animatedViews.add(welcomeView);
        }
        if (conversationListWrapper != null) {
            animatedViews.add(conversationListWrapper);
        }
        if (replyContentWrapper != null) {
            animatedViews.add(replyContentWrapper);
        }
    }

    private void startEntranceAnimation() {
        Animator animator = createEntranceAnimator();
        // The animator is built now, so the views take their hidden start state at once, and it
        // starts 400 ms later.
        mHandler.postDelayed(new AnimatorStartRunnable(this, animator), 400);
    }

    /**
     * All views play together but with staggered starts of (1+i)×66 ms: 66, 132, 198 and 264 ms
     * for four views. The set's 400 ms duration and decelerate interpolator apply to each. An
     * empty view list leaves the set empty.
     */
    private Animator createEntranceAnimator() {
        int size = animatedViews.size();
        AnimatorSet set = new AnimatorSet();
        AnimatorSet.Builder setBuilder = null;
        PropertyValuesHolder propertyAlpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        PropertyValuesHolder propertyTransY = PropertyValuesHolder.ofFloat("translationY", 300f, 0f);
        ObjectAnimator animator;
        View view;
        for (int i = 0; i < size; ++i) {
            view = animatedViews.get(i);
            animator = ObjectAnimator.ofPropertyValuesHolder(view, propertyAlpha, propertyTransY);
            animator.setStartDelay((1 + i) * 66);
            // The start pose is set at build time so the views do not flash visible during the 400
            // ms wait.
            view.setAlpha(0f);
            view.setTranslationY(300);
            if (i == 0) {
                setBuilder = set.play(animator);
            } else {
                setBuilder.with(animator);
            }
        }

        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(400);
        return set;
    }

}
