package com.syverex.bonjourmonamour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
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

	@Test
	public void tapOpensThePhotoFullSizeAndUpReturnsToTheGrid() {
		Gallery216669 gallery = startGallery();
		RecyclerView grid = gallery.findViewById(R.id.recycler);
		grid.getChildAt(1).performClick();
		Intent started = shadowOf(gallery).getNextStartedActivity();
		assertEquals(new ComponentName(gallery, Gallery216669_Content.class), started.getComponent());
		assertEquals(1, started.getIntExtra("index_position", -1));
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		Gallery216669_Content content = Robolectric.buildActivity(Gallery216669_Content.class, started).setup().get();
		finishLoads();
		assertColour(COLOURS[1], (ImageView) content.findViewById(R.id.photo));
		assertEquals(360, ((ImageView) content.findViewById(R.id.photo)).getDrawable().getIntrinsicHeight());

		assertTrue((content.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		assertTrue(shadowOf(content).clickMenuItem(android.R.id.home));
		assertEquals(new ComponentName(content, Gallery216669.class), shadowOf(content).getNextStartedActivity().getComponent());
		assertTrue(content.isFinishing());
	}
}
