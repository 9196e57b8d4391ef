package android.app.wallpaper;

/**
 * Test-only: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 type, which the SDK 35
 * runtime lacks; without it WallpaperManager cannot even load in a test.
 */
public final class WallpaperDescription {
}
