// Host stand-in: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class in a method signature, and
// android-all 35 lacks it, so WallpaperManager can't load without it. Nothing calls it.
package android.app.wallpaper;

/**
 * Declares no members, since only the type's presence matters here.
 */
public final class WallpaperDescription {
}
