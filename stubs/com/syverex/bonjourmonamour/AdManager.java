// Stand-in for the ad network, which is not rebuilt here: it serves no ad.
package com.syverex.bonjourmonamour;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdManager {

	/**
	 * Serves no ad and leaves the layout empty.
	 */
	public static void loadContentAd(Activity activity, LinearLayout layout) {
	}
}
