/*
 * onCreate calls the subclass's setContentView before it reads the action bar. It then hides the
 * bar when the toolbar is off, or shows Up only when the parent is reachable and at least one
 * parent class name exists. Pressing Up starts the first named parent with FLAG_ACTIVITY_CLEAR_TOP
 * and finishes this screen, so the parent already on the back stack is reused rather than stacked
 * again. ThemeHelper reads the name of the theme in the manifest through ThemeResolver, which
 * subclasses can use to answer isParentReachable.
 */
package com.syverex.bonjourmonamour;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: lays out the content and sets up the action bar, with Up leading to
 * the first parent class that the screen names.
 */
public abstract class AndromoActivity extends AppCompatActivity {

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract boolean getHandleCustomWindowColor();

	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isDetailActivity();

	protected abstract boolean isParentReachable();

	protected abstract boolean isToolbarEnabled();

	protected abstract void setContentView();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set first, so the support action bar is read once the window's content
		// exists.
		setContentView();
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			if (!isToolbarEnabled()) {
				actionBar.hide();
			} else if (isParentReachable() && getParentClassNamesArray().length > 0) {
				actionBar.setDisplayHomeAsUpEnabled(true);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			try {
				// The array must hold a fully qualified class name. A name that does not load
				// falls through to the default handling below, and Up then does nothing special.
				Intent parentIntent = new Intent(this, Class.forName(getParentClassNamesArray()[0]));
				parentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(parentIntent);
				finish();
				return true;
			} catch (ClassNotFoundException e) {
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Called when the ad network's delayed load is due; subclasses load their ads here.
	 */
	public void onDelayedAdLoad() {
	}

	/**
	 * Does nothing when the window has no support action bar, for example under a theme without
	 * one.
	 */
	protected void setToolbarTitle(int titleResId) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(titleResId);
		}
	}

	public static class ThemeHelper {

		/**
		 * Tells whether the name of the theme the context runs with contains the word, ignoring
		 * case.
		 */
		public boolean isTheme(Context context, String word) {
			// getResourceEntryName gives the bare name without package or type; a theme named
			// "AppTheme.Material" matches the word "material" because both sides are lower-cased.
			String name = context.getResources().getResourceEntryName(ThemeResolver.getThemeResId(context));
			return name.toLowerCase().contains(word.toLowerCase());
		}
	}
}
