/*
 * Two constant switches steer how a wallpaper is offered; openChooserFallback is the only method
 * that acts.
 */
package com.syverex.bonjourmonamour;

import android.app.Activity;
import android.content.Intent;

/**
 * This build forces no chooser and has no fallback picker, so with no app to answer the chooser
 * the photo goes straight to WallpaperManager.
 */
final class WallpaperHelper {

	static boolean isChooserForced() {
		return false;
	}

	static boolean hasChooserFallback() {
		return false;
	}

	/**
	 * Opens the system's wallpaper picker.
	 */
	static void openChooserFallback(Activity activity) {
		// startActivity throws ActivityNotFoundException if no app handles ACTION_SET_WALLPAPER.
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
