/*
 * Coordinates a screen engine, its host view and supporting services. It wraps the given context,
 * loads and caches one root view through the host's controller, connects the ad, provider and lock
 * services, and turns script commands into activity launches or broadcasts. Calls must go
 * setContext, setEngine, loadView or loadViewAsync, then initializeServices; destroy undoes them.
 * FinishReceiver and ViewRemover share rootView, screenHost, appContext and gameActive with it.
 * While a game runs, gameActive makes showWindow and hideWindow send broadcasts instead of driving
 * the host.
 */
package com.quadetia.engine.manager;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.velvotia.framework.cfg.FrameworkCfg;
import com.quadetia.appmain.citycode.Logger;
import com.quadetia.appmain.extracommand.ExtraCommandManager;
import com.quadetia.appmain.extracommand.ExtraCommandUtil;
import com.quadetia.engine.ScreenHost;
import com.quadetia.engine.callback.StatusListener;
import com.quadetia.engine.callback.UnlockHandler;
import com.quadetia.engine.data.DataProvider;
import com.quadetia.engine.service.FeedManager;
import com.quadetia.engine.service.FeedManagerFactory;
import com.quadetia.engine.data.HostManager;
import com.quadetia.engine.service.HostManagerFactory;
import com.quadetia.engine.service.LockManager;
import com.quadetia.engine.service.LockManagerFactory;
import com.quadetia.engine.service.ShowRequest;
import com.quadetia.engine.data.WeatherProviderFactory;
import com.quadetia.engine.api.EngineCore;
import com.quadetia.screen.AdSlot;
import com.quadetia.screen.OverlayView;
import com.quadetia.listener.ProviderSlot;
import com.quadetia.screen.ScreenController;
import com.quadetia.screen.ScreenView;
import com.quadetia.ads.ActionTracker;
import com.quadetia.ads.model.AdParams;
import com.quadetia.ads.model.AdRule;
import com.quadetia.ads.model.AdRuleItem;
import com.quadetia.ads.model.AdRuleSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

@TargetApi(16)
public class EngineManager implements ScreenController {
	protected Context appContext;
	protected EngineCore engine;
	protected ScreenHost screenHost;
	protected AdSlot adSlot;
	protected ProviderSlot providerSlot;
	protected OverlayView overlayView;
	protected UnlockHandler unlockHandler;
	/**
	 * Holds the result of the first successful load, and both load paths skip loading while it is
	 * non-null. play_game and ViewRemover cast it to ViewGroup.
	 */
	protected View rootView = null;
	/**
	 * Maps a provider key to its DataProvider. showProvider looks keys up here, and destroy
	 * detaches every entry.
	 */
	protected HashMap contentProviders = new HashMap();

	protected FeedManager feedManager;
	protected LockManager lockManager;
	protected HostManager hostManager;

	private StatusListener statusListener;

	/**
	 * True from a play_game launch until FinishReceiver gets the finish broadcast.
	 */
	protected boolean gameActive;

	/**
	 * Every load call sets it, even when the cached root view is returned. play_game and the extra
	 * commands build file paths by appending names straight onto it.
	 */
	public String basePath;

	/**
	 * activate sets this to true, and nothing shown resets it.
	 */
	private boolean loaded = false;

	private static boolean debugEnabled = false;

	public final boolean isLoaded() {
		return loaded;
	}

	/**
	 * Creates the default lock, feed and host managers and registers the weather provider, but
	 * there is no context yet. setContext must run before anything that uses appContext or
	 * screenHost.
	 */
	public EngineManager() {
		Logger.getInstance().debug("EngineManager", "EngineManager-");
		feedManager = FeedManagerFactory.create();
		lockManager = LockManagerFactory.create();
		hostManager = HostManagerFactory.create();
		initDefaultContentProvider();
		Logger.getInstance().debug("EngineManager", "EngineManager+");
	}

	/**
	 * The host and the command manager get the wrapper, so they see EngineManager's class loader;
	 * the lock manager gets the raw context. The receiver is registered on the wrapper's
	 * application context, the same object destroy unregisters from. Any failure here is
	 * swallowed.
	 */
	public void setContext(Context context) {
		Logger.getInstance().debug("EngineManager", "setContext-");
		appContext = new EngineContext(this, context);
		screenHost = new ScreenHost(appContext, this);
		lockManager.setContext(context);
		Logger.getInstance().debug("EngineManager", "setContext+");
		try {
			String action = "com.zooking.ControlEventManager";
			ExtraCommandManager.getInstance().setContext(appContext);
			IntentFilter filter = new IntentFilter();
			filter.addAction(action);
			appContext.getApplicationContext().registerReceiver(ExtraCommandManager.getInstance().receiver, filter);
		} catch (Exception e) {

		} catch (Throwable e) {

		}

	}

	public final ScreenHost getScreenHost() {
		return screenHost;
	}

	public final EngineCore getEngine() {
		return engine;
	}

	/**
	 * The argument must be non-null, since attachEngine is called on it at once so the engine can
	 * call back into this manager.
	 */
	public final void setEngine(EngineCore _engine) {
		engine = _engine;
		engine.attachEngine(this);
	}

	public final void setUnlockHandler(UnlockHandler _unlockHandler) {
		unlockHandler = _unlockHandler;
	}

	public final void setStatusListener(StatusListener listener) {
		statusListener = listener;
	}

	/**
	 * Registering under an existing key, such as the weather key, replaces the earlier provider.
	 */
	public final void registerContentProvider(String provider, DataProvider contentProvider) {
		contentProviders.put(provider, contentProvider);
	}

	private void initDefaultContentProvider() {
		Logger.getInstance().debug("EngineManager", "initDefaultContentProvider-");
		contentProviders.put("content://weather/weather", WeatherProviderFactory.create());
		Logger.getInstance().debug("EngineManager", "initDefaultContentProvider+");
	}

	public final void setLockManager(LockManager _lockManager) {
		lockManager = _lockManager;
	}

	public final void setHostManager(HostManager _hostManager) {
		hostManager = _hostManager;
	}

	public final HostManager getHostManager() {
		return hostManager;
	}

	/**
	 * Loads with force limits 0 to 4; loadViewForced lowers the upper limit to 2 when forced is
	 * false.
	 */
	public View loadView(String xmlPath) {
		return loadViewInternal(xmlPath, 0, 4);
	}

	public final View loadViewForced(String xmlPath, boolean forced) {
		return loadViewInternal(xmlPath, 0, forced ? 4 : 2);
	}

	/**
	 * Only the first call with an engine set loads anything: the limits go to the engine first,
	 * then the controller parses the layout, then endLoad closes the load. Later calls return the
	 * cached view whatever path they pass.
	 */
	private View loadViewInternal(String xmlPath, int minLoad, int maxLoad) {
		Logger.getInstance().debug("EngineManager", "loadView-");
		Logger.getInstance().debug("EngineManager", "xmlPath == " + xmlPath + " minForceLoad == " + minLoad + " maxForLoad == " + maxLoad);
		if (rootView == null && engine != null) {
			engine.setMinForceLoad(minLoad);
			engine.setMaxForceLoad(maxLoad);
			rootView = screenHost.controller.loadView(xmlPath);
			engine.endLoad();
		}
		Logger.getInstance().debug("EngineManager", "loadView+");
		basePath = xmlPath;
		return rootView;
	}

	public final View loadViewAsync(String xmlPath) {
		return loadViewAsyncInternal(xmlPath, 0, 4);
	}

	public final synchronized View loadViewAsyncForced(String xmlPath, boolean forced) {
		return loadViewAsyncInternal(xmlPath, 0, forced ? 4 : 2);
	}

	/**
	 * Caches the view the same way as the synchronous path, but it is synchronized and does not
	 * call endLoad.
	 */
	private synchronized View loadViewAsyncInternal(String xmlPath, int minLoad, int maxLoad) {
		Logger.getInstance().debug("EngineManager", "loadViewAsync-," + "xmlPath == " + xmlPath + " minForceLoad == " + minLoad + " maxForLoad == " + maxLoad);
		if (rootView == null && engine != null) {
			engine.setMinForceLoad(minLoad);
			engine.setMaxForceLoad(maxLoad);
			rootView = screenHost.controller.loadViewAsync(xmlPath);
		}
		Logger.getInstance().debug("EngineManager", "loadViewAsync+");
		basePath = xmlPath;
		return rootView;
	}

	public final View getRootView() {
		return rootView;
	}

	/**
	 * Order matters here. Providers are detached with screenHost before it is set to null, and the
	 * receiver is unregistered from the same application context that setContext used. The feed
	 * and host managers are kept, but they lose the ad slot and provider slot registered in
	 * initializeServices.
	 */
	public void destroy() {
		if (engine != null) {
			engine.release();
			engine = null;
		}
		Iterator itr = contentProviders.values().iterator();
		while (itr.hasNext()) {
			DataProvider provider = (DataProvider) itr.next();
			provider.detach(screenHost);
		}

		if (screenHost != null) {
			screenHost.controller.destroy();
			screenHost = null;
		}
		if (lockManager != null) {
			lockManager.release();
			lockManager = null;
		}

		if (feedManager != null) {
			feedManager.unregisterAdSlot(adSlot);
		}

		if (hostManager != null) {
			hostManager.removeListener(providerSlot);
		}

		rootView = null;

		try {
			appContext.getApplicationContext().unregisterReceiver(ExtraCommandManager.getInstance().receiver);
		} catch (Exception e) {

		} catch (Throwable e) {

		}
	}

	@Override
	public void unlock2() {
		Logger.getInstance().debug("EngineManager", "unlock() -");
		if (unlockHandler != null) {
			unlockHandler.onUnlock();
		}
	}

	@Override
	public final void unlockWithIntent(Intent intent) {
		Logger.getInstance().debug("EngineManager", "unlockWithStartActivity handle xml intent == " + intent);
		if (unlockHandler != null) {
			unlockHandler.dispatchIntentAndShow(intent);
		} else {
			appContext.startActivity(intent);
		}
	}

	@Override
	public final void setLockTimeout(long timeout) {
		lockManager.setTimeout(timeout);
	}

	@Override
	public final ScreenView openDefaultScreen(String tag, float value) {
		return engine.openScreen(tag, value, 3);
	}

	@Override
	public final void activate(String tag) {
		lockManager.lock(tag);
		loaded = true;
	}

	@Override
	public final void animateTo(String tag, float value, boolean immediate, boolean touchable) {
		lockManager.animateTo(tag, value, immediate, touchable);
	}

	@Override
	public final boolean isSupported() {
		return false;
	}

	@Override
	public final void onEventStart() {

	}

	@Override
	public final void onEventEnd() {

	}

	@Override
	public final void onEventPause() {

	}

	@Override
	public final void onEventResume() {

	}

	@Override
	public final void showProvider(String provider, String[] type, String page, String[] date, String options, String keywords, String[] extras, String[] weightSW) {
		// Unknown provider keys are ignored. A found provider is attached to the wrapped context
		// on every call, then shown with all the arguments packed into one ShowRequest.
		DataProvider contentProvider = (DataProvider) contentProviders.get(provider);
		if (contentProvider != null) {
			contentProvider.attach(appContext);
			contentProvider.show(screenHost, new ShowRequest(provider, type, page, date, options, keywords, extras, weightSW));
		}
	}

	@Override
	public final void pauseEngine() {
		engine.pause(300L);
	}

	/**
	 * Does nothing without an engine. The engine is prepared before the controller is asked for
	 * its slots. Each slot is registered only when the controller supplies one.
	 */
	@Override
	public void initializeServices() {
		if (engine != null) {
			engine.prepare();

			adSlot = screenHost.controller.getAdSlot();
			if (adSlot != null) {
				feedManager.setContext(appContext);
				feedManager.registerAdSlot(adSlot);
			}

			providerSlot = screenHost.controller.getProviderSlot();
			if (providerSlot != null) {
				hostManager.attach(appContext);
				hostManager.addListener(providerSlot);
			}

			overlayView = screenHost.controller.getOverlayView();
			if (overlayView != null) {
				Context context = appContext;
				OverlayView overlay = overlayView;
			}
		}
	}

	@Override
	public void onTagHidden(String tag) {
		// The hidden tag is not passed on; every hide asks the listener to reload with argument 0.
		if (statusListener != null) {
			statusListener.onRequestReload(0);
		}
	}

	private String pendingSource;
	private float pendingValue;

	@Override
	public final void openPending(String tag, float value) {
		// Tag and value are stored even when no engine is set. When an engine is set, they are
		// opened with style 3, the same style openDefaultScreen uses.
		pendingSource = tag;
		pendingValue = value;
		if (engine != null) {
			engine.openScreen(pendingSource, pendingValue, 3);
		}
	}

	@Override
	public void doExtraCommand(String extraCommand) {
		// Dispatches on the command prefix, and a command matching none of the prefixes is
		// ignored.
		Logger.getInstance().debug("doExtraCommand:" + extraCommand);
		if (extraCommand.startsWith("play_game")) {
			// The loading image covers the root view while the game activity starts. basePath is
			// joined without a separator, so it must end with one.
			final View view = new View(appContext);
			String path = basePath + "loading.png";
			final Bitmap bitmap = BitmapFactory.decodeFile(path);
			view.setBackground(new BitmapDrawable(appContext.getResources(), bitmap));

			// A trailing " 1" requests landscape; the suffix is stripped from the game name
			int portrait = 1;
			// Trace for "play_game:tetris 1": the length is 18, chars[16] is a space and chars[17]
			// is '1'. So portrait becomes 0 and the name becomes substring(10, 16), which is
			// "tetris". Without the suffix, the name is all text after the 10-character
			// "play_game:" prefix.
			String extraCmd = extraCommand.substring(10);
			int length = extraCommand.length();
			char[] chars = extraCommand.toCharArray();

			if (chars[length - 2] == ' ') {
				if (chars[length - 1] == '1') {
					portrait = 0;
				} else {
					portrait = 1;
				}
				extraCmd = extraCommand.substring(10, length - 2);
			}
			Bundle bundle = new Bundle();
			bundle.putInt("type", 2010);
			bundle.putInt("format", -3);
			bundle.putInt("screenOrientation", (portrait != 0) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			bundle.putInt("flags", WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
			// With name tetris and basePath /sd/theme/, this is "play_game:tetris;/sd/theme/game".
			String cmd = "play_game:" + extraCmd + ";" + basePath + "game";
			bundle.putString("command", cmd);
			Intent intent = new Intent("com.velvotia.lockscreen.StartLockscreenTempActivity");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 必须要加

			intent.putExtras(bundle);
			appContext.startActivity(intent);// 通知锁屏开启游戏界面

			((ViewGroup) rootView).addView(view);

			// Hiding the host and setting gameActive makes later show and hide requests go out as
			// broadcasts, until FinishReceiver reverses both.
			screenHost.hide();
			gameActive = true;

			// Each launch registers a new receiver for the finish action, and that receiver
			// unregisters itself when the broadcast arrives.
			IntentFilter intentFilter = new IntentFilter("finish");
			FinishReceiver finishReceiver = new FinishReceiver(this);
			try {
				appContext.registerReceiver(finishReceiver, intentFilter);

			} catch (Exception e) {

			}

			// 3秒后移除图片
			new Handler().postDelayed(new ViewRemover(this, view, bitmap), 3000);

		} else if (extraCommand.startsWith("TBHongbao")) {
			ExtraCommandUtil.commonCommand(this, appContext, basePath, extraCommand, null);
		} else if (extraCommand.startsWith("showWebView") || extraCommand.startsWith("demo")) {
			// A colon after the first character splits the text. For example, "showWebView:frameA"
			// gives command "showWebView" and frame name "frameA", which is looked up and cast to
			// FrameLayout. Without such a colon, the whole command runs with a null frame.
			int index = extraCommand.indexOf(":");
			if (index <= 0) {
				ExtraCommandUtil.commonCommand(this, appContext, basePath, extraCommand, null);
			} else {
				String command = extraCommand.substring(0, index);
				String target = extraCommand.substring(index + 1);
				Logger.getInstance().debug("frameName:" + target);
				FrameLayout frameLayout = (FrameLayout) screenHost.controller.getFrame(target);
				Logger.getInstance().debug("frameLayout:" + frameLayout);
				ExtraCommandUtil.commonCommand(this, appContext, basePath, command, frameLayout);
			}
		} else if (extraCommand.startsWith("beautifulweatherads") || extraCommand.startsWith("beautifulweatheradsdemo")) {
			// An item matches only if its tag equals the whole command. Each matching item
			// overwrites adRule. url, weight and title come from the last match whose rule was
			// found, with its params applied first when available. A launch needs both a rule and
			// a url.
			AdRuleSet ruleSet = ExtraCommandManager.getInstance().getRuleSet();
			if (ruleSet != null) {
				ArrayList<AdRuleItem> itemList = ruleSet.getItems();

				String url = null;
				String title = null;
				float weight = -1;
				AdRule adRule = null;

				for (AdRuleItem item : itemList) {

					Logger.getInstance().debug("tag:" + item.getTag() + ",current tag:" + extraCommand);
					if (item.getTag().equals(extraCommand)) {
						adRule = ExtraCommandManager.getInstance().getRule(item);
						if (adRule != null) {
							AdParams param = ExtraCommandManager.getInstance().getParams(adRule);
							if (param != null) {
								adRule.applyParams(0, 0, param.getName(), param.getType(), param.getUrl(), param.getHeightRatio(), param.getWidthRatio(), param.getPackageName(), param.getMinVersionCode(), param.getLaunchAction(),
										"");
							}
							url = adRule.getUrl();
							weight = adRule.getWidthRatio();
							title = adRule.getName();
							Logger.getInstance().debug("WDivSW:" + weight);
						}
					}
				}

				if (adRule != null && url != null) {
					// Launched through startIntent, so it goes to the unlock handler when one is
					// set, and it is tracked.
					Intent intent = new Intent("com.velvotia.lockscreen.StartLockscreenTempActivity");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 必须要加
					Bundle bundle = new Bundle();
					bundle.putString("channel", FrameworkCfg.getChannel());
					bundle.putString("title", title);
					bundle.putString("tag", extraCommand);
					bundle.putString("url", url);
					bundle.putFloat("WDivSW", weight);
					intent.putExtras(bundle);
					startIntent(intent);
				}
			}
		}
	}

	@Override
	public final ScreenView createScreenImage(int width, int height, Bitmap.Config config) {
		return engine.createImage(width, height, config);
	}

	@Override
	public final void startIntent(Intent intent) {
		// Tracking happens after dispatch in both branches and uses the intent's URI form.
		Logger.getInstance().debug("EngineManager", "startActivity handle xml intent == " + intent);
		if (unlockHandler != null) {
			unlockHandler.dispatchIntent(intent);
		} else {
			appContext.startActivity(intent);
		}
		String target = intent.toUri(0);
		ActionTracker.getInstance().track(target);
	}

	@Override
	public final void handleShowAndHideTargets() {
		// If fetching the rule set fails, it stays null, and no tag is shown or hidden.
		AdRuleSet ruleSet = null;
		try {
			ruleSet = ExtraCommandManager.getInstance().getRuleSet();
		} catch (Exception e) {
			e.printStackTrace();
			ruleSet = null;
		} catch (Throwable e) {

		}
		if (ruleSet != null) {
			ArrayList<AdRuleItem> itemList = ruleSet.getItems();
			Logger.getInstance().debug("strategys:" + itemList);

			// Each item's tag is activated on the controller when shouldShow allows it; otherwise
			// it is reported as hidden.
			for (AdRuleItem item : itemList) {
				if (ExtraCommandManager.getInstance().shouldShow(item)) {
					Logger.getInstance().debug("handleShowAndHideTarget,show tag:" + item.getTag());
					screenHost.controller.activate(item.getTag());
				} else {
					Logger.getInstance().debug("handleShowAndHideTarget,hide tag:" + item.getTag());
					screenHost.controller.onTagHidden(item.getTag());
				}
			}
		}
	}

	public final void showWindow(){
		// While a game activity is active, the host stays hidden and a show broadcast is sent
		// instead.
		if(gameActive){
			Intent showIntent = new Intent("show");
	        appContext.sendBroadcast(showIntent);
		}else{
			screenHost.show();
		}
	}
	
	public final void hideWindow(){
		// While a game runs, hiding is requested by broadcast rather than on the host.
		if(gameActive){
			Intent hideIntent = new Intent("hide");			        
			appContext.sendBroadcast(hideIntent);
		}else{
			screenHost.hide();
		}
	}
	
	public final void pauseHost(){
		screenHost.controller.pauseHost();
	}
	
	public final void resumeHost(){
		screenHost.controller.resumeHost();
	}
	
}
