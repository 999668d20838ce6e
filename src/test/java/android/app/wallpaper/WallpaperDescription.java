package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its methods, and
 * android-all 35 lacks it, so WallpaperManager would fail to load under SDK 35 (Robolectric issue
 * 11520). The class only has to exist: nothing on SDK 35 calls those methods.
 */
public final class WallpaperDescription {
}
