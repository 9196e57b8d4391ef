/*
 * Shows the wallpaper category screen. It loads categories from CategoryDatabase, decodes an icon
 * for each one and shows them in a grid over a blurred copy of the current wallpaper, with buttons
 * to the lock-screen preview and to settings. Loading runs off the main thread: a plain thread
 * runs RefreshRunnable on each resume, and a HandlerThread worker receives MSG_INIT_DATA.
 * refreshCategories reports back to the main thread through handler with MSG_REFRESH_CATEGORY, and
 * MSG_PLAY_ANIM drives the grid's entrance animation. refreshCategories and onDestroy share the
 * list and its icon bitmaps under the activity's monitor. A first-run guide view or an OTA
 * navigation view may be laid over the root layout at creation.
 */
package com.torlarex.locker.settings;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pritevik.storylocker.database.CategoryDatabase;
import com.pritevik.storylocker.entity.StoryItem;
import com.pritevik.storylocker.util.BitmapUtils;
import com.torlarex.locker.R;
import com.torlarex.locker.analytics.AnalyticsDispatcher;
import com.torlarex.locker.analytics.EventReporter;
import com.torlarex.locker.analytics.WallpaperStats;
import com.torlarex.locker.data.DisplayUtils;
import com.torlarex.locker.data.KeyguardPreferences;
import com.torlarex.locker.data.NavilSettings;
import com.torlarex.locker.debug.AppDebugLogger;
import com.torlarex.locker.event.ListenerRegistry;
import com.torlarex.locker.event.Listeners.BlurListener;
import com.torlarex.locker.event.Listeners.LockStateListener;
import com.torlarex.locker.event.Listeners.NavigationListener;
import com.torlarex.locker.keyguard.HKWallpaperKeyguardService;
import com.torlarex.locker.keyguard.KeyguardUnlocker;
import com.torlarex.locker.keyguard.KeyguardViewHostManager;
import com.torlarex.locker.keyguard.haokan.ClickThrottle;
import com.torlarex.locker.keyguard.haokan.HaokanWallpaperDownloader;
import com.torlarex.locker.keyguard.haokan.KeyguardUiController;
import com.torlarex.locker.keyguard.haokan.StoreHelper;
import com.torlarex.locker.keyguard.view.panel.PanelManager;
import com.torlarex.locker.settings.view.KeyguardGuidView;
import com.torlarex.locker.settings.view.KeyguardOtaNavigationView;
import com.torlarex.locker.settings.view.KeyguardPreviewLayout;
import com.torlarex.locker.settings.view.KeyguardWelcomePage;
import com.torlarex.locker.util.BlurDrawableHelper;
import com.torlarex.locker.util.KeyguardUtils;
import com.torlarex.locker.util.OverlayPermissionUtil;
import com.torlarex.locker.util.TypefaceUtils;
import com.torlarex.locker.util.WindowInsetsUtils;
import com.torlarex.locker.widget.CustomDialog;
import com.torlarex.locker.widget.CustomDialog.CustomDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class CategoryActivity extends Activity implements View.OnClickListener,
		BlurListener, NavigationListener, LockStateListener {
	private static final String TAG = "CategoryActivity";

	/**
	 * Codes for the main-thread handler; MSG_INIT_DATA is sent to the worker handler instead.
	 */
	static final int MSG_REFRESH_CATEGORY = 1; // 加载结束
	static final int MSG_PLAY_ANIM = 2; // 动画开始
	static final int MSG_INIT_DATA = 6;

	/**
	 * Set to the newest activity in onCreate and used in onClick as the context for the overlay
	 * permission request; volatile so other threads see the latest assignment.
	 */
	static volatile CategoryActivity instance;

	private static void setInstance(CategoryActivity activity) {
		instance = activity;
	}

	/**
	 * Read from the intent in onCreate, cleared in onPause and re-read in onNewIntent after the
	 * first resume, so it only steers the resume that follows its intent.
	 */
	private boolean openFromKeyguard;

	private Bitmap backgroundBitmap;

	private RelativeLayout rootLayout;
	private KeyguardPreviewLayout previewLayout;
	private KeyguardWelcomePage welcomePage;
	KeyguardGuidView guidView;
	private KeyguardOtaNavigationView otaNavigationView;

	private boolean guidAdded;
	/**
	 * Stays true until the first onResume ends; it suppresses the background cross-fade on the
	 * first wallpaper load and makes onNewIntent ignore extras before then.
	 */
	private boolean firstResume = true;

	private ImageView logoView;
	private ImageView wordView;
	private GridView gridView;
	private Button gotoKeyguardButton;
	private RelativeLayout gotoSettingLayout;
	private ImageView gotoSettingButton;
	private CategoryAdapter gridAdapter;

	/**
	 * Both this and allowCategoryAnim must be true before scheduleShowAnim queues MSG_PLAY_ANIM;
	 * this one becomes true after the first load whose category key changed.
	 */
	private boolean dataInitialized = false;
	boolean allowCategoryAnim = false;
	private long lastClickTime;
	/**
	 * Starts empty, so any non-empty first load counts as a change, while an empty list yields ""
	 * and never triggers a refresh.
	 */
	private String lastCategoryKey = "";
	/**
	 * Replaced by every buildCategoryKey call; iterated under the activity lock in
	 * refreshCategories and onDestroy.
	 */
	private List<StoryItem> list = null;
	private List<View> animViews = new ArrayList<View>();
	ImageView settingUpdatePoint;

	/**
	 * Static, so the newest activity's worker handler replaces any earlier one; workerLooper keeps
	 * this instance's own looper so onDestroy quits the right thread.
	 */
	private static Handler wHandler = null;
	private static Looper wLooper = null;
	private Looper workerLooper;

	Handler handler = new CategoryMessageHandler(this);

	private Bitmap wallpaperBitmap = null;
	private Bitmap blurBitmap = null;
	/**
	 * Wallpaper path the background was last built from; "NONE" makes the first
	 * updateBlurBackground call load.
	 */
	private String lastBackgroundKey = "NONE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Lets the layout extend behind the system bars, which is why initViews adds the
		// navigation bar height to the bottom margins.
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

		setContentView(R.layout.haokan_category_layout);

		setInstance(this);

		openFromKeyguard = getIntent().getBooleanExtra(
				"open_from_keyguard", false);

		loadAppVersion();

		initViews();

		// Must come before requestInitData, which sends to the wHandler created here.
		initWorkerThread();
		requestInitData();
		if (!openFromKeyguard) {
			// The welcome animation receives guidView, which initViews has already added when the
			// guide is needed.
			showWelcomePage();
		}

		com.pritevik.storylocker.statistics.EventReporter.initLogger(getApplicationContext());

		registerListeners();
		updateBlurBackground();
	}
	
	/**
	 * Paired with unregisterListeners in onDestroy.
	 */
	private void registerListeners() {
		ListenerRegistry.addLockStateListener(this);
		ListenerRegistry.addNavigationListener(this);
		ListenerRegistry.addBlurListener(this);
	}

	/**
	 * If the package lookup fails, the version is simply not set.
	 */
	private void loadAppVersion() {
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			if (pi != null) {
				ClickThrottle.setAppVersion(pi.versionName);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Init work is queued only while the experience-lock flag is off.
	 */
	private void requestInitData() {
		if (!KeyguardPreferences.getExperienceLockFlag()) {
			wHandler.sendEmptyMessage(MSG_INIT_DATA);
		}

	}
	
	private void startKeyguardService() {
		startService(new Intent(this, HKWallpaperKeyguardService.class));
	}

	/**
	 * Reloads list from the database as a side effect, then joins the type ids; for example, ids 3
	 * and 12 give "312".
	 */
	private String buildCategoryKey() {
		list = CategoryDatabase.getInstance(getApplicationContext()).getAllCategories();

		StringBuffer key = new StringBuffer();
		for (StoryItem item : list) {
			key.append(item.getTypeId());
		}
		return key.toString();
	}

	private void startLoadThread() {
		Thread loadThread = new Thread(new RefreshRunnable(this));
		loadThread.start();
	}

	/**
	 * Stores the new key while comparing, so a second call with the same data returns false.
	 */
	private boolean categoryChanged() {
		String tmp = buildCategoryKey();
		boolean changed = false;
		if (!lastCategoryKey.equals(tmp)) {
			lastCategoryKey = tmp;
			changed = true;
		}
		return changed;
	}

	/**
	 * Shares the lock with onDestroy's icon recycling, so icons are not set while they are being
	 * freed. Any queued MSG_PLAY_ANIM is dropped before decoding because the grid is about to
	 * change. Items with an empty description keep their current icon. Type 1 items load only
	 * through loadCategoryPicture; others try loadCategoryBitmap and fall back to
	 * loadCategoryPicture when that result is empty. Nothing is signalled when the key is
	 * unchanged.
	 */
	final synchronized void refreshCategories() {
		if (categoryChanged()) {
			handler.removeMessages(MSG_PLAY_ANIM);
			for (StoryItem item : list) {
				String url = item.getDescription();
				AppDebugLogger.debug(TAG, "category onCreate url:" + url);
				if (!TextUtils.isEmpty(url)) {
					if (1 == item.getType()) {
						Bitmap bitmap = StoreHelper.loadCategoryPicture(getApplication(), url);
						item.setIcon(bitmap);
					} else {
						Bitmap bNativeDecode = StoreHelper.loadCategoryBitmap(url);

						if (BitmapUtils.isBitmapEmpty(bNativeDecode)) {
							bNativeDecode = StoreHelper.loadCategoryPicture(getApplication(), url);
						}
						item.setIcon(bNativeDecode);
					}
				}
			}
			dataInitialized = true;
			handler.sendEmptyMessage(MSG_REFRESH_CATEGORY);
		}
	}

	private void initWorkerThread() {
		HandlerThread thread = new HandlerThread("worker-thread");

		thread.start();

		wLooper = thread.getLooper();
		workerLooper = wLooper;

		wHandler = new WallpaperMessageHandler(this, wLooper);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// From the keyguard, the show animation and UpdateRunnable both run after 700 ms;
		// otherwise only the background is refreshed, and that does nothing while the wallpaper
		// path is unchanged.
		if (openFromKeyguard) {
			allowCategoryAnim = true;
			scheduleShowAnim(700);
			handler.postDelayed(new UpdateRunnable(this), 700);
		} else {
			updateBlurBackground();
		}

		// A new load thread starts on every resume, not only the first.
		startLoadThread();
		firstResume = false;
		
		AnalyticsDispatcher.onResume(this);
		syncKeyguardState();
		updateUpdatePoint();

		// Runs while the stored subscribe count is below 2 and autostart, overlay permission and
		// the experience-lock flag all hold. Each qualifying resume increments the count, and the
		// autostart red point is set only on the pass where the count reads 1.
		if(KeyguardPreferences.getSubscribeTimesFlag() < 2){
			if(KeyguardUtils.isAutoStartAvailable(getApplicationContext()) &&
					OverlayPermissionUtil.hasOverlayPermission(getApplicationContext())){
				if(KeyguardPreferences.getExperienceLockFlag())
				{
					if(KeyguardPreferences.getSubscribeTimesFlag() == 1){
						KeyguardPreferences.setAutoStartPoint(getApplicationContext(), true);
						ListenerRegistry.notifyBlurChanged(true);
					}
					KeyguardPreferences.incrementTimeIntoSubscribe(getApplicationContext());
				}
			}

		}
	}

	/**
	 * The settings dot is hidden only when all three flags are false; any one of them shows it.
	 */
	private void updateUpdatePoint() {
		boolean needShowUpdate = KeyguardPreferences.isAccortWithUpdatePoint(getApplication());
		boolean isFeedbackReply = KeyguardPreferences.isShowFeedbackReddot(getApplication());
		boolean isAutoStart = KeyguardPreferences.isSaveWhetherAutoStartPoint(getApplicationContext());
		if (!needShowUpdate && !isFeedbackReply && !isAutoStart) {
			settingUpdatePoint.setVisibility(View.GONE);
		} else {
			settingUpdatePoint.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reports network status while experience lock is off, and the category page otherwise.
	 */
	private void syncKeyguardState() {
		if (!KeyguardPreferences.getExperienceLockFlag()) {
			WallpaperStats.reportNetworkStatus(getApplicationContext());
        } else {
			WallpaperStats.reportCategoryPage(getApplicationContext());
        }
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// onCreate has already read the extra before the first resume, so only later intents
		// update openFromKeyguard; hiding the views lets the delayed show animation in onResume
		// bring them back.
		if (!firstResume) {
			openFromKeyguard = intent.getBooleanExtra(
					"open_from_keyguard", false);
			if (openFromKeyguard) {
				setViewsVisibility(View.INVISIBLE);
			}
		}
		dismissGuide();
	}

	@Override
	protected void onPause() {
		super.onPause();

		openFromKeyguard = false;
		AnalyticsDispatcher.onPause(this);
		
		// Clears the set only when it is non-empty, so listeners are notified only on a real
		// change.
		if (KeyguardPreferences.getNewCategoryNotFavorite(getApplicationContext()).size() > 0) {
			KeyguardPreferences.setNewCategoryNotFavorite(getApplicationContext(), new HashSet<String>());
			ListenerRegistry.notifyKeyguardChanged(false);
			if (gridAdapter != null) {
				gridAdapter.notifyDataSetChanged(); //重新加载小红点状态
			}
		}

	}

	@Override
	protected void onStop() {
		super.onStop();

		// While stopped, BlurDrawableHelper's drawable is cleared and HaokanWallpaperDownloader is
		// paused.
		BlurDrawableHelper.getInstance().clearDrawable();
		
		HaokanWallpaperDownloader.getInstance(this).setPaused(true);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}

		// quitSafely lets messages already due on the worker finish before its looper stops.
		if (workerLooper != null) {
			workerLooper.quitSafely();
		}

		// Takes the same lock as refreshCategories, so a decode in progress finishes before its
		// icons are recycled; each icon is recycled once and then cleared from its item.
		synchronized (this) {
			if (list != null) {
				for (StoryItem item : list) {
					Bitmap icon = item.getIcon();
					if (icon != null) {
						if (!icon.isRecycled()) {
							icon.recycle();
							item.setIcon(null);
						}
					}
				}
			}
		}

		BitmapUtils.recycleBitmap(wallpaperBitmap);
		BitmapUtils.recycleBitmap(blurBitmap);
		
		unregisterListeners();
	}
	
	private void unregisterListeners() {
		ListenerRegistry.removeLockStateListener(this);
		ListenerRegistry.removeNavigationListener(this);
		ListenerRegistry.removeBlurListener(this);
	}

	private void initViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.LinearLayout);
		WindowInsetsUtils.applyWindowInsets(this, null, null);

		previewLayout = (KeyguardPreviewLayout) findViewById(R.id.categoryPreviewLayout);
		logoView = (ImageView) findViewById(R.id.categoryLogoView);
		wordView = (ImageView) findViewById(R.id.categoryWordView);

		gridView = (GridView) findViewById(R.id.haokan_gridview);

		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		gotoKeyguardButton = (Button) findViewById(R.id.gotoKeyguardBtn);
		gotoKeyguardButton.setOnClickListener(this);
		TypefaceUtils.setTypeface(gotoKeyguardButton,
				"font/Roboto-Light.ttf", this);

		gotoSettingLayout = (RelativeLayout) findViewById(R.id.gotoSettingLayout);

		gotoSettingButton = (ImageView) findViewById(R.id.gotoSettingBtn);
		gotoSettingButton.setOnClickListener(this);
		settingUpdatePoint = (ImageView) findViewById(R.id.category_setting_update_point);

		welcomePage = (KeyguardWelcomePage) findViewById(R.id.keyguard_welcome);

		setupGuideOrOta();
		setViewsVisibility(View.INVISIBLE);

		// Grid, button and settings layout each gain the navigation bar height in bottom margin;
		// because it is added, this must run once per inflation.
		int navHeight = DisplayUtils.getNavigationBarHeight(this);
		RelativeLayout.LayoutParams gridViewLayoutParams = (RelativeLayout.LayoutParams) gridView
				.getLayoutParams();
		gridViewLayoutParams.bottomMargin += navHeight;
		gridView.setLayoutParams(gridViewLayoutParams);

		RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) gotoKeyguardButton
				.getLayoutParams();
		buttonLayoutParams.bottomMargin += navHeight;
		gotoKeyguardButton.setLayoutParams(buttonLayoutParams);

		RelativeLayout.LayoutParams settingLayoutParams = (RelativeLayout.LayoutParams) gotoSettingLayout
				.getLayoutParams();
		settingLayoutParams.bottomMargin += navHeight;
		gotoSettingLayout.setLayoutParams(settingLayoutParams);
	}

	/**
	 * When opened with open_from_service, shows the OTA navigation page with the secure-lock
	 * state. Otherwise it starts the keyguard service, adds the guide unless experience lock was
	 * clicked, and asks for data consent when OTA is not allowed.
	 */
	private void setupGuideOrOta() {
		if (getIntent().getBooleanExtra("open_from_service", false)) {
			boolean isSecure = KeyguardUnlocker.getInstance(
					getApplicationContext()).isSecureLock();
			addOtaView(isSecure);
			
			com.torlarex.locker.analytics.EventReporter.reportOtaGuideShow(getApplicationContext(), isSecure);
		} else {
			initKeyguardFlow();
			if(!NavilSettings.isOtaAllowed(getApplicationContext())){
				showDataAllowedDialog();
			}
		}
	}
	
	/**
	 * Neither back nor an outside touch closes the dialog, so it ends only through one of its two
	 * buttons.
	 */
	private void showDataAllowedDialog(){
		CustomDialogBuilder builder = new CustomDialogBuilder(this, 0);
		builder.setTitleRes(R.string.dialog_information);
		builder.setMessageRes(R.string.ota_data_allowed_message);
		builder.setPositiveButton(R.string.dialog_ok, new ConfirmClickListener(this));
		builder.setNegativeButton(R.string.dialog_cancle, new CancelClickListener(this));
		CustomDialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	private void initKeyguardFlow() {
		startKeyguardService();
		if (!KeyguardPreferences.isExperienceLockClicked(getApplicationContext())) {
			addGuidView();
		}
				
		dismissGuide();
	}

	/**
	 * Expects list to be loaded already. The views stay hidden until the show animation makes them
	 * visible. More than six categories use category_logo_margin_top; six or fewer use the _more
	 * dimension.
	 */
	public void showCategoryList() {
		setViewsVisibility(View.INVISIBLE);
		gridAdapter = new CategoryAdapter(this, list);
		
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)logoView.getLayoutParams();
		if (list.size() > 6) {
			layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.category_logo_margin_top);
		} else {
			layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.category_logo_margin_top_more);
		}
		logoView.setLayoutParams(layoutParams);

		gridView.setAdapter(gridAdapter);
		gridAdapter.notifyDataSetChanged();

		long time = 300;
		scheduleShowAnim(time);

	}


	
	/**
	 * The order sets the stagger: logo, word, then only the grid children currently attached, then
	 * the two bottom controls.
	 */
	private void collectAnimViews() {
		animViews.clear();
		animViews.add(logoView);
		animViews.add(wordView);

		int gridChildCount = gridView.getChildCount();
		AppDebugLogger.debug(TAG, "gridChildCount: " + gridChildCount);
		for (int i = 0; i < gridChildCount; i++) {
			
			View grivViewItem = gridView.getChildAt(i);
			animViews.add(grivViewItem);
		}

		animViews.add(gotoKeyguardButton);
		animViews.add(gotoSettingLayout);
	}

	/**
	 * Returns the views from the last animator build to rest position and full opacity.
	 */
	final void resetViewState() {
		int ALL = animViews.size();
		for (int i = 0; i < ALL; i++) {
			View view = animViews.get(i);
			view.setTranslationY(0);
			view.setAlpha(1);
		}
	}

	/**
	 * Each view is moved 500 px down and made transparent at once, so it stays hidden during its
	 * start delay. All animators begin together in the set, each delayed 66*i and lasting the
	 * set's 400 ms. With ten views, the last starts at 594 ms and ends at 994 ms.
	 */
	private AnimatorSet createShowAnimator() {
		collectAnimViews();
		AnimatorSet animatorSet = new AnimatorSet();
		PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 0, 1);
		PropertyValuesHolder pvhTranslateY = PropertyValuesHolder.ofFloat("translationY", 500, 0);

		int ALL = animViews.size();
		AnimatorSet.Builder builder = null;
		for (int i = 0; i < ALL; i++) {
			View view = animViews.get(i);
			ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, pvhAlpha, pvhTranslateY);

			view.setTranslationY(500);
			view.setAlpha(0);
			objectAnimator.setStartDelay(66 * i);

			if (i == 0) {
				builder = animatorSet.play(objectAnimator);
			} else {
				builder.with(objectAnimator);
			}
		}
		animatorSet.setDuration(400);

		return animatorSet;
	}

	/**
	 * Runs in reverse: the settings layout, collected last, gets delay 0 and the logo 66*(ALL-1),
	 * each over 300 ms, so with ten views the logo ends at 894 ms. Unlike the show animator, views
	 * are not moved before their delay.
	 */
	private AnimatorSet createHideAnimator() {
		collectAnimViews();
		AnimatorSet animatorSet = new AnimatorSet();
		PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 1, 0);
		PropertyValuesHolder pvhTranslateY = PropertyValuesHolder.ofFloat("translationY", 0, 500);

		int ALL = animViews.size();
		AnimatorSet.Builder builder = null;
		for (int i = ALL - 1; i >= 0; i--) {
			View view = animViews.get(i);
			ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, pvhAlpha, pvhTranslateY);
			
			objectAnimator.setStartDelay(66 * (ALL - 1 - i));

			if (i == ALL - 1) {
				builder = animatorSet.play(objectAnimator);
			} else {
				builder.with(objectAnimator);
			}
		}
		animatorSet.setDuration(300);
		animatorSet.addListener(new HideAnimListener(this));
		
		return animatorSet;
	}

	public void scheduleShowAnim(long delay) {
		// A pending play is not stacked, and nothing is queued until data is
		// loaded and animation is allowed.
		if(!handler.hasMessages(MSG_PLAY_ANIM)){
			 Log.e(TAG, "handler msg: ----mIsDataInit = " + dataInitialized + ",mIsAlowCategoryAnim = " + allowCategoryAnim);
			if (dataInitialized && allowCategoryAnim) {
				handler.sendEmptyMessageDelayed(MSG_PLAY_ANIM, delay);
			}
		}
	}

	/**
	 * The animator starts before the views are made visible, so they first appear in their
	 * transparent, offset start state.
	 */
	final void playShowAnim() {
		createShowAnimator().start();
		setViewsVisibility(View.VISIBLE);
	}

	public void playHideAnim() {
		createHideAnimator().start();
	}

	/**
	 * Only these five controls change; the preview, welcome page and overlays keep their
	 * visibility.
	 */
	final void setViewsVisibility(int visibility) {
		logoView.setVisibility(visibility);
		wordView.setVisibility(visibility);
		gridView.setVisibility(visibility);
		gotoKeyguardButton.setVisibility(visibility);
		gotoSettingLayout.setVisibility(visibility);
	}

	public void showWelcomePage() {
		welcomePage.setBackgroud(true);
		welcomePage.setBlindColor(0);
		welcomePage.playWelcomeAnimation(new EnjoyTextRunnable(this), null, guidView);
	}
	
	/**
	 * The OTA page fills the root layout above the content, and OtaCloseCallback is passed in as
	 * its removal callback.
	 */
	private void addOtaView(boolean isSecure) {
		otaNavigationView = (KeyguardOtaNavigationView)LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.keyguard_ota_navigation_page, null);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		otaNavigationView.setNeedSecure(isSecure);
		rootLayout.addView(otaNavigationView, lp);
		otaNavigationView.setRemoveCallBack(new OtaCloseCallback(this));

	}

	/**
	 * Added transparent with its enjoy text disabled; guidAdded marks it present until
	 * removeGuidView runs.
	 */
	public void addGuidView() {
		guidAdded = true;
		guidView = (KeyguardGuidView) LayoutInflater.from(
				getApplicationContext()).inflate(
				R.layout.keyguard_guid_view, null);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		
		rootLayout.addView(guidView, lp);
		guidView.setAlpha(0);
		guidView.setEnjoyTextEnable(false);
		guidView.setRemoveCallBack(new GuidDismissListener(this));
	}

	/**
	 * Skips all work while the current wallpaper path equals lastBackgroundKey; a null bitmap
	 * leaves the key unchanged, so the next call tries again. The blur is built from a mutable
	 * ARGB_8888 copy, kept apart from the source. With the experience-lock flag, the preview draws
	 * the blur under a 153/255 (about 60%) black tint; without it, there is no blur and no tint.
	 * The cross-fade runs only after the first resume.
	 */
	final void updateBlurBackground() {
		if (!lastBackgroundKey.equals(KeyguardPreferences
				.getCurrentWallpaperPath(this))) {
			Bitmap background = BlurDrawableHelper.loadBlurBitmap(this);
			Log.d(TAG, "setBlurBackground--setBackgroudImage---"
					+ (background == null));
			if (background != null) {
				wallpaperBitmap = background;
				boolean needAnim = false;
				if (!firstResume) {
					needAnim = true;
				}
				blurBitmap = com.torlarex.locker.util.KeyguardUtils.getBlurBitmap(this, wallpaperBitmap.copy(
						Bitmap.Config.ARGB_8888, true), false);
				if (KeyguardPreferences.getExperienceLockFlag()) {
					previewLayout.setDrawBlur(true);
					int color = Color.argb(153, 0, 0, 0);
					previewLayout.setBackgroundBitmap(wallpaperBitmap,
							blurBitmap, color, needAnim);
				} else {
					previewLayout.setDrawBlur(false);
					int color = 0;
					previewLayout.setBackgroundBitmap(wallpaperBitmap,
							blurBitmap, color, needAnim);
				}
				lastBackgroundKey = KeyguardPreferences
						.getCurrentWallpaperPath(this);
			}
		}
	}

	/**
	 * Animates a value from 0 to 1 over 400 ms; CategoryAnimListener gets each step and
	 * CategoryAnimEndListener gets the lifecycle events.
	 */
	final void startFadeIn() {
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1).setDuration(400);
		valueAnimator.addUpdateListener(new CategoryAnimListener(this));
		valueAnimator.addListener(new CategoryAnimEndListener(this));
		valueAnimator.start();
	}

	/**
	 * Shows the host at once with its wallpaper container transparent, then fades the container in
	 * over 600 ms and runs IdleCheckRunnable at the end. The host is shown again after 50 ms. The
	 * preview switches to blur with the 60% black tint before the guide view is removed.
	 */
	final void finishGuide() {
		View view = KeyguardViewHostManager.getInstance().getWallpaperContainer();
		view.setAlpha(0);
		KeyguardViewHostManager.getInstance().setHostShownWithDelay(true, 0);
		view.animate().alpha(1).setDuration(600)
				.withEndAction(new IdleCheckRunnable(this)).start();
		KeyguardViewHostManager.getInstance().setHostShownWithDelay(true, 50);
		previewLayout.setDrawBlur(true);
		previewLayout.setBlindColor(Color.argb(153, 0, 0, 0));
		previewLayout.invalidate();

		removeGuidView();
	}

	/**
	 * guidView is null afterwards, so later code must check it before use.
	 */
	private void removeGuidView() {
		guidAdded = false;
		rootLayout.removeView(guidView);
		guidView = null;
	}

	@Override
	public void onBackPressed() {
		// Back does nothing while the OTA navigation view is set.
		if (otaNavigationView == null) {
			super.onBackPressed();
			AppDebugLogger.debug(TAG, "onBackPressed");
			finish();
		}
	}

	/**
	 * The reload runs 500 ms after the host is shown and all panels are closed.
	 */
	final void enterPreview() {
		KeyguardViewHostManager.getInstance().setHostShownWithDelay(true, 0);
		PanelManager.closeAllPanels();
		handler.postDelayed(new ReloadRunnable(this), 500);
		EventReporter.onEvent(getApplicationContext(), "into_preview_page");
	}

	/**
	 * Hides the keyguard page's guide when a page exists, then runs KeyguardTipRunnable on the
	 * decor view 300 ms later.
	 */
	private void dismissGuide() {
		if (KeyguardUiController.getInstance().getKeyguardPage() != null) {
			KeyguardUiController.getInstance().getKeyguardPage().setGuideAlpha(0);
		}
		getWindow().getDecorView().postDelayed(new KeyguardTipRunnable(this),
				300);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 2 matches the overlay request from onClick and goes on to the preview; code 1
		// finishes the guide. Each acts only if the overlay permission is now granted.
		switch (requestCode) {
		case 1:
			if (OverlayPermissionUtil.hasOverlayPermission(CategoryActivity.this)) {
				if (guidView != null) {
					guidView.setEnjoyTextClickable(false);
				}
				finishGuide();
			}
			break;
		case 2:
			if (OverlayPermissionUtil.hasOverlayPermission(CategoryActivity.this)) {
				openKeyguardPreview();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View view) {
		if (isClickTooFrequent()) {
			return; // 超过单位时间内的连续点击不响应
		}

		switch (view.getId()) {
		case R.id.gotoKeyguardBtn:
			// Without overlay permission, Xiaomi and Flyme OS 4 devices request it with code 2;
			// other devices go to the preview anyway.
			if (!OverlayPermissionUtil.hasOverlayPermission(CategoryActivity.this)) {
				if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
					OverlayPermissionUtil.requestOverlayPermission(instance, handler, 2);
				} else if (Build.DISPLAY.startsWith("Flyme OS 4")) {
					OverlayPermissionUtil.requestOverlayPermission((Context) instance, handler, 2);
				} else {
					openKeyguardPreview();
				}
				break;
			}
			openKeyguardPreview();
			break;
		case R.id.gotoSettingBtn:
			Intent intent = new Intent(this,
					KeyguardSettingsActivity.class);

			intent.putExtra("open_from_keyguard", true);

			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * lastClickTime moves only on accepted clicks, so the 800 ms window counts from the last
	 * accepted tap. For example, after a click accepted at 10,000 ms, a tap at 10,500 is dropped
	 * and one at 10,801 passes. The field starts at 0, so the first click passes once uptime
	 * exceeds 800 ms.
	 */
	private boolean isClickTooFrequent() {
		long currentClickTime = SystemClock.elapsedRealtime();
		if (currentClickTime - lastClickTime <= 800) {
			return true;
		} else {
			lastClickTime = currentClickTime;
			return false;
		}
	}

	/**
	 * Logs preview type "2"; with the keyguard switch on it plays the hide animation, otherwise it
	 * only shows a toast.
	 */
	private void openKeyguardPreview() {
		HashMap<String, String> logEntry3 = new HashMap<String, String>();
		logEntry3.put("into_preview_type", "2");	
		AnalyticsDispatcher.onEvent(CategoryActivity.this, "into_preview_page", logEntry3);
		if (KeyguardPreferences.isKeyguardSwitchOn(getApplicationContext())) {
			playHideAnim();
		} else {
			KeyguardUtils.showToast(R.string.point_to_open_locker, getApplicationContext());
		}
	}

	/**
	 * The listener callbacks only post runnables to handler, so view changes run on its thread
	 * whichever thread makes the call.
	 */
	@Override
	public void onUpdatePointChanged(final boolean shown) {
		handler.post(new UpdatePointVisibilityRunnable(this, shown));
	}
	
	@Override
	public void onNavigationChanged(final boolean enabled) {
		handler.post(new FeedbackPointVisibilityRunnable(this, enabled));
	}

	@Override
	public void onBlurChanged(final boolean isBlur) {
		handler.post(new AutoStartPointVisibilityRunnable(this, isBlur));
	}
}
