/*
 * Shares the current lock-screen wallpaper to Facebook as an Open Graph action through a
 * ShareDialog. The wallpaper bitmap is composed with the info zone and captions on top, plus the
 * music player when caption info exists. onResume starts the share, and sharingInProgress keeps
 * onPause from finishing the activity while the Facebook dialog covers it. Results come back
 * through onActivityResult to callbackManager, which routes them to ShareResultCallback and
 * LoginResultCallback. ProfileChangeTracker reruns a pending POST_PHOTO action, and pendingAction
 * survives recreation through the saved-instance bundle.
 */
package com.torlarex.locker.keyguard.facebook;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import com.pritevik.storylocker.entity.Wallpaper;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.widget.ShareDialog;
import com.torlarex.locker.R;
import com.torlarex.locker.keyguard.haokan.KeyguardUiController;
import com.torlarex.locker.keyguard.infozone.KeyguardInfoZone;
import com.torlarex.locker.keyguard.music.PlayerLayout;
import com.torlarex.locker.keyguard.view.CaptionsView;

import java.util.ArrayList;
import java.util.List;

public class FacebookShareActivity extends Activity {

    /**
     * 待分享内容
     */
    enum PendingAction {
        NONE, POST_PHOTO, POST_STATUS_UPDATE
    }

    /**
     * Bundle key under which the enum name of pendingAction is saved and restored.
     */
    private final String pendingActionKey = "com.torlarex.lockerfacebook:PendingAction";

    /**
     * Package-private so the login and profile callbacks can read and reset it;
     * handlePendingAction acts only on POST_PHOTO.
     */
    PendingAction pendingAction = PendingAction.NONE;


    /**
     * Immutable copy of the composed wallpaper that SharePhoto carries; the composed original is
     * recycled once it is copied.
     */
    private Bitmap photoBitmap;

    private CallbackManager callbackManager;

    private ShareDialog shareDialog;

    // 分享进行中标志
    private boolean sharingInProgress = false;

    private FacebookCallback<Sharer.Result> shareCallback = new ShareResultCallback(this);

    private ProfileTracker profileTracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.facebook_share_layout);

        // 初始化Facebook callback
        callbackManager = CallbackManager.Factory.create();
        // Login results reach LoginResultCallback through the same callbackManager that
        // onActivityResult feeds.
        LoginManager.getInstance().registerCallback(callbackManager, new LoginResultCallback(this));

        // 初始化share dialog
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, shareCallback);

        if (savedInstanceState != null) {
            String name = savedInstanceState.getString(pendingActionKey);
            // valueOf throws on an unknown name; the stored value is written by
            // onSaveInstanceState from pendingAction.name().
            pendingAction = PendingAction.valueOf(name);
        }

        // 用户profile信息变更时，执行待处理操作
        profileTracker = new ProfileChangeTracker(this);
    }


    /**
     * 获取要分享的壁纸数据的bitmap
     */
    private Bitmap captureWallpaperBitmap() {
        // Switching the captions to the content state before their drawing cache is built makes
        // the shared image show that state.
        CaptionsView captions = KeyguardUiController.getInstance().getCaptionsView();
        captions.moveToContentState();
        KeyguardInfoZone indicator = KeyguardUiController.getInstance().getInfoZone();
        Wallpaper listWallpaper = KeyguardUiController.getInstance().getListWallpaper();
        //获取分享图片内容
        Bitmap wpBitmap = KeyguardUiController.getInstance().getWallpaperBitmap(getApplicationContext(), false);
        // Each overlay draws onto a fresh bitmap and recycles the previous one, so only the latest
        // wpBitmap is usable, and layers added later sit on top. A null wallpaper bitmap stays
        // null through every overlay, which buildShareContent checks.
        wpBitmap = overlayBitmap(wpBitmap, getViewBitmap(indicator), indicator.getX(), indicator.getY());
        wpBitmap = overlayBitmap(wpBitmap, getViewBitmap(captions), captions.getX(), captions.getY());
        if (listWallpaper != null && listWallpaper.getCaptionInfo() != null) {
            PlayerLayout playerLayout = KeyguardUiController.getInstance().getPlayerLayout();
            wpBitmap = overlayBitmap(wpBitmap, getViewBitmap(playerLayout), playerLayout.getX(), playerLayout.getY());
            playerLayout.setDrawingCacheEnabled(false);
        }

        //还原状态
        captions.setDrawingCacheEnabled(false);
        indicator.setDrawingCacheEnabled(false);

        return wpBitmap;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens the dialog once; the return from the Facebook dialog does not open it again.
        if (!sharingInProgress) {
            performShare();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(pendingActionKey, pendingAction.name());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the Facebook SDK dispatch login and share results to the callbacks registered in
        // onCreate.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        // While the Facebook dialog is in front the flag is true and the activity stays;
        // otherwise, leaving the activity finishes it.
        if (!sharingInProgress) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the tracker so that profile changes no longer call handlePendingAction on this
        // destroyed activity.
        profileTracker.stopTracking();
    }


    /**
     * 根据actionPending执行相应操作
     */
    final void handlePendingAction() {
        PendingAction previouslyPendingAction = pendingAction;
        // Cleared before acting, so a second notification finds NONE and does nothing.
        pendingAction = PendingAction.NONE;

        switch (previouslyPendingAction) {
            case POST_PHOTO:
                performShare();
                break;
            default:
                break;
        }
    }

    /**
     * 分享图片到Facebook
     */
    final void performShare() {
        // Toggles rather than sets. The first call makes it true, and a second call, such as one
        // from LoginResultCallback, flips it back to false, so a later onPause would finish the
        // activity.
        sharingInProgress = !sharingInProgress;
        if (isFacebookInstalled()) {
            hideGuideAndPostDelayed();
            ShareOpenGraphContent content = buildShareContent();
            if (content != null) {
                // The outcome comes back through onActivityResult to ShareResultCallback.
                shareDialog.show(content);
            } else {
                finish();
            }
        } else {
            // 提示安装Facebook
            KeyguardUiController.getInstance().onPageSelected(R.string.install_facebook);
            finish();
        }
    }

    /**
     * Returns null when capturing fails. Otherwise the photo is wrapped in an Open Graph object
     * and action, and the preview property name "wallpaper" matches the key under which the object
     * is put into the action.
     */
    public ShareOpenGraphContent buildShareContent() {
        // 获取分享图片内容
        Bitmap wpBitmap = captureWallpaperBitmap();
        if (wpBitmap == null) {
            return null;
        }
        // The copy is not mutable; wpBitmap can be recycled right after because only the copy is
        // used from here on.
        photoBitmap = wpBitmap.copy(wpBitmap.getConfig(), false);
        wpBitmap.recycle();

        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(photoBitmap)
                .setUserGenerated(true)
                .build();
        //构造图片分享类型
        ShareOpenGraphObject object = new ShareOpenGraphObject.Builder()
                .putString("og:type", "mwowlocker:wallpaper")
                .putString("og:title", "Wallpaper")
                .build();
        ShareOpenGraphAction action = new ShareOpenGraphAction.Builder()
                .setActionType("mwowlocker:discover")
                .putObject("wallpaper", object)
                .putPhotoArrayList("image", new ArrayList<SharePhoto>() {{
                    add(photo);
                }})
                .build();

        return new ShareOpenGraphContent.Builder()
                .setPreviewPropertyName("wallpaper")
                .setAction(action)
                .build();
    }

    /**
     * 分享时，隐藏向导，延迟启动
     */
    private void hideGuideAndPostDelayed() {
        // The keyguard page may be null, so the guide is hidden only when the page exists.
        if (KeyguardUiController.getInstance().getKeyguardPage() != null) {
            KeyguardUiController.getInstance().getKeyguardPage().setGuideAlpha(0f);
        }
        getWindow().getDecorView().postDelayed(new DelayedShareTask(this), 300);
    }

    /**
     * 检查是否安装Facebook
     */
    private Boolean isFacebookInstalled() {
        // Result is true only when a package named com.facebook.katana is installed and at least
        // one activity answers the Facebook platform intent; a null package list gives false.
        PackageManager pm = getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(new Intent("com.facebook.platform.PLATFORM_ACTIVITY"), 32);
        boolean installed = false;
        List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
        if (installedPackages != null) {
            for (int i = 0; i < installedPackages.size(); i++) {
                PackageInfo info = installedPackages.get(i);
                if (info.packageName.equals("com.facebook.katana")) {
                    installed = true;
                    break;
                }
            }
        } else {
            return installed;
        }

        return (list.size() == 0)?false:installed;
    }


    /**
     * 图片合成覆盖
     */
    private Bitmap overlayBitmap(Bitmap bgBitmap, Bitmap overBitmap, float left, float top) {
        Bitmap resultBitmap = null;
        if (bgBitmap != null) {
            // The result has the size of the background, so any part of the overlay past its edges
            // is cut off. The background is recycled, so callers must switch to the returned
            // bitmap; a null background returns null.
            resultBitmap = Bitmap.createBitmap(bgBitmap.getWidth(), bgBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resultBitmap);
            canvas.drawBitmap(bgBitmap, 0f, 0f, null);
            canvas.drawBitmap(overBitmap, left, top, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            bgBitmap.recycle();
        }

        return resultBitmap;
    }
    /**
     * 获取传入组件的bitmap
     */
    private Bitmap getViewBitmap(ViewGroup view) {
        // The returned bitmap belongs to the view's drawing cache, so the caller must disable the
        // cache afterwards, as captureWallpaperBitmap does.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

}
