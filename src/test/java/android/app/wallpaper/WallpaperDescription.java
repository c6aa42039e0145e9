package android.app.wallpaper;

/**
 * Host shim: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 type, which the SDK 35
 * jar lacks; without it WallpaperManager can't load under the test host.
 */
public final class WallpaperDescription {
}
