/*
 * Shows the bundled photo assets as a grid of square thumbnails and offers two long-press actions
 * per photo: set it as wallpaper or share it. A tap opens a detail activity with the tapped index.
 * A long press builds a context menu whose item id is the adapter position and whose group id
 * picks the action. Setting a wallpaper first checks storage-write permission, saving the position
 * and request code in fields so the permission callback or the rationale dialog can resume later.
 * It then copies the asset into public Pictures, registers the copy with the media store and
 * offers an attach-data chooser, falling back to WallpaperManager directly.
 */
package com.syverex.bonjourmonamour;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery216669 extends AndromoActivity implements ItemClickListener {
	/**
	 * Request code reused by PermissionRationaleListener; it is set to 2 before any request, which
	 * is the case that onRequestPermissionsResult handles.
	 */
	int pendingRequestCode;
	
	int themeResId = -1;

	/**
	 * Evaluated once when the class loads; it gates the context menu entry and every wallpaper
	 * path.
	 */
	private static boolean canSetWallpaper = (! DeviceFeatures.isWallpaperDisabled());

	/**
	 * Saved before the permission check so that setWallpaper can still run for the right photo
	 * after an asynchronous grant.
	 */
	private int pendingPosition;

	private static boolean canShare = true;

	private int lastIndex = -1;

	/**
	 * Raised just before a direct WallpaperManager write and lowered on an IO failure or by
	 * WallpaperReceiver once the system reports the change; the chooser path never raises it.
	 */
	private boolean wallpaperPending = false;

	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	protected RecyclerView recyclerView;

	protected RecyclerView.LayoutManager layoutManager;

	GalleryAdapter adapter;

	/**
	 * Computed in onCreate from the display size; stays 0 if no recycler view is found.
	 */
	private int thumbnailSize = 0;

	private int spanCount = 0;

	/**
	 * set to 0 to use LinearLayoutManager, 1 to use GridLayoutManager
	 */
	private int layoutType = 1;

	private static AndromoActivity.ThemeHelper activityHelper = new AndromoActivity.ThemeHelper();

	/**
	 * Binds one row per entry of the photo index string array, so the item count is that array's
	 * length.
	 */
	public static final class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ThumbnailHolder> {

		private final LayoutInflater inflater;
		private int thumbSize;
		Resources resources;
		private ImageCache imageCache = null;

		/**
		 * Positions from this array also index Gallery216669_photo_files in getAssetPath, so both
		 * arrays must keep the same order and length.
		 */
		int photoArrayRes = R.array.Gallery216669_photo_index_files;

		String[] photoFiles;
		private final ItemClickListener clickListener;


		public GalleryAdapter(Context context, final int thumbSize, ItemClickListener clickListener) {
			inflater = LayoutInflater.from(context);
			this.imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoArrayRes);
			this.thumbSize = thumbSize;
			this.clickListener = clickListener;
		}


		/* (non-Javadoc)
		 * @see android.support.v7.widget.RecyclerView.Adapter#getItemCount()
		 */
		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(ThumbnailHolder thumbHolder, final int position) {
			// Holders whose layout has no thumbnail view are left unbound.
			if (thumbHolder == null || thumbHolder.thumbnail == null) {
		     return;
		}
		// compute the file name from the position
		String file = "Gallery216669/gallery_0/" + photoFiles[position];
		   ImageLoadTask loadTask = new ImageLoadTask(thumbHolder.thumbnail, file);
		     // The tag is set before the cache lookup and cleared only on a cache hit, so after a
		     // miss the view keeps the path that the load task was created for.
		     thumbHolder.thumbnail.setTag(file);
		     BitmapDrawable value = this.imageCache.getBitmap(file, loadTask);
		     // A non-null drawable means the image was already cached and can be shown at once.
		     if (value != null) {
		   thumbHolder.thumbnail.setImageDrawable(value);
		   thumbHolder.thumbnail.setTag(null);
		}
		}

		@Override
		public final ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailHolder(v, thumbSize, clickListener);
		}

		public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
				View.OnCreateContextMenuListener {

			private ItemClickListener clickListener;
			ImageView thumbnail = null;

			public ThumbnailHolder(View itemView, int thumbSize, ItemClickListener clickListener) {
				super(itemView);
				this.clickListener = clickListener;
				// wire up listener
				itemView.setOnClickListener(this);
				// A menu listener is attached only when at least one action exists, so with both
				// disabled a long press shows nothing.
				if (canSetWallpaper || canShare) {
					itemView.setOnCreateContextMenuListener(this);
				}
				// find thumbnail ImageView
				this.thumbnail = itemView.findViewById(R.id.thumbnail);
				// set dimensions of thumbnail ImageView
				if (this.thumbnail != null) {
					// Forces each thumbnail to a square of the size computed in onCreate, for
					// example 360 by 360 pixels.
					this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
				}
			}

			@Override
			public final void onClick(final View v) {
				if (clickListener != null) {
					// The adapter position is passed through unchanged, including
					// RecyclerView.NO_POSITION.
					int position = getAdapterPosition();
					clickListener.onItemClick(position);
				}
			}

			@Override
		     public final void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
		   int position = getAdapterPosition();
		   menu.setHeaderTitle(R.string.photo_context_menu_title);
		   if (canSetWallpaper) {
		       // Group 1 means wallpaper and group 3 means share; the item id carries the
		       // position, which onContextItemSelected reads back with getItemId.
		       menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
		    }
		            if (canShare) {
		                menu.add(3, position, 0, R.string.photo_context_menu_share);
		 }
		        }
			}
		}

	/**
	 * Copies the asset at the given position to the public pictures folder.
	 */
	private Uri saveImageFile(final int position, final boolean isWallpaper) {
		// Copies the asset to the public Pictures folder and returns the file URI of the copy; an
		// empty asset path or a failed copy yields null.
		String assetFile = getAssetPath(position);
		Uri imageUri = null;
		File imageFile = null;
		if (assetFile != "") {
			imageUri = Uri.parse(assetFile);
			if (imageUri != null) {
				File outputFile = null;
				String prefix = imageUri.getLastPathSegment();
				// Keeps the extension with its dot, so "sunset.png" gives ".png".
				String postfix = (prefix.substring(prefix.lastIndexOf(".")));
				// Wallpaper copies are renamed "wallpaper" with the original extension, for
				// example "sunset.png" becomes "wallpaper.png"; other copies keep their own name.
				if (isWallpaper) {
					if (prefix == null || "".equals(prefix)) {
						prefix = "wallpaper";
						postfix = ".jpg";
					} else {
						postfix = (prefix.substring(prefix.lastIndexOf(".")));
						prefix = "wallpaper";
					}
				} else if (prefix == null || "".equals(prefix)) {
					prefix = "image";
					postfix = ".jpg";
				}
				// From API 8 the platform call supplies the public Pictures directory; older
				// devices build the same path from the storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					outputFile = new File(Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator
							+ "BONJOUR MON AMOUR");
			}
			else {
					outputFile = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
							+ File.separator + "BONJOUR MON AMOUR");
			}
			     // Creates the whole folder chain on first use.
			     if (!outputFile.exists()) {
			  outputFile.mkdirs();
			 }
				String imageFilePath = outputFile.getAbsolutePath();
				if (imageFilePath != null) {
					imageFilePath = uniqueFileName(imageFilePath, prefix, postfix);
				}
				if (imageFilePath != null) {
					imageUri = Uri.parse(imageFilePath);
			     if (imageUri != null) {
			          imageFile = new File(imageUri.getPath());
				} else {
					imageUri = null;
				}
			} else {
				imageUri = null;
				imageFile = null;
			}
			if (imageFile != null) {
				try {
					// openFd works only for assets stored uncompressed in the package; an
					// IOException here or during the copy makes the method return null.
					copyAssetToFile(getResources().getAssets().openFd(assetFile), imageFile);
					// trigger media rescan
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
                 } catch (IOException e) {
				e.printStackTrace();
				imageUri = null;
               }
             }
            }
        }
		return imageUri;
	}

	/**
	 * Looks up the media store entry for the file, inserting one if the file exists.
	 */
	private static Uri findOrInsertMediaUri(final Context context, final File imageFile) {
		// Looks up the row whose DATA column equals the absolute path and takes the first match;
		// with no match and an existing file it inserts a row holding only DATA; otherwise it
		// returns null.
		String path = imageFile.getAbsolutePath();
		Uri imageUri = null;
		Cursor cursor = context.getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI, new String[] { Images.Media._ID },
				Images.ImageColumns.DATA + "=? ", new String[] { path }, null);
		if (cursor != null && cursor.moveToFirst()) {
			int columnId = cursor.getColumnIndex(Images.Media._ID);
			int id = cursor.getInt(columnId);
			imageUri = Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
 }
		else if (imageFile.exists()) {
			ContentValues cvs = new ContentValues();
			cvs.put(Images.Media.DATA, path);
			imageUri = context.getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, cvs);
		}
		// Closes the cursor on both branches, after the id has been read.
		if (cursor != null) {
			cursor.close();
		}
		return imageUri;
	}

	/**
	 * Builds a file URI in destDir whose name does not exist yet.
	 */
	private static String uniqueFileName(final String destDir, final String prefix, final String postfix) {
		String tentativeName = prefix + postfix;
		File tempFile = new File(destDir, tentativeName);
		int sequence = 0;
		// Tries names with 1, 2 and so on until one is free; if "wallpaper.png" and
		// "wallpaper1.png" exist, the result ends in "wallpaper2.png".
		while (tempFile.exists()) {
			sequence++;
			tentativeName = prefix + sequence + postfix;
			tempFile = new File(destDir, tentativeName);
		}
		return "file://" + destDir + File.separator + tentativeName;
	}

	/**
	 * Copies an asset file to file.
	 * 
	 * @throws IOException
	 */
	private static void copyAssetToFile(final AssetFileDescriptor afd, final File destFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			// Copies in 8 KB chunks until read returns -1 at the end of the asset.
			byte[] buffer = new byte[8192];
			int bytesRead;
			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destFile));
			while ((bytesRead = in.read(buffer)) != -1) {
				out.write(buffer, 0, bytesRead);
			}
		} catch (IOException e) {
			// Logs and rethrows, so saveImageFile sees the failure and returns null.
			e.printStackTrace();
			throw e;
		}
		finally {
			try {
				if (in != null) {
					in.close();
           }
				// Closing the buffered output also flushes its last chunk to the file; a failure
				// there is rethrown like a copy failure.
				if (out != null) {
					out.close();
           }
            } catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	private String getAssetPath(int position) {
		String[] photoFiles = getResources().getStringArray(R.array.Gallery216669_photo_files);
		// An empty entry yields "", which every caller treats as "no asset for this position".
		if (!"".equals(photoFiles[position])) {
			return "Gallery216669/gallery_0/" + photoFiles[position];
		}
		return "";
	}

	private void setWallpaper(int position) {
		if (canSetWallpaper) {
			// API 9 and up, or when the chooser is forced
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserForced()) {
				openSetWallpaperChooser(position);
			} else { // older devices
				String assetFile = getAssetPath(position);
				if (assetFile != "") {
					try {
						// The flag is raised before the write so that the ACTION_WALLPAPER_CHANGED
						// broadcast it triggers produces the success toast.
						wallpaperPending = true;
						InputStream asset = getResources().getAssets().open(assetFile);
						WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
						try {
							wallpaperManager.setStream(asset);
						} finally {
							asset.close();
						}
						getActivityTitleForAnalytics();
                    } catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	private void openSetWallpaperChooser(int position) {
		if (canSetWallpaper) {
			String assetFile = getAssetPath(position);
			if (assetFile != "") {
				// canSetWallpaper is always true at this point, so the copy is always named as a
				// wallpaper.
				Uri savedPath = saveImageFile(position, canSetWallpaper);
				if (savedPath == null) {
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					return;
				}
				// Turns the file copy into a media store content URI, which the attach-data intent
				// carries instead of the file path.
				Uri mediaUri = findOrInsertMediaUri(this, new File(savedPath.getPath()));
				if (mediaUri != null) {
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(mediaUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					// The two flags are distinct bits, so adding them equals OR-ing them; together
					// they let the chosen app read and write the image.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION + Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent wallpaperIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					wallpaperIntent.
							addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();
					try {
						startActivity(wallpaperIntent);
                   } catch (ActivityNotFoundException e) {
						// If no app can handle the chooser, the helper's fallback is tried first
						// and the direct WallpaperManager write comes last.
						if (WallpaperHelper.hasChooserFallback()) {
							WallpaperHelper.openChooserFallback(this);
                  } else {
							// no wallpaper chooser, send it straight to the
							// 'system' wallpaper
							try {
								if (assetFile != "") {
									try {
										wallpaperPending = true;
										InputStream asset = getResources().getAssets().open(assetFile);
										WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
										try {
											wallpaperManager.setStream(asset);
										} finally {
											asset.close();
										}
										getActivityTitleForAnalytics();
                  } catch (IOException e2) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
													.show();
									}
								}
							} catch (NullPointerException e2) {
							}
						}
					}
				}
			}
		}
	}

	@Override
	public final void onItemClick(int pos) {
		Intent detailsIntent;
		try {
			// The detail activity is resolved by name at runtime; if the class cannot be found,
			// the tap does nothing.
			detailsIntent = new Intent(this, Class
					.forName("com.syverex.bonjourmonamour.Gallery216669_Content"));
			detailsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The detail screen reads the tapped position from the "index_position" extra.
			detailsIntent.putExtra("index_position", pos);
			ActivityLauncher.launch(this, detailsIntent);
		} catch (ClassNotFoundException e) {
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery216669_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public
			String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		// The parent is reachable only when the helper reports the "material" theme.
		return activityHelper.isTheme(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int position = item.getItemId();
		// Item ids carry adapter positions, so NO_POSITION items fall through to the superclass.
		if (position != RecyclerView.NO_POSITION) {
			switch (item.getGroupId()) {
			case 1: {
				if (canSetWallpaper) {
					// Stores 2 with the position so that the grant callback or the rationale
					// dialog can resume with the same photo.
					pendingRequestCode = 2;
					pendingPosition = position;
					// With the permission already granted, the wallpaper is set at once; otherwise
					// the request is made and setWallpaper runs only after a grant.
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						// should we show an explanation?
						if (ActivityCompat.shouldShowRequestPermissionRationale(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							// explain to the user why we need to save files
							String rationalMessage = getString(R.string.file_save_permission_request);
							// The dialog's positive button requests the permission again through
							// PermissionRationaleListener; cancel does nothing further.
							DialogInterface.OnClickListener listener = new PermissionRationaleListener(this);
							AlertDialog alert = new AlertDialog.Builder(this).
									setMessage(rationalMessage).setPositiveButton(android.R.string.ok, listener)
									.setNegativeButton(android.R.string.cancel, listener).create();
							alert.show();
						} else {
							// request the permission; the result arrives in onRequestPermissionsResult
							ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
						}
					}
					else {
						setWallpaper(pendingPosition);
					}
				}
			}
				break;
			// Group 2 is consumed without any action.
			case 2: {
			}
				break;
			case 3: {
				Intent shareIntent = null;
				if (canShare) {
					shareIntent = new Intent(Intent.ACTION_SEND);
					// The stream is a content URI under the app's asset provider authority with
					// the asset path appended, and the type is "image/jpeg" whatever the file's
					// extension.
					shareIntent.setType("image/jpeg");
					String assetFile = getAssetPath(position);
					if (assetFile != "") {
						shareIntent.putExtra(Intent.EXTRA_STREAM, Uri
								.parse("content://com.syverex.bonjourmonamour.provider.FileAssetProvider/"
										+ assetFile));
						shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
					} else {
						shareIntent = null;
					}
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
			}
				break;
			// Unknown groups go to the superclass instead of being consumed.
			default:
				return super.onContextItemSelected(item);
			}
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(wallpaperReceiver, filter);
		if (themeResId == -1) {
			themeResId = ThemeResolver.getThemeResId(this);
		}
		setToolbarTitle(R.string.Gallery216669_activity_title);
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
		// layout scaling for grids
		final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		final Display display = wm.getDefaultDisplay();
		// Starts from a third of the shorter side, then rounds the column count up so the columns
		// fill the width; for a 1000 by 1800 display, 333 gives 1000/333 = 3, and 3 < 3.003 raises
		// it to 4, so each thumbnail becomes 1000/4 = 250.
		thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
        spanCount = display.getWidth() / thumbnailSize;
		// The double division detects a remainder that integer division lost; on a 1080-wide
		// portrait display, 1080/360 is exactly 3, so there is no increment.
		if (spanCount < (double) display.getWidth() / thumbnailSize) {
			spanCount++;
		}
        thumbnailSize = display.getWidth() / spanCount;
		recyclerView.setHasFixedSize(true);
		// A layoutType of 1 gives a grid with the computed span count; any other value gives a
		// single-column list.
		switch (layoutType) {
			case 1:
				// use a grid layout manager
                layoutManager = new GridLayoutManager(this, spanCount);
				break;
     case 0:
			default:
				// use a linear layout manager
				layoutManager = new LinearLayoutManager(this);
				break;
		}
        recyclerView.setLayoutManager(layoutManager);

		adapter = new GalleryAdapter(this, thumbnailSize, this);
		final float spacing = 4.0F;
		// Spacing is added only for the grid, where thumbnails sit side by side.
		if (layoutType == 1) {
			RecyclerView.ItemDecoration itemDecoration = new SpacingItemDecoration(this, spacing);
			recyclerView.addItemDecoration(itemDecoration);
		}
		recyclerView.setAdapter(adapter);
		}
		// The content ad is loaded even when no recycler view is found.
		LinearLayout contentAdlayout = findViewById(R.id.contentAdLayout);
		AdManager.loadContentAd(this, contentAdlayout);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		LinearLayout contentAdlayout = findViewById(R.id.contentAdLayout);
		AdManager.loadContentAd(this, contentAdlayout);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setWallpaper(pendingPosition);
				}
				return;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	final class WallpaperReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			// Only a change this activity wrote directly produces the toast; changes by other apps
			// or through the chooser are ignored.
			if (wallpaperPending == true) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
}
