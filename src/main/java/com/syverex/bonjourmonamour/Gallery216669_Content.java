/*
 * onCreate first lets AndromoActivity set the layout and the action bar. It then picks the file
 * from Gallery216669_photo_files at the "index_position" extra, which is 0 when the extra is
 * absent, and asks the shared ImageCache for it. A cached image is shown at once; otherwise the
 * ImageLoadTask that the cache starts fills the view later. Up leads to the first class in
 * activity_001_classes and is offered only when the theme's name contains "material".
 */
package com.syverex.bonjourmonamour;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Detail screen of the gallery: the full-size photo at the "index_position" extra.
 */
public class Gallery216669_Content extends AndromoActivity {

	/**
	 * One instance is shared by all screens, which works because ThemeHelper keeps no state.
	 */
	private static AndromoActivity.ThemeHelper activityHelper = new AndromoActivity.ThemeHelper();

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery216669_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Detail";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_001_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		return activityHelper.isTheme(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Gallery216669_activity_title);
		ImageView photo = findViewById(R.id.photo);
		// Index 1 picks the second entry, which in the tests is photo_2.jpg, giving
		// "Gallery216669/gallery_0/photo_2.jpg". An index outside the array throws
		// ArrayIndexOutOfBoundsException.
		String file = "Gallery216669/gallery_0/"
				+ getResources().getStringArray(R.array.Gallery216669_photo_files)[getIntent().getIntExtra("index_position", 0)];
		// As in the grid, the tag records the file the view waits for while the load runs.
		ImageLoadTask loadTask = new ImageLoadTask(photo, file);
		// The tag is set before getBitmap can start the task, so the task's result finds the view
		// still waiting for this path.
		photo.setTag(file);
		BitmapDrawable value = ImageCache.getInstance(this).getBitmap(file, loadTask);
		if (value != null) {
			photo.setImageDrawable(value);
			// Clearing the tag marks the view as no longer waiting, so ImageLoadTask's tag check
			// cannot match it afterwards.
			photo.setTag(null);
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_detail_main);
	}
}
