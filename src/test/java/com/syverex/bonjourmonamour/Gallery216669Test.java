/*
 * Robolectric tests for the gallery grid, the detail screen and the share and wallpaper actions of
 * the grid's context menu. setUp routes every AsyncTask to a paused executor. Image loads
 * therefore run only when finishLoads drains that executor and then idles the main looper to
 * deliver onPostExecute. startGallery builds the grid and loads its thumbnails this way. Colours
 * are checked on the top-left pixel only, channel by channel within 4, so small decoding
 * differences pass.
 */
package com.syverex.bonjourmonamour;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore.Images;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class Gallery216669Test {

	/** The placeholder photos' colours, in the order of the photo arrays. */
	static final int[] COLOURS = { 0xD32F2F, 0x388E3C, 0x1976D2 };

	/**
	 * JUnit makes a new test instance for each test, so each test gets its own queue.
	 */
	private final PausedExecutorService loads = new PausedExecutorService();

	@Before
	public void setUp() {
		// Must run before any activity is built. Otherwise the first thumbnail loads go to the
		// default executor, and finishLoads cannot wait for them.
		ShadowPausedAsyncTask.overrideExecutor(loads);
	}

	Gallery216669 startGallery() {
		Gallery216669 gallery = Robolectric.buildActivity(Gallery216669.class).setup().get();
		// The grid starts its thumbnail loads during setup, so they are drained before the test
		// looks at the cells.
		finishLoads();
		return gallery;
	}

	void finishLoads() {
		loads.runAll();
		// runAll finishes the queued background steps; idle then runs the onPostExecute calls they
		// posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Long-presses the cell and picks an item of its context menu: 0 wallpaper, 1 share. */
	static void chooseFromContextMenu(Gallery216669 gallery, int cell, int item) {
		((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(cell).performLongClick();
		// The context menu is a list in an android.app.AlertDialog, and clickOnItem acts as a tap
		// on the item at that index.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
		// Runs what the chosen action posted, before the caller checks its results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static byte[] bytes(InputStream in) throws IOException {
		// The try-with-resources block closes the stream that was passed in, as well as reading
		// it.
		try (InputStream stream = in) {
			return stream.readAllBytes();
		}
	}

	static File savedCopy(String name) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"BONJOUR MON AMOUR/" + name);
	}

	static void assertColour(int expected, ImageView view) {
		// Checking one pixel is enough because each photo is a single colour.
		assertColour(expected, ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0));
	}

	static void assertColour(int expected, int pixel) {
		// A delta of 4 means an expected 0xD3 (211) accepts 207 through 215.
		assertEquals(Color.red(expected), Color.red(pixel), 4);
		assertEquals(Color.green(expected), Color.green(pixel), 4);
		assertEquals(Color.blue(expected), Color.blue(pixel), 4);
	}

	@Test
	public void gridShowsEachPhotoInItsOwnCell() {
		RecyclerView grid = startGallery().findViewById(R.id.recycler);
		// getChildCount counts only cells that have been laid out, so all three photos must fit on
		// the screen.
		assertEquals(COLOURS.length, grid.getChildCount());
		for (int i = 0; i < COLOURS.length; i++) {
			assertColour(COLOURS[i], (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail));
		}
	}

	@Test
	public void aLoadShowsOnlyOnAViewStillWaitingForItAndIsCachedOnce() {
		Gallery216669 gallery = startGallery();
		String file = "Gallery216669/gallery_0/photo_3.jpg";
		ImageView recycled = new ImageView(gallery);
		// The view waits for photo_1 while the load is for photo_3, as a reused cell would.
		recycled.setTag("Gallery216669/gallery_0/photo_1.jpg");
		// A miss returns null and starts the task.
		assertNull(ImageCache.getInstance(gallery).getBitmap(file, new ImageLoadTask(recycled, file)));
		finishLoads();
		// onPostExecute sees a tag that does not match, so the view gets no drawable.
		assertNull(recycled.getDrawable());
		// The decoded image still reached the cache; null is passed as the task because a hit
		// never uses it.
		assertColour(COLOURS[2], ImageCache.getInstance(gallery).getBitmap(file, null).getBitmap().getPixel(0, 0));
	}

	@Test
	public void tapOpensThePhotoFullSizeAndUpReturnsToTheGrid() {
		Gallery216669 gallery = startGallery();
		RecyclerView grid = gallery.findViewById(R.id.recycler);
		grid.getChildAt(1).performClick();
		Intent started = shadowOf(gallery).getNextStartedActivity();
		assertEquals(new ComponentName(gallery, Gallery216669_Content.class), started.getComponent());
		// The default of -1 makes a missing extra fail rather than pass as 0.
		assertEquals(1, started.getIntExtra("index_position", -1));
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		Gallery216669_Content content = Robolectric.buildActivity(Gallery216669_Content.class, started).setup().get();
		finishLoads();
		assertColour(COLOURS[1], (ImageView) content.findViewById(R.id.photo));
		// Checks the drawable's own height, so a scaled-down image would fail.
		assertEquals(360, ((ImageView) content.findViewById(R.id.photo)).getDrawable().getIntrinsicHeight());

		// Up shows only if the theme's name contains "material" and activity_001_classes is not
		// empty.
		assertTrue((content.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		// clickMenuItem returns onOptionsItemSelected's result, so true means the Up branch ran
		// rather than the fallback.
		assertTrue(shadowOf(content).clickMenuItem(android.R.id.home));
		Intent up = shadowOf(content).getNextStartedActivity();
		// This proves that the first entry of activity_001_classes names Gallery216669.
		assertEquals(new ComponentName(content, Gallery216669.class), up.getComponent());
		assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(content.isFinishing());
	}

	@Test
	public void shareHandsOtherAppsThePhotoThroughTheAssetProvider() throws IOException {
		Gallery216669 gallery = startGallery();
		// Cell 0, item 1: share.
		chooseFromContextMenu(gallery, 0, 1);
		// The started intent is a chooser, and the send intent it offers travels in EXTRA_INTENT.
		Intent send = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The resolver asks FileAssetProvider, which answers image/jpeg.
		assertEquals("image/jpeg", gallery.getContentResolver().getType(stream));
		// Equal bytes show that the provider serves cell 0's asset unchanged.
		assertArrayEquals(bytes(gallery.getAssets().open("Gallery216669/gallery_0/photo_1.jpg")),
				bytes(gallery.getContentResolver().openInputStream(stream)));
	}

	@Test
	public void wallpaperSavesACopyAndOffersItToTheChooser() throws IOException {
		Application application = RuntimeEnvironment.getApplication();
		// With the permission already granted, the wallpaper action saves at once without asking.
		shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Gallery216669 gallery = startGallery();
		// Cell 1, item 0: wallpaper, so the copy should hold photo_2.
		chooseFromContextMenu(gallery, 1, 0);
		assertArrayEquals(bytes(gallery.getAssets().open("Gallery216669/gallery_0/photo_2.jpg")),
				Files.readAllBytes(savedCopy("wallpaper.jpg").toPath()));
		Intent attach = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		// The chooser is offered a MediaStore image row, not the file path.
		assertTrue(attach.getData().toString().startsWith(Images.Media.EXTERNAL_CONTENT_URI + "/"));

		chooseFromContextMenu(gallery, 1, 0);
		// The second save of the same photo is expected as wallpaper1.jpg, next to wallpaper.jpg
		// rather than over it.
		assertTrue(savedCopy("wallpaper1.jpg").exists());
	}

	@Test
	public void wallpaperGoesStraightToTheSystemWhenNoAppAnswers() {
		Application application = RuntimeEnvironment.getApplication();
		shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// With this on, startActivity throws for intents that nothing resolves, so no app answers
		// the chooser.
		shadowOf(application).checkActivities(true);
		Gallery216669 gallery = startGallery();
		chooseFromContextMenu(gallery, 2, 0);
		// The photo from cell 2 reached the system wallpaper directly.
		assertColour(COLOURS[2], shadowOf(WallpaperManager.getInstance(application))
				.getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));

		// The test sends the broadcast itself; after idle delivers it, the app shows the toast.
		application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wallpaperAsksForPermissionAfterTheRationale() {
		// A rationale is due, so the wallpaper action shows its explanation dialog before asking.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		Gallery216669 gallery = startGallery();
		chooseFromContextMenu(gallery, 0, 0);
		((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
				.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Request code 2 is the code fed back to onRequestPermissionsResult below.
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
		// Taking this intent off the queue leaves later checks to see only what the app itself
		// starts.
		shadowOf(gallery).getNextStartedActivity(); // the host's permission screen
		String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE };

		// The callback is called directly with the user's answer, as the system would after the
		// prompt.
		gallery.onRequestPermissionsResult(2, permissions, new int[] { PackageManager.PERMISSION_DENIED });
		assertFalse(savedCopy("wallpaper.jpg").exists());
		// A denial saves nothing and starts nothing.
		assertNull(shadowOf(gallery).getNextStartedActivity());

		gallery.onRequestPermissionsResult(2, permissions, new int[] { PackageManager.PERMISSION_GRANTED });
		assertTrue(savedCopy("wallpaper.jpg").exists());
		// Once granted, the postponed save runs and the chooser opens.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
	}
}
