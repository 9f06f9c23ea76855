package com.syverex.bonjourmonamour;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class Gallery216669Test {

	/** The placeholder photos' colours, in the order of the photo arrays. */
	static final int[] COLOURS = { 0xD32F2F, 0x388E3C, 0x1976D2 };

	private final PausedExecutorService loads = new PausedExecutorService();

	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(loads);
	}

	Gallery216669 startGallery() {
		Gallery216669 gallery = Robolectric.buildActivity(Gallery216669.class).setup().get();
		finishLoads();
		return gallery;
	}

	void finishLoads() {
		loads.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void assertColour(int expected, ImageView view) {
		int pixel = ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
		assertEquals(Color.red(expected), Color.red(pixel), 4);
		assertEquals(Color.green(expected), Color.green(pixel), 4);
		assertEquals(Color.blue(expected), Color.blue(pixel), 4);
	}

	@Test
	public void gridShowsEachPhotoInItsOwnCell() {
		RecyclerView grid = startGallery().findViewById(R.id.recycler);
		assertEquals(COLOURS.length, grid.getChildCount());
		for (int i = 0; i < COLOURS.length; i++) {
			assertColour(COLOURS[i], (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail));
		}
	}
}
