/*
 * Engine operations that EngineManager drives: lifecycle, force-load limits, screen and image
 * creation, and bitmap loading and preloading. EngineManager calls attachEngine from setEngine,
 * sets min and max force load before loading a view, calls endLoad after a synchronous load, calls
 * prepare in initializeServices and calls release in destroy.
 */
package com.quadetia.engine.api;

import android.graphics.Bitmap;

import com.quadetia.engine.manager.EngineManager;
import com.quadetia.screen.ScreenView;

public interface EngineCore {

	public void attachEngine(EngineManager engine);

	public void release();

	public void reset();

	public void onClose();

	public void setDisplayed(boolean displayed);

	public void prepare();

	public void onResume();

	public void onPause();

	public void setMinForceLoad(int minLevel);

	public void setMaxForceLoad(int maxLevel);

	public ScreenView openScreen(String tag, float value, int style);

	public ScreenView createImage(int width, int height, Bitmap.Config config);

	public void pause(long time);

	public void onDetach();

	public int getStatus(String url, float value);

	public Bitmap loadBitmap(String url, float value, int level);

	public void preload(String uri, float value, boolean force);

	public void preloadWithCallback(String uri, float value, LoadCallback loadCallback);

	public void loadWithCallback(String uri, float value, LoadCallback loadCallback);

	public void endLoad();

	public int getLevel(String tag, float value);

	public void clearOverlay();

}
