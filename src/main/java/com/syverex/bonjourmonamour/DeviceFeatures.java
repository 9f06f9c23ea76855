/*
 * Holds one fixed switch with no inputs, so its answer never depends on the device.
 */
package com.syverex.bonjourmonamour;

final class DeviceFeatures {

	/**
	 * This build keeps setting the wallpaper on.
	 */
	static boolean isWallpaperDisabled() {
		return false;
	}
}
