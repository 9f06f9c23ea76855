/*
 * Reads the theme from the package manager rather than from the live context theme, so a setTheme
 * call at runtime is not seen.
 */
package com.syverex.bonjourmonamour;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

final class ThemeResolver {

	/**
	 * The theme an activity runs with: its manifest entry's, else the application's.
	 */
	static int getThemeResId(Context context) {
		if (context instanceof Activity) {
			try {
				// getThemeResource already falls back to the application theme when the activity
				// entry sets none. The last line therefore covers only contexts that are not
				// activities and components that are not found.
				return context.getPackageManager().getActivityInfo(((Activity) context).getComponentName(), 0)
						.getThemeResource();
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return context.getApplicationInfo().theme;
	}
}
