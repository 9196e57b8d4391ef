package com.quadetia.engine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;

import com.quadetia.engine.api.EngineCore;
import com.quadetia.engine.api.LoadCallback;
import com.quadetia.engine.manager.EngineManager;
import com.quadetia.screen.ScreenView;

/**
 * Stand-in for the theme engine's renderer core (not rebuilt). It only lets the framework run:
 * screens are the ScreenHost's container, images are plain bitmaps, load levels and pauses do
 * nothing.
 */
public class RenderEngine implements EngineCore {
    private EngineManager engine;

    public void attachEngine(EngineManager engine) {
        this.engine = engine;
    }

    public void release() {
    }

    public void reset() {
    }

    public void onClose() {
    }

    public void setDisplayed(boolean displayed) {
    }

    public void prepare() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void setMinForceLoad(int minLevel) {
    }

    public void setMaxForceLoad(int maxLevel) {
    }

    public ScreenView openScreen(String tag, float value, int style) {
        return engine.getScreenHost().screenView;
    }

    public ScreenView createImage(int width, int height, Bitmap.Config config) {
        FrameLayout image = new FrameLayout(engine.getScreenHost().screenView.container.getContext());
        image.setBackground(new BitmapDrawable(image.getResources(), Bitmap.createBitmap(width, height, config)));
        return new ScreenView(image);
    }

    public void pause(long time) {
    }

    public void onDetach() {
    }

    public int getStatus(String url, float value) {
        return 0;
    }

    public Bitmap loadBitmap(String url, float value, int level) {
        return BitmapFactory.decodeFile(url);
    }

    public void preload(String uri, float value, boolean force) {
    }

    public void preloadWithCallback(String uri, float value, LoadCallback loadCallback) {
    }

    public void loadWithCallback(String uri, float value, LoadCallback loadCallback) {
    }

    public void endLoad() {
    }

    public int getLevel(String tag, float value) {
        return 0;
    }

    public void clearOverlay() {
    }
}
