/*
 * Builds the launcher activity that package manager resolution finds, gives it about a second to
 * load, and then renders the decor view into a PNG. Unlike Gallery216669Test, it leaves AsyncTask
 * on its usual executor, so loads run on real background threads while the loop idles the main
 * looper.
 */
package com.syverex.bonjourmonamour;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start in its host, Robolectric (not a test): resolves the launcher activity from the
 * manifest as a phone's launcher does, shows it, lets the thumbnails load and draws the window
 * into target/start.png. Run with mvn test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		// resolveActivity returns null when the manifest has no launcher entry for the package,
		// and reading activityInfo then throws NullPointerException.
		ActivityInfo info = context.getPackageManager().resolveActivity(intent, 0).activityInfo;
		// Makes the intent explicit, so the activity receives the intent a launcher would send.
		intent.setClassName(info.packageName, info.name);
		// asSubclass throws ClassCastException at once if the resolved class is not an Activity.
		Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent)
				.setup().get();
		// The thumbnails load on background threads; their results arrive on the main looper.
		for (int i = 0; i < 20; i++) {
			// Twenty rounds of 50 ms give the loads about one second; a load slower than that is
			// missing from the picture.
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		View window = activity.getWindow().getDecorView();
		// With w360dp-h640dp at xhdpi (density 2), the configured screen is 720 by 1280 px.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		// The NATIVE graphics mode makes this draw produce real pixels.
		window.draw(new Canvas(picture));
		// The relative path resolves against the working directory, for Maven the module root.
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality of 100 is ignored.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Drawn: " + png.getAbsolutePath());
	}
}
