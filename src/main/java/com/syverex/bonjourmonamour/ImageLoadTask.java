/*
 * doInBackground opens and decodes the asset, stores the drawable in ImageCache and returns it.
 * onPostExecute, which runs on the main thread, draws the drawable only if the view's tag still
 * equals the path. Callers set the tag to the path before the task runs and clear it once the view
 * shows an image. A view reused for another path therefore ignores a stale result, yet the image
 * still reaches the cache.
 */
package com.syverex.bonjourmonamour;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset image off the main thread into the cache, then shows it if the view still
 * waits for it.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

	private final ImageView imageView;
	private final String assetPath;

	public ImageLoadTask(ImageView imageView, String assetPath) {
		this.imageView = imageView;
		this.assetPath = assetPath;
	}

	@Override
	protected BitmapDrawable doInBackground(Void... params) {
		Resources resources = imageView.getResources();
		try {
			InputStream in = resources.getAssets().open(assetPath);
			try {
				// decodeStream gives null for data it cannot decode, and the drawable then wraps a
				// null bitmap and is still cached.
				BitmapDrawable value = new BitmapDrawable(resources, BitmapFactory.decodeStream(in));
				ImageCache.getInstance(imageView.getContext()).put(assetPath, value);
				return value;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A missing asset yields null: onPostExecute skips it and nothing is cached.
			return null;
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable value) {
		if (value != null && assetPath.equals(imageView.getTag())) {
			imageView.setImageDrawable(value);
			imageView.setTag(null);
		}
	}
}
