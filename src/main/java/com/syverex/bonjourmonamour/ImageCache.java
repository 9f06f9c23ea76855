/*
 * getInstance lazily creates one instance per process; it is synchronized, and it ignores its
 * context. The LruCache holds at most 32 entries, because each entry counts as size 1 when sizeOf
 * is not overridden. A miss starts the caller's task, which stores the result through put.
 */
package com.syverex.bonjourmonamour;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app's decoded asset images, keyed by asset path.
 */
public final class ImageCache {

	private static ImageCache instance;

	private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>(32);

	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	/**
	 * Returns the cached image, or starts the task that loads it and returns null.
	 */
	public BitmapDrawable getBitmap(String assetPath, ImageLoadTask loadTask) {
		BitmapDrawable value = cache.get(assetPath);
		if (value == null) {
			// The task is touched only on a miss, so a caller sure of a hit may pass null.
			loadTask.execute();
		}
		return value;
	}

	void put(String assetPath, BitmapDrawable value) {
		cache.put(assetPath, value);
	}
}
