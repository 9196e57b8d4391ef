package com.quadetia.engine.manager;

import static com.velvotia.framework.ThemeFixture.msg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quadetia.ads.model.AdRule;
import com.quadetia.ads.model.AdRuleItem;
import com.quadetia.ads.model.AdRuleSet;
import com.quadetia.appmain.extracommand.ExtraCommandManager;
import com.quadetia.framework.lockscreen.load.LockscreenService;
import com.velvotia.framework.ThemeFixture;
import com.velvotia.framework.cfg.FrameworkCfg;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

/** A theme's extra commands start a game above the lock screen and show an ad page. */
@RunWith(RobolectricTestRunner.class)
public class EngineManagerTest {
    @After
    public void noRules() {
        ExtraCommandManager.getInstance().setRuleSet(null);
    }

    @Test
    public void playGameAndAdCommands() throws Exception {
        ThemeFixture.reset("");
        Context context = RuntimeEnvironment.getApplication();
        String dir = ThemeFixture.writeTheme(FrameworkCfg.getDirGetter().getDir(context, "lockscreen"), ThemeFixture.manifest(
                "<Image src=\"bg.png\" command=\"play_game:snake 1\"/><Image src=\"bg.png\" command=\"TBHongbao\"/>"
                + "<Image src=\"bg.png\" command=\"play_game:\u8d2a\u5403\u86c7 1\"/>")).getPath();
        AdRule rule = new AdRule();
        rule.applyParams(0, 0, "red packet", "web", "http://localhost/ad", 1f, 0.8f, null, 0, null, "");
        ExtraCommandManager.getInstance().setRuleSet(new AdRuleSet(new ArrayList<AdRuleItem>(
                Collections.singletonList(new AdRuleItem("TBHongbao", rule)))));
        LockscreenService service = new LockscreenService();
        service.onInit(context, null);
        ViewGroup view = (ViewGroup) service.onWrapperCall(msg(6, 1, 0, null));

        view.getChildAt(1).performClick();
        Intent game = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.velvotia.lockscreen.StartLockscreenTempActivity", game.getAction());
        assertEquals("play_game:snake;" + dir + "/game", game.getStringExtra("command"));
        assertEquals(View.INVISIBLE, view.getVisibility());
        context.sendBroadcast(new Intent("finish"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view.getVisibility());

        int children = view.getChildCount();
        view.getChildAt(2).performClick();
        view.getChildAt(2).performClick();
        assertEquals(children + 1, view.getChildCount());
        ViewGroup ad = (ViewGroup) view.getChildAt(children);
        assertTrue(ad.getChildAt(0) instanceof WebView);
        ad.performClick();
        assertEquals(children, view.getChildCount());

        view.getChildAt(3).performClick();
        game = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("play_game:\u8d2a\u5403\u86c7;" + dir + "/game", game.getStringExtra("command"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getIntExtra("screenOrientation", -1));
    }

    @Test
    public void adInAFrameLeavesWhenItsLinkIsTapped() throws Exception {
        ThemeFixture.reset("");
        Context context = RuntimeEnvironment.getApplication();
        ThemeFixture.writeTheme(FrameworkCfg.getDirGetter().getDir(context, "lockscreen"), ThemeFixture.manifest(
                "<Frame name=\"slot\"/><Image src=\"bg.png\" command=\"showWebView:slot\"/>"));
        AdRule rule = new AdRule();
        rule.applyParams(0, 0, "shop", "web", "http://localhost/ad", 1f, 0.8f, null, 0, null, "");
        ExtraCommandManager.getInstance().setRuleSet(new AdRuleSet(new ArrayList<AdRuleItem>(
                Collections.singletonList(new AdRuleItem("showWebView", rule)))));
        LockscreenService service = new LockscreenService();
        service.onInit(context, null);
        ViewGroup view = (ViewGroup) service.onWrapperCall(msg(6, 1, 0, null));

        view.getChildAt(2).performClick();
        ViewGroup frame = (ViewGroup) view.getChildAt(1);
        WebView web = (WebView) ((ViewGroup) frame.getChildAt(0)).getChildAt(0);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost/shop");
        assertEquals(0, frame.getChildCount());
    }
}
