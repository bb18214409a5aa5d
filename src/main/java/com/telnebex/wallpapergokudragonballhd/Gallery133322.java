/*
 * Shows a grid of bundled asset photos and lets the user open one, share it, or set it as
 * wallpaper from a long-press context menu. The nested adapter builds thumbnail holders. Their
 * clicks call onItemClick, which launches the detail screen with the position. Their context menus
 * add entries with group 1 for wallpaper and group 3 for share, using the position as the item id.
 * Setting a wallpaper first checks storage permission and parks the position in pendingPosition,
 * so onRequestPermissionsResult can resume it. The asset is then copied to the public pictures
 * folder, registered with the media store and offered to a set-as chooser, with a direct
 * WallpaperManager path as fallback; the settingWallpaper flag, shared with the wallpaper-change
 * receiver, decides whether a success toast appears.
 */
package com.telnebex.wallpapergokudragonballhd;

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
import android.provider.MediaStore;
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

public class Gallery133322 extends AndromoActivity implements ItemClickListener
{
	int themeId = -1;
	
	protected RecyclerView recyclerView;
	PhotoAdapter photoAdapter;
	
	protected RecyclerView.LayoutManager layoutManager;
	private int selectedIndex = -1;
	private boolean settingWallpaper = false;
	/**
	 * Computed once when the class loads and shared by every instance and by the static view
	 * holder, which reads it to decide whether to attach a context menu.
	 */
	private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
	private static boolean shareEnabled = true;

	private static AndromoActivity.ParentChecker navigationHelper = new AndromoActivity.ParentChecker();

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
	 * activity.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

	/**
	 * Set in onCreate from the display size; this is the square thumbnail side in pixels handed to
	 * the adapter.
	 */
	private int itemSize = 0;
	private int spanCount = 0;

	/**
	 * Fixed at 1, which equals GridManager, so onCreate builds a grid and adds spacing decoration.
	 */
	private int layoutType = 1;
	
	@Override
	public final void onItemClick(int position)
	{
		try
		{
			// The detail activity is resolved by name at runtime; if the class cannot be found the
			// click is silently ignored. The tapped position travels as the "index_position"
			// extra.
			Class<?> activity = Class.forName("com.telnebex.wallpapergokudragonballhd.Gallery133322_Content");
			Intent intent = new Intent(this, activity);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			ActivityLauncher.launch(this, intent);
		}
		catch (ClassNotFoundException ignore)
		{
			
		}
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery133322_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}

	@Override
	protected boolean isParentReachable()
	{
		return navigationHelper.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	private Uri saveImageToGallery(int position, boolean isForWallPaper)
	{
		String path = getPhotoPath(position);
		if (path != "")
		{
			Uri resourceUri = Uri.parse(path);
			if (resourceUri != null)
			{
				// Takes the file name after the last slash of the asset path, e.g. "dir/a.png"
				// gives "a.png".
				String fileName = resourceUri.getLastPathSegment();
				String extension = fileName.substring(fileName.lastIndexOf("."));
				if (isForWallPaper && fileName != null && !"".equals(fileName))
				{
					final int extensionSeparatorIndex = fileName.lastIndexOf(".");
					extension = fileName.substring(extensionSeparatorIndex);
					fileName = "wallpaper";
				}
				else if (isForWallPaper)
				{
					fileName = "wallpaper";
					extension = ".jpg";
				}
				else if (!isForWallPaper && fileName != null && !"".equals(fileName))
				{
					final int extensionSeparatorIndex = fileName.lastIndexOf(".");
					extension = fileName.substring(extensionSeparatorIndex);
				}
				else
				{
					fileName = "image";
					extension = ".jpg";
				}

				File saveFolder;
				// From API 8 the platform's public pictures directory is used; older devices build
				// the same-shaped path by hand under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					saveFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper Goku Dragon Ball HD");
				}
				else
				{
					saveFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpaper Goku Dragon Ball HD");
				}
				
				if (!saveFolder.exists())
				{
					// Creates any missing parent folders too, so the copy below has a directory to
					// write into.
					saveFolder.mkdirs();
				}
				
				String fullUriStringPath = saveFolder.getAbsolutePath();
				if (fullUriStringPath != null)
				{
					fullUriStringPath = uniqueFilePath(fullUriStringPath, fileName, extension);
				}
				Uri savedUri = null;
				if (fullUriStringPath != null)
				{
					savedUri = Uri.parse(fullUriStringPath);
				}
				File fullFilePath = null;
				if (savedUri != null)
				{
					fullFilePath = new File(savedUri.getPath());
				}
				
				if (fullFilePath != null)
				{
					try
					{
						// On a copy failure the URI is still returned, but the partial file is
						// deleted. The scan broadcast makes the new file visible to gallery apps.
						copyAssetToFile(getResources().getAssets().openFd(path), fullFilePath);
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, savedUri));
					}
					catch (IOException e)
					{
						e.printStackTrace();
						fullFilePath.delete();
						Toast.makeText(Gallery133322.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
				
				return savedUri;
			}
		}
		
		return null;
	}
	
	private static String uniqueFilePath(final String location, final String filename, final String extensionWithDot)
	{
		String saveFilename = filename + extensionWithDot;
		File checkFile = new File(location, saveFilename);
		int count = 0;
		while (checkFile.exists())
		{
			++count;
			saveFilename = filename + String.valueOf(count) + extensionWithDot;
			checkFile = new File(location, saveFilename);
		}
		
		return "file://" + location + File.separator + saveFilename;
	}
	
	/**
	 * Streams the asset into the file in 8 KB chunks; any read, write or close failure is printed
	 * and rethrown, so the caller can delete the partial file.
	 */
	private static void copyAssetToFile(final AssetFileDescriptor assetFile, final File file) throws IOException
	{
		InputStream inputStream = null;
		OutputStream outputStream = null;
		
		try
		{
			final byte[] buffer = new byte[8192];
			inputStream = new BufferedInputStream(assetFile.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(file));
			
			int buffCount;
			// read returns -1 at end of stream; only buffCount bytes are written because the last
			// chunk may fill the buffer only partly.
			while ((buffCount = inputStream.read(buffer)) != -1)
			{
				outputStream.write(buffer, 0, buffCount);
			}
		}
		catch (final IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				if (inputStream != null)
				{
					inputStream.close();
				}
				if (outputStream != null)
				{
					// Closing the buffered stream flushes its remaining bytes to the file.
					outputStream.close();
				}
			}
			catch (final IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Builds the asset path by prefixing the gallery asset folder to the array entry at position;
	 * an empty entry yields "", which callers test to skip the item. position must lie within the
	 * array.
	 */
	private String getPhotoPath(int position)
	{
		String result = "";
		
		String[] photos = getResources().getStringArray(R.array.Gallery133322_photo_files);
		if (!"".equals(photos[position]))
		{
			result = "Gallery133322/gallery_760944_633959_133322/" + photos[position];
		}
		
		return result;
	}

	/**
	 * Returns null when sharing is off or the position has no asset; otherwise wraps an
	 * ACTION_SEND carrying the asset's provider content URI in a chooser.
	 */
	private Intent getShareIntent(int position)
	{
		if (!shareEnabled)
		{
			return null;
		}

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/jpeg");
		String path = getPhotoPath(position);
		if (path == "")
		{
			return null;
		}

		// the asset is served to other apps through the app's asset provider
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.telnebex.wallpapergokudragonballhd.provider.FileAssetProvider/" + path));
		return Intent.createChooser(shareIntent, getString(R.string.share_using));
	}

	/**
	 * The item id carries the adapter position and the group id carries the action, matching what
	 * the view holder adds to the menu. NO_POSITION (-1) means the holder had no position when the
	 * menu was built.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		if (item.getItemId() == RecyclerView.NO_POSITION)
		{
			// ignore
		}
		else
		{
			switch (item.getGroupId())
			{
				case 1:
				{
					if (wallpaperEnabled)
					{
						// Both the request code and the position are stored before any request, so
						// the dialog callback and onRequestPermissionsResult act on this item.
						permissionRequestCode = 2;
						
						this.pendingPosition = item.getItemId();
						
						if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
						{
							// Only the OK button issues the request; Cancel does nothing, leaving
							// pendingPosition set but unused.
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
							{
								String confirmationMessage = getString(R.string.file_save_permission_request);
								DialogInterface.OnClickListener doneListener = new DialogInterface.OnClickListener()
								{
									@Override
									public final void onClick(final DialogInterface dialog, final int which)
									{
										switch (which)
										{
											case DialogInterface.BUTTON_NEGATIVE:
											{
												// fall through
											}
											case DialogInterface.BUTTON_NEUTRAL:
											{
												break;
											}
											case DialogInterface.BUTTON_POSITIVE:
											{
												ActivityCompat.requestPermissions(Gallery133322.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
												break;
											}
										}
									}
								};
								new AlertDialog.Builder(this).setMessage(confirmationMessage).setPositiveButton(android.R.string.ok, doneListener).setNegativeButton(android.R.string.cancel, doneListener).create().show();
							}
							else
							{
								// Uses request code 2 directly, the same value stored above and
								// matched in onRequestPermissionsResult.
								ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
								
							}
						}
						else
						{
							// Permission is already granted, so the wallpaper is set at once.
							setAsWallpaper(this.pendingPosition);
						}
						
						return true;
					}
				}
				// When wallpaper is disabled, group 1 falls through to here and the selection is
				// consumed without any action.
				case 2:
				{
					return true;
				}
				case 3:
				{
					if (shareEnabled)
					{
						Intent shareIntent = getShareIntent(item.getItemId());
						if (shareIntent != null)
						{
							startActivity(shareIntent);
							return true;
						}
					}
					// The share selection is consumed even when no intent could be built.
					return true;
				}
			}
		}
		
		// Reached for NO_POSITION or for a group id this screen does not handle.
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered before the rest of setup; the matching unregister is in onDestroy.
		registerReceiver(wallpaperReceiver, filter);
		
		// The theme id is looked up only when it has not been set yet.
		if (themeId == -1)
		{
			themeId = AppConfig.getThemeId(this);
		}
		
		setToolbarTitle(R.string.Gallery133322_activity_title);
		
		// Obtain the RecyclerView
		this.recyclerView = findViewById(R.id.recycler);
		
		if (this.recyclerView != null)
		{
			// Obtain device screen size
			Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			// Example on a 1000x1920 display: itemSize=min(333, 640)=333, spanCount=1000/333=3,
			// but 1000/333.0≈3.003 exceeds 3, so spanCount becomes 4 and itemSize=1000/4=250.
			// Rounding the column count up shrinks thumbnails so whole columns fill the width
			// exactly; on 1080 wide, 1080/360 is exact and 3 columns of 360 are kept.
			this.itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			
			// Get number of item columns to fit screen, set width accordingly
			spanCount = display.getWidth() / itemSize;
			if (spanCount < (double) display.getWidth() / itemSize)
			{
				spanCount += 1;
			}
			
			itemSize = display.getWidth() / spanCount;
			
			// use this setting to improve performance if you know that changes
			// in content do not change the layout size of the RecyclerView
			this.recyclerView.setHasFixedSize(true);
			
			// With layoutType at 1 the grid branch runs, using the span count computed above.
			switch (layoutType)
			{
				case LinearManager:
				{
					layoutManager = new LinearLayoutManager(this);
					break;
				}
				case GridManager:
				{
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				}
				default:
				{
					layoutManager = new LinearLayoutManager(this);
					break;
				}
			}
			
			this.recyclerView.setLayoutManager(layoutManager);
			
			// specify an adapter
			photoAdapter = new PhotoAdapter(this, itemSize, this);
			
			if (layoutType == GridManager)
			{
				// Spacing decoration is added only in grid mode.
				GridSpacingDecoration gridDecoration = new GridSpacingDecoration(this, 4f);
				this.recyclerView.addItemDecoration(gridDecoration);
			}
			
			this.recyclerView.setAdapter(photoAdapter);
		}

		final LinearLayout ad_layout = findViewById(R.id.contentAdLayout);
		// onDelayedAdLoad retries the load into the same layout.
		AdLoader.loadAd(this, ad_layout);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		
		// attempt to show ad again
		final LinearLayout ad_layout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, ad_layout);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// Pairs with the registration in onCreate; skipping it would leak the receiver.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	/**
	 * Position waiting on a permission answer; written in onContextItemSelected and read when the
	 * grant arrives.
	 */
	private int pendingPosition;
	int permissionRequestCode;
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
			case 2:
			{
				// An empty result array, which the platform gives when the request is interrupted,
				// is treated as a denial.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					setAsWallpaper(this.pendingPosition);
				}
				
				break;
			}
			default:
			{
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_index_main);
	}

	/**
	 * Takes one of two paths. Before API 9 with no chooser available, the asset stream goes
	 * straight to WallpaperManager. Otherwise the asset is saved to pictures, resolved to a
	 * media-store content URI and offered through an ACTION_ATTACH_DATA chooser.
	 */
	private void setAsWallpaper(final int position)
	{
		// Bail out if we can't set wallpaper
		if (wallpaperEnabled == false)
		{
			return;
		}

		// On older devices without the set-as intent, set the wallpaper
		// directly from the asset
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.isChooserAvailable())
		{
			String path = getPhotoPath(position);
			if (path != "")
			{
				try
				{
					// Set before setStream so the wallpaper-changed broadcast shows the success
					// toast; cleared again on failure so no toast follows.
					settingWallpaper = true;
					try (InputStream inputStream = getResources().getAssets().open(path))
					{
						WallpaperManager.getInstance(Gallery133322.this).setStream(inputStream);
					}
					
					getActivityTitleForAnalytics();
				}
				catch (IOException e)
				{
					settingWallpaper = false;
					Toast.makeText(Gallery133322.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
			
			return;
		}

		// bail out if we can't set wallpaper
		if (wallpaperEnabled == false)
		{
			return;
		}

		String path = getPhotoPath(position);
		if (path != "")
		{
			// save to device
			final Uri saveUri = saveImageToGallery(position, wallpaperEnabled); 
			
			// make sure gallery is aware of file's existence
			File newWallpaperFile = new File(saveUri.getPath());
			String wallpaperPath = newWallpaperFile.getAbsolutePath();
			// Looks up the media-store row whose DATA column equals the saved absolute path; a
			// match gives the row id for the content URI.
			Cursor fileCursor = getContentResolver()
				.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.MediaColumns._ID }, MediaStore.MediaColumns.DATA + "=? ", new String[] {wallpaperPath}, null);

			Uri contentUri = null;
			if (fileCursor != null && fileCursor.moveToFirst())
			{
				int id = fileCursor.getInt(fileCursor.getColumnIndex(MediaStore.MediaColumns._ID));
				contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
			}
			else if (newWallpaperFile.exists())
			{
				ContentValues values = new ContentValues();
				values.put(MediaStore.MediaColumns.DATA, wallpaperPath);
				
				contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
			// Closed on both branches once the id has been read.
			if (fileCursor != null)
			{
				fileCursor.close();
			}
			
			// build and fire an intent to set the wall paper
			if (contentUri != null) {

				final Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
				final String inTypeString = "image/*";
				wallpaperIntent.setDataAndType(contentUri, inTypeString);
				wallpaperIntent.putExtra("mimeType", inTypeString);
				// The read and write grants let the chosen app open the content URI.
				wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
						| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

				final Intent chooser = Intent.createChooser(wallpaperIntent,
						getString(R.string.set_as_chooser_title));
				chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				getActivityTitleForAnalytics();

				try
				{
					startActivity(chooser);
				}
				catch (ActivityNotFoundException e)
				{
					// When no app handles the chooser, WallpaperCompat's fallback runs if there is
					// one; otherwise the asset is written directly as on older devices.
					if (WallpaperCompat.hasFallback())
					{
						WallpaperCompat.runFallback(this);
					}
					else
					{
						try
						{
							// give up on the intent and set the wallpaper directly
							path = getPhotoPath(position);
							if (path != "")
							{
								
								try
								{
									settingWallpaper = true;
									try (InputStream inputStream = getResources().getAssets().open(path))
									{
										WallpaperManager.getInstance(Gallery133322.this).setStream(inputStream);
									}
									
									getActivityTitleForAnalytics();
								}
								catch (IOException ioException)
								{
									settingWallpaper = false;
									Toast.makeText(Gallery133322.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								}
							}
						}
						catch (NullPointerException npe)
						{
						}
					}
				}
			}
		}
	}

	/**
	 * Shows the success toast only when this activity started the change, then clears the flag so
	 * wallpaper changes made elsewhere stay silent.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(final Context context, final Intent intent)
		{
			if (settingWallpaper == true)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				settingWallpaper = false;
			}
		}
	}

	/**
	 * Supplies one grid cell per entry of the thumbnail file array and binds each cell's image
	 * through the shared image cache.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder>
	{
		private int itemSize;

		private ImageCache imageCache = null;

		private final LayoutInflater inflater;

		private ItemClickListener listener;

		Resources resources;

		String[] photoFiles;

		/**
		 * Positions taken from this array are later passed to getPhotoPath, which indexes the
		 * photo_files array, so both arrays must list the photos in the same order.
		 */
		int photoFilesArrayId = R.array.Gallery133322_photo_index_files;
		
		// constructor
		public PhotoAdapter(final Context context, int size, ItemClickListener listener)
		{
			this.inflater = LayoutInflater.from(context);

			this.imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoFilesArrayId);
			this.itemSize = size;
			this.listener = listener;
		}

		// View holder for a photo thumbnail
		public final static class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			/**
			 * Receives clicks with the adapter position; the activity passes itself here.
			 */
			private ItemClickListener clickListener;

			ImageView thumbnail = null;

			// constructor
			public PhotoViewHolder(final View itemView, int size, ItemClickListener listener)
			{
				super(itemView);
				this.clickListener = listener;
				itemView.setOnClickListener(this);
				// The context menu is attached only when at least one of its actions is enabled.
				if (wallpaperEnabled || shareEnabled)
				{
					itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = itemView.findViewById(R.id.thumbnail);

				// set thumbnail size
				if (thumbnail != null)
				{
					// Forces a square of the computed item size; the LinearLayout params expect
					// the thumbnail's parent to be a LinearLayout.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
				}
			}

			@Override
			public final void onClick(final View v)
			{
				if (clickListener != null)
				{
					// getAdapterPosition can be NO_POSITION during layout changes; the value is
					// passed on unchanged.
					final int position = getAdapterPosition();

					clickListener.onItemClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu contextMenu, View v, ContextMenu.ContextMenuInfo menuInfo)
			{
				// The position becomes the item id and groups 1 and 3 select the action, as
				// onContextItemSelected expects.
				int index = getAdapterPosition();
				
				contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled)
				{
					contextMenu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled)
				{
					contextMenu.add(3, index, 0, R.string.photo_context_menu_share);
				}
			}
		}

		@Override
		public final int getItemCount()
		{
			return photoFiles.length;
		}

		@Override
		public final PhotoViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType)
		{
			// inflate the grid entry layout
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);

			return new PhotoViewHolder(view, itemSize, listener);
		}

		@Override
		public final void onBindViewHolder(final PhotoViewHolder photoViewHolder, final int position)
		{
			if (photoViewHolder == null || photoViewHolder.thumbnail == null)
			{
				return;
			}

			// asynchronously set bitmap image
			final String imagePath = "Gallery133322/gallery_760944_633959_133322/" + photoFiles[position];
			final ImageLoadCallback imageLoadCallback = new ImageLoadCallback(photoViewHolder.thumbnail, imagePath);
			// The tag records which path the view is waiting for; when the cache returns a
			// drawable at once it is set directly and the tag cleared.
			photoViewHolder.thumbnail.setTag(imagePath);
			final BitmapDrawable result = imageCache.loadDrawable(imagePath, imageLoadCallback);
			if (result != null)
			{
				photoViewHolder.thumbnail.setImageDrawable(result);
				photoViewHolder.thumbnail.setTag(null);
			}
		}
	}

	/**
	 * Compared against layoutType in onCreate to choose the layout manager.
	 */
	final static int GridManager = 1;
	final static int LinearManager = 0;
}
