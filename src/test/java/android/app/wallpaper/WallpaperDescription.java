// Robolectric 4.18.1's wallpaper shadow names this Android 16 class, which android-all 15 lacks.
package android.app.wallpaper;

/**
 * Has no members; only the class's presence on the test classpath is needed.
 */
public class WallpaperDescription {
}
