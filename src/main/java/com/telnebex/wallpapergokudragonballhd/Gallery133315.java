/*
 * Shows a fixed set of bundled asset images as a thumbnail grid or list and lets the user open,
 * share or set one as the wallpaper. onCreate sizes the thumbnails from the display and attaches a
 * PhotoAdapter, whose view holders send taps to onItemClick and long-press menu picks to
 * onContextItemSelected. Sharing passes a content URI for the asset path to a chooser. Setting a
 * wallpaper first obtains the storage permission, then copies the asset to public storage,
 * resolves a MediaStore URI and offers a "set as" chooser, falling back to WallpaperManager. A
 * receiver registered for the activity's lifetime reports success when wallpaperPending is set.
 */
package com.telnebex.wallpapergokudragonballhd;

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

@SuppressWarnings("unused")
public class Gallery133315 extends AndromoActivity implements ItemClickListener
{
	/**
	 * Static flags shared by the activity and the static holder classes; canSetWallpaper is
	 * evaluated once, when the class is loaded.
	 */
	private static boolean canShare = true;
	private static boolean canSetWallpaper = !DeviceCapabilities.isWallpaperUnsupported();
	/**
	 * One checker shared by all instances, used only by isParentReachable.
	 */
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
	
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;
	/**
	 * Set to 2 before a permission request, so the rationale dialog asks with the code that
	 * onRequestPermissionsResult handles in its case 2.
	 */
	int permissionRequestCode;
	/**
	 * Adapter position of the photo whose wallpaper request is waiting on the permission result.
	 */
	private int pendingItemId;

	int themeId = -1;
	private int lastSelectedIndex = -1;
	/**
	 * Set just before WallpaperManager writes a wallpaper and cleared on failure or by
	 * WallpaperChangedReceiver, so only changes made here raise the success toast.
	 */
	private boolean wallpaperPending = false;

	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
	
	/**
	 * thumbnailSize and columnCount stay 0 until onCreate derives them from the display size.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * 1 selects a grid with spacing; 0 or any other value selects a vertical list.
	 */
	private int layoutMode = 1;
	
	@Override
	protected boolean getHandleCustomWindowColor() { return false; }
	
		private Uri exportPhoto(int photoIndex, boolean forWallpaper)
		{
			String assetUri = getPhotoPath(photoIndex);
			
			if (assetUri != "")
			{
				Uri imageUri = Uri.parse(assetUri);
				if (imageUri == null)
				{
					return null;
				}
				
				String fileName = imageUri.getLastPathSegment();
				// The extension keeps its leading dot, so "a.jpg" gives ".jpg".
				String extension = fileName.substring(fileName.lastIndexOf("."));
				
				File dir;
				
				// getExternalStoragePublicDirectory exists from API 8; older builds put the same
				// Pictures path together by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper Goku Dragon Ball HD");
				}
				else
				{
					dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpaper Goku Dragon Ball HD");
				}
				
				// mkdirs also creates missing parents, so the first export works on a fresh
				// device.
				if (!dir.exists())
				{
					dir.mkdirs();
				}
				
				String filePath = dir.getAbsolutePath();
				
				if (forWallpaper)
				{
					if (fileName != null && !"".equals(fileName))
					{
						extension = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
					else
					{
						fileName = "wallpaper";
						extension = ".jpg";
					}
				}
				else
				{
					if (fileName == null || "".equals(fileName))
					{
						fileName = "image";
						extension = ".jpg";
					}
				}
				
				if (filePath != null)
				{
					// Picks a free name, e.g. with "wallpaper.jpg" already present the copy
					// becomes "wallpaper1.jpg", then "wallpaper2.jpg".
					filePath = uniqueFilePath(filePath, fileName, extension);
				}
				
				File destFile = null;
				
				if (filePath != null)
				{
					imageUri = Uri.parse(filePath);
					if (imageUri != null)
					{
						destFile = new File(imageUri.getPath());
					}
				}
				else
				{
					imageUri = null;
				}
				
				if (destFile != null)
				{
					try
					{
						// openFd needs the asset stored uncompressed in the APK; otherwise it
						// throws a FileNotFoundException, which the IOException handler below
						// catches.
						copyAsset(getResources().getAssets().openFd(assetUri), destFile);
						// Asks the media scanner to index the new file, so galleries and the
						// MediaStore lookup in setWallpaper can see it.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
					}
					catch (IOException e)
					{
						e.printStackTrace();
						// A partial copy is removed, so the caller finds no file and offers none.
						destFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
				
				return imageUri;
			}
			else
			{
				return null;
			}
		}
	
		private static String uniqueFilePath(String directory, String baseFileName, String extension)
		{
			String fileName = baseFileName + extension;
			File file = new File(directory, fileName);
			
			for (int i = 1; file.exists(); i++)
			{
				fileName = baseFileName + i + extension;
				file = new File(directory, fileName);
			}
			
			return "file://" + directory + File.separator + fileName;
		}
	
		/**
		 * Streams the asset to the destination through 8 KB buffers; errors are logged and
		 * rethrown so exportPhoto can delete the partial file.
		 */
		private static void copyAsset(AssetFileDescriptor assetFd, File destination) throws IOException
		{
			InputStream inputStream = null;
			OutputStream outputStream = null;
			
			try
			{
				byte[] buffer = new byte[8192];
				int read;
				
				inputStream = new BufferedInputStream(assetFd.createInputStream());
				outputStream = new BufferedOutputStream(new FileOutputStream(destination));
				
				while ((read = inputStream.read(buffer)) != -1)
				{
					outputStream.write(buffer, 0, read);
				}
			}
			catch (IOException e)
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
						outputStream.close();
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
					throw e;
				}
			}
		}
		
		/**
		 * photoIndex must be a valid index into the photo_files array; an empty entry yields "",
		 * which callers read as "no image".
		 */
		private String getPhotoPath(int photoIndex)
		{
			Resources resources = getResources();
			String photoFile = resources.getStringArray(R.array.Gallery133315_photo_files)[photoIndex];
			
			if (!"".equals(photoFile))
			{
				// Paths are relative to the APK assets; onBindViewHolder builds thumbnail paths
				// with the same folder prefix.
				return "Gallery133315/gallery_760944_633959_133315/" + photoFile;
			}
			else
			{
				return "";
			}
		}

	/**
	 * On API 9+ or when a chooser is available, the photo is exported and offered through an
	 * ACTION_ATTACH_DATA chooser; otherwise the asset stream goes straight to WallpaperManager.
	 */
	private void setWallpaper(int photoIndex)
	{
		if (canSetWallpaper)
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.isChooserAvailable())
			{
				if (canSetWallpaper)
				{
					String assetUri = getPhotoPath(photoIndex);

					if (assetUri != "")
					{
						// canSetWallpaper is already true here, so the copy is named as a
						// wallpaper.
						Uri imageUri = exportPhoto(photoIndex, canSetWallpaper);
						File input = new File(imageUri.getPath());

						String filePath = input.getAbsolutePath();

						// Looks for an existing MediaStore row whose _data column matches the
						// exported file's path.
						Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.ImageColumns._ID}, "_data=? ", new String[] {filePath}, null);
						// Three cases: a matching row gives a content URI such as
						// .../images/media/42 for id 42; no row but an existing file gets a new
						// row inserted; a missing file (failed copy) leaves the URI null and
						// nothing is launched.
						if (cursor != null && cursor.moveToFirst())
						{
							int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
							imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						}
						else if (input.exists())
						{
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, filePath);
							imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						else
						{
							imageUri = null;
						}

						// The cursor is closed on every branch once the URI has been chosen.
						if (cursor != null)
						{
							cursor.close();
						}

						if (imageUri != null)
						{
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(imageUri, "image/*");
							intent.putExtra("mimeType", "image/*");
							// Lets the app picked in the chooser read the MediaStore URI.
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

							intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							// The flag goes on the chooser intent itself, which is what
							// startActivity receives.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							getActivityTitleForAnalytics();

							try
							{
								startActivity(intent);
							}
							catch (ActivityNotFoundException e)
							{
								// Reached when no activity can handle the chooser; a direct
								// WallpaperManager write is used only when WallpaperCompat has no
								// fallback.
								if (WallpaperCompat.hasFallback())
								{
									WallpaperCompat.runFallback(this);
								}
								else
								{
									// no "set as" handler: apply the asset directly
									try
									{
										if (assetUri != "")
										{
											try
											{
												// Raised before setStream so the broadcast caused by
												// this write finds the flag set.
												wallpaperPending = true;

												// try-with-resources closes the asset stream even
												// when setStream throws.
												try (InputStream is = getResources().getAssets().open(assetUri))
												{
													WallpaperManager wm = WallpaperManager.getInstance(this);

													wm.setStream(is);
												}

												getActivityTitleForAnalytics();
											}
											catch (IOException e1)
											{
												wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									}
									catch (NullPointerException npe)
									{
										// ignored
									}
								}
							}
						}
					}
				}
			}
			else
			{
				// Direct path for older devices with no chooser; it needs no export and no storage
				// permission.
				String assetUri = getPhotoPath(photoIndex);

				if (assetUri != "")
				{
					try
					{
						wallpaperPending = true;

						try (InputStream is = getResources().getAssets().open(assetUri))
						{
							WallpaperManager wm = WallpaperManager.getInstance(this);

							wm.setStream(is);
						}

						getActivityTitleForAnalytics();
					}
					catch (IOException e1)
					{
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * Opens the detail activity, looked up by class name, with the tapped position in the
	 * "index_position" extra; if that class is absent the tap does nothing.
	 */
	@Override
	public final void onItemClick(int photoIndex)
	{
		try
		{
			Class<?> launchClass = Class.forName("com.telnebex.wallpapergokudragonballhd.Gallery133315_Content");

			Intent intent = new Intent(this, launchClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", photoIndex);

			ActivityLauncher.launch(this, intent);
		}
		catch (ClassNotFoundException e)
		{
			// detail activity not available
		}
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery133315_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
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
		return parentChecker.isReachable(this, "material");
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

	/**
	 * The menu item id carries the adapter position and the group id the action (1 wallpaper, 3
	 * share), as set in onCreateContextMenu.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		int itemId = item.getItemId();

		if (itemId != RecyclerView.NO_POSITION)
		{
			switch (item.getGroupId())
			{
				case 3: //share
				{
					if (canShare)
					{
						// Null when sharing is off or the entry is empty; the switch then breaks
						// and the pick still counts as handled.
						Intent shareIntent = getSharePhotoIntent(itemId);

						if (shareIntent != null)
						{
							startActivity(shareIntent);
							return true;
						}
					}

					break;
				}
				case 2:
				{
					break;
				}
				case 1: //wallpaper (set as)
				{
					if (canSetWallpaper)
					{
						// Code and position are stored before asking, because the grant arrives
						// later in onRequestPermissionsResult.
						permissionRequestCode = 2;
						pendingItemId = itemId;

						if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
						{
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
							{
								String message = getString(R.string.file_save_permission_request);
								// OK and Cancel share this listener; only the positive button goes
								// on to the request.
								DialogInterface.OnClickListener continueListener = new DialogInterface.OnClickListener()
								{
									@Override
									public final void onClick(DialogInterface dialog, int which)
									{
										if (which == DialogInterface.BUTTON_POSITIVE)
										{
											ActivityCompat.requestPermissions(Gallery133315.this, new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
										}
									}
								};

								android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, continueListener).setNegativeButton(android.R.string.cancel, continueListener).create();
								dialog.show();
							}
							else
							{
								// The literal 2 matches permissionRequestCode and the case in
								// onRequestPermissionsResult.
								ActivityCompat.requestPermissions(this, new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
							}

							// The pick counts as handled now; the wallpaper is set only if the
							// permission is granted.
							return true;
						}
						else
						{
							setWallpaper(pendingItemId);
						}
					}
					break;
				}
				default:
				{
					return super.onContextItemSelected(item);
				}
			}

			// Wallpaper and share picks report handled even when nothing was started.
			return true;
		}

		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
		
		if (themeId == -1)
		{
			themeId = AppConfig.getThemeId(this);
		}

		super.setToolbarTitle(R.string.Gallery133315_activity_title);

		recyclerView = findViewById(R.id.recycler);

		if (recyclerView != null)
		{
			Display display = ((WindowManager)(getSystemService(WINDOW_SERVICE))).getDefaultDisplay();

			// Example: on 1000×1920, min(333, 640) = 333 and 1000/333 = 3, which is below 3.003,
			// so columnCount becomes 4 and thumbnailSize 1000/4 = 250. On 1080×1920 the result is
			// 3 columns of 360.
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / thumbnailSize;
			if (columnCount < (double) display.getWidth() / thumbnailSize)
			{
				++columnCount;
			}

			thumbnailSize = display.getWidth() / columnCount;

			recyclerView.setHasFixedSize(true);

			switch (layoutMode)
			{
				case 0:
				{
					// use a linear layout manager
					layoutManager = new LinearLayoutManager(this);

					break;
				}
				case 1:
				{
					// use a grid layout manager
					layoutManager = new GridLayoutManager(this, columnCount);

					break;
				}
				default:
				{
					// use a linear layout manager
					layoutManager = new LinearLayoutManager(this);

					break;
				}
			}
			
			recyclerView.setLayoutManager(layoutManager);
		
			// The activity itself receives thumbnail taps through onItemClick.
			adapter = new PhotoAdapter(this, thumbnailSize, this);

			if (layoutMode == 1)
			{
				// Spacing is added only in grid mode; list mode gets none.
				GridSpacingDecoration gridSpacingDecoration = new GridSpacingDecoration(this, 4.0f);
				recyclerView.addItemDecoration(gridSpacingDecoration);
			}

			recyclerView.setAdapter(adapter);
		}

		// Ads load here and again in onDelayedAdLoad.
		LinearLayout bannerAdLayout = findViewById(R.id.contentAdLayout);

		AdLoader.loadAd(this, bannerAdLayout);
	}
	
	/**
	 * Builds an ACTION_SEND chooser whose stream is a provider content URI ending in the asset
	 * path; returns null when sharing is off or the entry is empty.
	 */
	private Intent getSharePhotoIntent(int photoIndex)
	{
		if (canShare)
		{
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/jpeg");

			String assetUri = getPhotoPath(photoIndex);

			if (assetUri != "")
			{
				intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.telnebex.wallpapergokudragonballhd.provider.FileAssetProvider/" + assetUri));
				return Intent.createChooser(intent, getString(R.string.share_using));
			}

			return null;
		}

		return null;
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

		LinearLayout bannerAdLayout = findViewById(R.id.contentAdLayout);

		AdLoader.loadAd(this, bannerAdLayout);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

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
	 * Only code 2 is handled here: a grant sets the wallpaper for pendingItemId, while a denial or
	 * an empty result array drops the request silently.
	 */
	@Override
	public void onRequestPermissionsResult(int reqCode, String[] permissions, int[] grantResults)
	{
		switch (reqCode)
		{
			case 2:
			{
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					setWallpaper(pendingItemId);
				}

				return;
			}
			default:
			{
				super.onRequestPermissionsResult(reqCode, permissions, grantResults);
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
	 * Inner, non-static, so it reads and clears the activity's wallpaperPending; wallpaper changes
	 * arriving while the flag is off are ignored.
	 */
	private final class WallpaperChangedReceiver extends BroadcastReceiver
	{
		private WallpaperChangedReceiver() { }

		@Override
		public final void onReceive(Context context, Intent intent)
		{
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	
	/**
	 * Static adapter whose item count is the length of the photo_index_files array; each row's
	 * image is requested from the shared ImageCache.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ThumbnailViewHolder>
	{
		String[] photoFiles;

		@Override
		public final int getItemCount()
		{
			return photoFiles.length;
		}

		/**
		 * photoIndexArrayId is used here although declared below; Java runs field initializers
		 * before the constructor body, so it is already set.
		 */
		public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener onItemClickListener)
		{
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoIndexArrayId);
			this.thumbnailSize = thumbnailSize;
			this.itemClickListener = onItemClickListener;
		}
  
		int photoIndexArrayId = R.array.Gallery133315_photo_index_files;

		Resources resources;
		private ImageCache imageCache = null;

	/**
	 * Provide a reference to the views for each data item.
	 */
	public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
	{
		ImageView thumbnail = null;
		private ItemClickListener clickListener;

		public ThumbnailViewHolder(View itemView, int thumbnailSize, ItemClickListener onClickListener)
		{
			super(itemView);

			this.clickListener = onClickListener;
			
			itemView.setOnClickListener(this);
			
			// A context menu is attached only when at least one of its actions is enabled.
			if (canSetWallpaper || canShare)
			{
				itemView.setOnCreateContextMenuListener(this);
			}

			thumbnail = itemView.findViewById(R.id.thumbnail);

			if (thumbnail != null)
			{
				// Gives each thumbnail a square of thumbnailSize pixels, matching the column width
				// worked out in onCreate.
				thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
			}
		}

		@Override
		public final void onClick(View v)
		{
			if (clickListener != null)
			{
				// getAdapterPosition is NO_POSITION (-1) while the holder's position is being
				// updated, and that value is passed on unchanged.
				int adapterPosition = getAdapterPosition();
				clickListener.onItemClick(adapterPosition);
			}
		}

		@Override
		public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo contextMenuInfo)
		{
			// The position becomes each menu item's id, and group ids 1 and 3 are the values
			// onContextItemSelected switches on.
			int adapterPosition = getAdapterPosition();
			menu.setHeaderTitle(R.string.photo_context_menu_title);
			
			if (canSetWallpaper)
			{
				menu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
			}
			
			if (canShare)
			{
				menu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
			}
		}
	}

		/**
		 * A new row view is inflated for each holder, sized with the adapter's thumbnailSize and
		 * wired to its click listener.
		 */
		@Override
		public final ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			// create a new view
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

			ThumbnailViewHolder holder = new ThumbnailViewHolder(v, thumbnailSize, itemClickListener);

			return holder;
		}

		private final LayoutInflater inflater;
		private int thumbnailSize;
		private ItemClickListener itemClickListener;

	// Replace the contents of a view (invoked by the layout manager)
	@Override
	public final void onBindViewHolder(ThumbnailViewHolder holder, int position)
	{
		// position indexes photoFiles; a holder with no thumbnail view is left as it is.
		if (holder != null && holder.thumbnail != null)
		{
			String assetUri = "Gallery133315/gallery_760944_633959_133315/" + photoFiles[position];

			ImageLoadCallback imageLoadCallback = new ImageLoadCallback(holder.thumbnail, assetUri);
			// The tag records which asset this recycled view is waiting for; it is cleared once
			// the image is shown straight from the cache.
			holder.thumbnail.setTag(assetUri);

			BitmapDrawable cachedBitmap = imageCache.loadDrawable(assetUri, imageLoadCallback);

			if (cachedBitmap != null)
			{
				holder.thumbnail.setImageDrawable(cachedBitmap);
				holder.thumbnail.setTag(null);
			}
		}
		
	}
	}

	
}
