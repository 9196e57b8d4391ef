/*
 * Builds and shows a full-screen translucent overlay holding a WebView ad and a close button,
 * sized from the screen and from the rule that matches the caller's tag. State is kept in
 * package-visible static fields so that AdWebViewClient and the click listener can later remove
 * the overlay and release the WebView. Each call to commonCommand first discards any overlay and
 * WebView left from the previous one. The overlay goes into the given FrameLayout when one is
 * passed; otherwise it goes into the engine's screen container with a fade-in.
 */
package com.quadetia.appmain.extracommand;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadetia.ads.ActionTracker;
import com.quadetia.ads.model.AdParams;
import com.quadetia.ads.model.AdRule;
import com.quadetia.ads.model.AdRuleItem;
import com.quadetia.ads.model.AdRuleSet;
import com.quadetia.ads.model.stats.StatsEvent;
import com.quadetia.appmain.citycode.CommonUtil;
import com.quadetia.appmain.citycode.Logger;
import com.quadetia.engine.manager.EngineManager;
import com.quadetia.util.BitmapLoader;

/**
 * 额外指令业务操作类
 */
public class ExtraCommandUtil {
	/**
	 * Kept from the first call only; later calls use their own context for sizing and views but do
	 * not store it.
	 */
	static Context mContext = null;
	static EngineManager mEM = null;
	static String mTag = null;
	static WebView mWebView = null;
	static RelativeLayout mLayout = null;
	static FrameLayout mFrameLayout = null;
	/**
	 * The rule found for the current tag; it keeps its value from an earlier call when no item
	 * matches.
	 */
	static AdRule mRule = null;
	
	/**
	 * Optional object exposed to page scripts as androidObj; it must be set before commonCommand
	 * to reach that call's WebView.
	 */
	private static ExtraJsInterface mIExtraCommandUtilJSInterface;
	public static void setIExtraCommandUtilJSInterface(
			ExtraJsInterface mIExtraCommandUtilJSInterface) {
		ExtraCommandUtil.mIExtraCommandUtilJSInterface = mIExtraCommandUtilJSInterface;
	}
	/**
	 * Default ad page, replaced by the matched rule's URL and kept for later calls.
	 */
	private static String mUrl = "http://promo.example/ad_hongbao/";

	/**
	 * One client and one click listener instance are shared by every WebView this class creates.
	 */
	private static WebViewClient mClient = new AdWebViewClient();
	
	private static View.OnClickListener onClickListener = new ClickDismissListener();
	
	/**
	 * 额外指令打开红包广告,广告位于屏幕中央 具体规则从ExtraCommandManager中获取
	 * 
	 * @param mEM
	 *            管理类实例
	 * @param mContext
	 *            上下文环境
	 * @param apkDir
	 *            apk位置
	 * @param mTag
	 *            广告tag
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public static void commonCommand(EngineManager mEM, Context mContext,
			String apkDir, String mTag, FrameLayout mFrameLayout) {
		
		StatsEvent.setClientInfo(CommonUtil.getClientInfo(mContext));
		
		ActionTracker.getInstance().track(new StatsEvent(mTag, "ExtraCommand"));
		ExtraCommandUtil.mEM = mEM;
		ExtraCommandUtil.mTag = mTag;
		ExtraCommandUtil.mFrameLayout = mFrameLayout;
		if(ExtraCommandUtil.mContext == null) ExtraCommandUtil.mContext = mContext;
		float scale = mContext.getResources().getDisplayMetrics().density;

		int width = mContext.getResources().getDisplayMetrics().widthPixels;
		int height = mContext.getResources().getDisplayMetrics().heightPixels;
		// The default size is 90% of the screen width at a 480:523 aspect, e.g. a 1080-pixel-wide
		// screen gives 972 by 1059.
		int adWidth = width * 9 / 10;
		int adHeight = (adWidth * 523) / 480;
		
		AdRuleSet ruleSet = ExtraCommandManager.getInstance().getRuleSet();
		if (ruleSet != null) {
			for (AdRuleItem ruleItem : ruleSet.getItems()) {
				Logger.getInstance().debug(
						"tag:" + ruleItem.getTag() + ",current tag:" + mTag);
				// Every item is checked; if several items share the tag, the last one with a rule
				// decides mRule, the URL and the size.
				if (ruleItem.getTag().equals(mTag)
						&& (mRule = ExtraCommandManager.getInstance().getRule(ruleItem)) != null) {
					
					AdParams config = ExtraCommandManager.getInstance().getParams(mRule);
					// Params returned for the rule, when present, are applied to it before its URL
					// and ratios are read.
					if (config != null)
						mRule.applyParams(0, 0, config.getName(), config.getType(),
								config.getUrl(), config.getHeightRatio(), config.getWidthRatio(),
								config.getPackageName(), config.getMinVersionCode(),
								config.getLaunchAction(), "");
					
					mUrl = mRule.getUrl();
					// A width ratio of 1 or more means the full screen size; otherwise, e.g. ratio
					// 0.8 and height ratio 1.2 on a 1080-pixel width give 864 by 1036 after
					// truncation.
					if (mRule.getWidthRatio() >= 1) {
						adWidth = width;
						adHeight = height;
					} else {
						adWidth = (int) (width * mRule.getWidthRatio());
						adHeight = (int) (adWidth * mRule.getHeightRatio());
					}

					Logger.getInstance().debug(
							"width:" + adWidth + ",height:" + adHeight);
				}
			}
			// The previous overlay and WebView are removed before new ones are built, so repeated
			// calls do not stack overlays from this class.
			if (mLayout != null) {
				if (mLayout.getParent() instanceof ViewGroup) {
					((ViewGroup) mLayout.getParent()).removeView(mLayout);
				}
				mLayout.destroyDrawingCache();
				mLayout.removeAllViews();
				mLayout = null;
			}
			if (mWebView != null) {
				mWebView.destroy();
				mWebView = null;
			}
			//全屏半透明遮罩层
			mLayout = new RelativeLayout(mContext);
			mLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			mLayout.setBackgroundColor(0x7F000000);
			
			//广告内容的控件
			mWebView = new WebView(mContext.getApplicationContext());

			mWebView.setWebViewClient(mClient);

			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.getSettings().setUseWideViewPort(true);
			mWebView.getSettings().setLoadWithOverviewMode(true);
			mWebView.requestFocus();
			mWebView.setVerticalScrollBarEnabled(false);
			mWebView.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			
			mWebView.loadUrl(mUrl);
			mWebView.setOnClickListener(onClickListener);
			if(Build.VERSION.SDK_INT >= 11){
				mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
			if(mIExtraCommandUtilJSInterface != null){
				mWebView.addJavascriptInterface(mIExtraCommandUtilJSInterface, "androidObj");
			}

			//关闭按钮
			ImageView closeButton = new ImageView(mContext);
			closeButton.setImageBitmap(
					BitmapLoader.loadBitmap(apkDir+"/close.png",scale/3));
			closeButton.setClickable(true);
			closeButton.setOnClickListener(onClickListener);

			//配置广告内容控件，用以居中显示
			mWebView.setId(1);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(adWidth, adHeight);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			mLayout.addView(mWebView, lp);
			
			//配置关闭按钮，用以在广告控件右上角
			closeButton.setId(2);
			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp2.addRule(RelativeLayout.ALIGN_RIGHT,1);
			lp2.addRule(RelativeLayout.ALIGN_TOP,1);
			mLayout.addView(closeButton,lp2);
			
			//加上点击监听
			mLayout.setOnClickListener(onClickListener);
			if (mFrameLayout != null) {
				mFrameLayout.addView(mLayout);
			} else {
				// The fade-in runs only on the engine container path and only where ValueAnimator
				// exists, from API 11.
				if(Build.VERSION.SDK_INT >= 11){
					animationToDisplay(mWebView, closeButton);
				}
				mEM.getScreenHost().screenView.container.addView(mLayout);
			}
		}
	}
	/**
	 * Fades animationTarget from transparent to opaque over 500 ms with an accelerating curve.
	 * displayTarget is set to alpha 0 first and faded in afterwards by a second animator; a null
	 * animationTarget skips both.
	 */
	private static void animationToDisplay(View animationTarget,View displayTarget){
		if(animationTarget != null){
			if(displayTarget != null){
				displayTarget.setAlpha(0);
			}
            ValueAnimator valueAnimator = new ValueAnimator();
            valueAnimator.setInterpolator(new AccelerateInterpolator());
            valueAnimator.setDuration(500);
            valueAnimator.setFloatValues(0, 1);
            AlphaUpdateListener alphaListener = new AlphaUpdateListener(animationTarget);
            valueAnimator.addUpdateListener(alphaListener);
            valueAnimator.start();
            
            animationToDisplayCloseBtn(displayTarget);
		}
	}
	/**
	 * The 500 ms start delay matches the ad's fade length, so the close button begins to appear
	 * only once the ad is fully shown.
	 */
	private static void animationToDisplayCloseBtn(View displayTarget){
        if(displayTarget != null){
        	ValueAnimator valueAnimator = new ValueAnimator();
        	valueAnimator.setInterpolator(new AccelerateInterpolator());
        	valueAnimator.setDuration(500);
        	valueAnimator.setFloatValues(0, 1);
        	CloseButtonAlphaListener alphaListener = new CloseButtonAlphaListener(displayTarget);
        	valueAnimator.addUpdateListener(alphaListener);
        	valueAnimator.setStartDelay(500);
        	valueAnimator.start();
        }
	}
}
