/*
 * Starts the given intent from the given activity, so callers need no activity method of their
 * own.
 */
package com.syverex.bonjourmonamour;

import android.app.Activity;
import android.content.Intent;

final class ActivityLauncher {

	static void launch(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
