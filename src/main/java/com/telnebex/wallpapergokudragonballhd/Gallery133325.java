/*
 * Shows a gallery of photos bundled as app assets in a grid or list, opens a detail screen on tap,
 * and offers "set as wallpaper" and "share" through a long-press context menu. onCreate sizes
 * square thumbnails from the display, builds the layout manager and hands a PhotoAdapter to the
 * RecyclerView. The adapter loads thumbnails through ImageCache and sends taps back to
 * onItemClick. Each context menu entry carries the adapter position as its item id, so
 * onContextItemSelected knows which photo was picked. The wallpaper path may first ask for storage
 * permission, keeping the position in pendingItemId until onRequestPermissionsResult, then exports
 * the photo and opens a chooser. wallpaperPending is shared with the receiver registered in
 * onCreate and unregistered in onDestroy, so the success toast appears only after this screen
 * started a change.
 */
package com.telnebex.wallpapergokudragonballhd;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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

public class Gallery133325 extends AndromoActivity implements ItemClickListener
{
  /**
   * Request code used when the rationale dialog asks for storage permission; onContextItemSelected
   * sets it to 2, matching the case handled in onRequestPermissionsResult.
   */
  int permissionRequestCode;

  private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

  /**
   * Adapter position of the photo chosen for wallpaper, kept so the permission callback can finish
   * the action after the user answers.
   */
  private int pendingItemId;
  /**
   * Evaluated once when the class loads; when false, no wallpaper menu entry is offered and
   * setAsWallpaper does nothing.
   */
  private static boolean canSetWallpaper = !DeviceCapabilities.isWallpaperUnsupported();
  private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
  /**
   * Set just before the wallpaper is written directly and cleared by the receiver or on failure,
   * so wallpaper changes made elsewhere show no toast.
   */
  private boolean wallpaperPending = false;
  private static boolean canShare = true;

  /**
   * Binds one square thumbnail per entry of the index string array; its positions must line up
   * with the full-size array read by getPhotoAssetPath.
   */
  public static final class PhotoAdapter extends RecyclerView.Adapter{
    private ImageCache imageCache = null;
    String[] photoFiles;
    Resources resources;
    int arrayResId = R.array.Gallery133325_photo_index_files;
    private final LayoutInflater inflater;
    private int thumbnailSize;
    private ItemClickListener clickListener;

    public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
    {
      ImageView thumbnail = null;
      private ItemClickListener clickListener;

      /**
       * Every item gets a click listener, but a context menu listener only when at least one menu
       * action is enabled; otherwise a long press does nothing.
       */
      public PhotoViewHolder(final View itemView, final int thumbnailSize, ItemClickListener clickListener){
        super(itemView);
        this.clickListener = clickListener;
        itemView.setOnClickListener(this);

        if (Gallery133325.canSetWallpaper || Gallery133325.canShare) {
          itemView.setOnCreateContextMenuListener(this);
        }

        thumbnail = itemView.findViewById(R.id.thumbnail);
        if (thumbnail != null) {
          // Forces the image to a square of the computed side length, so grid cells are the same
          // size whatever the source image is.
          thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
        }
      }

      @Override
      public final void onClick(final View view) {
        if (clickListener != null) {
          // The position is passed on unchecked, so it can be RecyclerView.NO_POSITION if the item
          // is being removed or rebound.
          int position = getAdapterPosition();
          clickListener.onItemClick(position);
        }
      }

      @Override
      public final void onCreateContextMenu(final ContextMenu menu, final View view, final ContextMenu.ContextMenuInfo info) {
        // The position becomes the menu item id, and the group id (1 for wallpaper, 3 for share)
        // tells onContextItemSelected which action was chosen.
        final int itemIndex = getAdapterPosition();

        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (Gallery133325.canSetWallpaper)
          menu.add(1, itemIndex, 0, R.string.photo_context_menu_wallpaper);
        if (Gallery133325.canShare)
          menu.add(3, itemIndex, 0, R.string.photo_context_menu_share);
      }
    }

    public PhotoAdapter(final Context context, final int thumbnailSize, ItemClickListener clickListener) {

      inflater = LayoutInflater.from(context);
      imageCache = ImageCache.getInstance(context);

      // Get some resources for easier access later
      this.resources = context.getResources();
      // Read once here; getItemCount and onBindViewHolder both index this array, so its length
      // fixes the number of items.
      this.photoFiles = resources.getStringArray(arrayResId);

      this.thumbnailSize = thumbnailSize;
      this.clickListener = clickListener;
    }

    @Override
    public final int getItemCount() {
      return this.photoFiles.length;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int listIndex) {
      final PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
      if (photoViewHolder == null || photoViewHolder.thumbnail == null)
        return;

      // Thumbnail assets live in a fixed asset folder; the array holds only the file names inside
      // it.
      final String asset = "Gallery133325/gallery_760944_633959_133325/" + photoFiles[listIndex];

      final ImageLoadCallback imageLoadCallback = new ImageLoadCallback( photoViewHolder.thumbnail, asset);

      // The tag records which asset this recycled view is currently waiting for while the cache
      // loads it through the callback.
      photoViewHolder.thumbnail.setTag(asset);

      final BitmapDrawable cachedImage = this.imageCache.loadDrawable(asset, imageLoadCallback);
      // A cache hit is shown at once and the tag is cleared, since the view no longer waits for
      // any load.
      if (cachedImage != null) {
        photoViewHolder.thumbnail.setImageDrawable(cachedImage);
        photoViewHolder.thumbnail.setTag(null);
      }
    }



    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {

      final View itemView =
          LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
      // Each holder gets the same size and listener that were given to the adapter.
      return new PhotoViewHolder(itemView, this.thumbnailSize, clickListener);
    }

  }

  /**
   * Broadcast receiver that will display a "wallpaper successfully set" toast when needed.
   */
  private final class WallpaperChangeReceiver extends BroadcastReceiver
  {
    @Override
    public final void onReceive(final Context context, final Intent data) {
      // Only broadcasts that follow a direct wallpaper write from this activity produce the toast;
      // the flag is reset so each write gives one toast.
      if (Gallery133325.this.wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        Gallery133325.this.wallpaperPending = false;
      }
    }
  }

  @Override
  public final void onItemClick(int position){
    Class<?> detailActivityClass;
    try {
      // The detail activity is found by name at run time; if the class cannot be loaded, the
      // exception is swallowed and the tap does nothing.
      detailActivityClass =
          Class.forName("com.telnebex.wallpapergokudragonballhd.Gallery133325_Content");

      Intent intent = new Intent(Gallery133325.this, detailActivityClass);
      // CLEAR_TOP reuses an existing detail activity in the back stack instead of stacking another
      // copy; the detail screen reads the photo from the "index_position" extra.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("index_position", position);

      ActivityLauncher.launch(this, intent);

    }
    catch (ClassNotFoundException e) {

    }
  }


  /**
   * -1 means the theme has not been read yet; onCreate fills it from AppConfig only in that case.
   */
  int themeId = -1;


  /* Activity overrides */
  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    final IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Registered for every wallpaper change broadcast; onDestroy unregisters it, so the two calls
    // must stay paired.
    this.registerReceiver(this.wallpaperChangeReceiver, wallpaperIntentFilter);

    if (themeId == -1) {
      themeId = AppConfig.getThemeId(this);
    }

    setToolbarTitle(R.string.Gallery133325_activity_title);

    recyclerView = findViewById(R.id.recycler);

    if (recyclerView != null) {

      WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
      Display display = wm.getDefaultDisplay();
      // The side starts at a third of the shorter screen dimension, and the column count is
      // rounded up so the columns fill the width. For example, width 1000 and height 1920 give
      // min(333, 640) = 333, 1000/333 = 3, then 3 < 3.003 makes 4 columns and a side of 250.
      thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
      columnCount = display.getWidth()/thumbnailSize;
      // The double division shows whether integer division dropped a remainder; with width 1080
      // and a side of 360 it is exactly 3, so no column is added.
      if (columnCount < (double)display.getWidth()/thumbnailSize)
        columnCount++;
      // Recomputed so the columns divide the width evenly; in landscape 1920x1080 the side starts
      // at 360, which gives 6 columns of 320.
      thumbnailSize = display.getWidth()/columnCount;

      recyclerView.setHasFixedSize(true);

      // layoutType is a field fixed at 1, so the grid branch is used; any value other than 0 or 1
      // falls back to a single-column list.
      switch (this.layoutType) {
        case 1:
          layoutManager = new GridLayoutManager(this, columnCount);
          break;
        case 0:
          layoutManager = new LinearLayoutManager(this);
          break;
        default:
          layoutManager = new LinearLayoutManager(this);
      }

      recyclerView.setLayoutManager(layoutManager);

      photoAdapter = new PhotoAdapter(this, this.thumbnailSize, this);
      if (this.layoutType == 1) {
        // Spacing is added only for the grid, where items sit next to each other.
        recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
      }
      recyclerView.setAdapter(photoAdapter);

    }

    AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
  }

  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    // Loads the ad into the same container as onCreate when the base activity asks for a delayed
    // load.
    AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
  }

  private int columnCount = 0;

  // 0 = list, 1 = grid
  private int layoutType = 1;

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }


  private int thumbnailSize = 0;

  /**
   * Set the activity's layout
   */
  @Override
  protected void setContentView() {
    // Called by the base activity to supply this screen's layout, which must contain the recycler
    // and ad container ids used in onCreate.
    super.setContentView(R.layout.photo_index_main);
  }


  PhotoAdapter photoAdapter;

  protected RecyclerView recyclerView;
  protected RecyclerView.LayoutManager layoutManager;


  private int selectedIndex = -1;

  /**
   * Copies a full-size asset into a folder under the shared Pictures directory and returns its
   * file Uri, or null when the asset path is empty or no destination name was built.
   */
  private Uri exportPhotoToPictures(final int photoListIndex, final boolean isWallpaper) {
    File file = null;

    String photoAssetPath = this.getPhotoAssetPath(photoListIndex);
    String assetFileName = "";
    Uri myUri = null;
    String fileExtension = "";
    if (!("".equals(photoAssetPath))) {
      Uri uri = Uri.parse(photoAssetPath);
      if (uri != null) {
        assetFileName = uri.getLastPathSegment();
        // The extension is everything from the last dot, so "a.b.jpg" gives ".jpg".
        fileExtension = assetFileName.substring(assetFileName.lastIndexOf("."));

        String baseFileName = assetFileName;
        // Exports for wallpaper always use the base name "wallpaper"; other exports keep the
        // asset's own file name.
        if (isWallpaper == false) {
          if (assetFileName == null || "".equals(assetFileName)) {
            baseFileName = "image";
            fileExtension = ".jpg";
          }
        } else {
          if (assetFileName == null || "".equals(assetFileName)) {
            baseFileName = "wallpaper";
            fileExtension = ".jpg";
          } else {
            baseFileName = "wallpaper";
            fileExtension = assetFileName.substring(assetFileName.lastIndexOf("."));
          }
        }

        File myDir;
        // From API 8 the platform's public Pictures directory is used; earlier versions build the
        // same path by hand under external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          myDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
              File.separator + "Wallpaper Goku Dragon Ball HD");
        } else {
          myDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpaper Goku Dragon Ball HD");
        }
        if (!myDir.exists()) {
          myDir.mkdirs();
        }

        String destinationPathString = myDir.getAbsolutePath();
        String destinationFileName = null;
        if (destinationPathString != null) {
          // Adds a counter to the name so earlier exports are never overwritten.
          destinationFileName =  Gallery133325.uniqueFilePath(destinationPathString, baseFileName, fileExtension);
        }

        if (destinationFileName != null) {
          myUri = Uri.parse(destinationFileName);
          if (myUri != null) {
            file = new File(myUri.getPath());

          }
        }

        if (file != null) {

          try {
              // openFd needs an asset stored uncompressed in the package; a compressed asset makes
              // it throw IOException, which lands in the catch below.
              Gallery133325.copyStream(this.getResources().getAssets().openFd(photoAssetPath), file);

            // Asks the media scanner to index the new file so the MediaStore lookup in
            // setAsWallpaper can find it.
            final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, myUri);
            sendBroadcast(intent);


          } catch (IOException e) {
            // The Uri of the intended destination is still returned, but a partial file is
            // deleted, so setAsWallpaper finds no file and offers none.
            e.printStackTrace();
            file.delete();
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
    }

    return (myUri);
  }

  private static String uniqueFilePath(String path, String filename, String extension) {

    String newFilePath = filename + extension;
    File checkFile = new File(path, newFilePath);
    int fileCount = 0;
    while(checkFile.exists()) {
      fileCount++;
      newFilePath = filename + fileCount + extension;
      checkFile = new File(path, newFilePath);
    }

    return "file://" + path + File.separator + newFilePath;
  }


  /**
   * Copies the asset in 8192-byte blocks; any read, write or close error is logged and rethrown so
   * the caller can delete the partial file.
   */
  private static void copyStream(final AssetFileDescriptor assetFileDescriptor, final File dst) throws IOException {
    InputStream in = null;
    OutputStream out = null;
    try {

      in = new BufferedInputStream(assetFileDescriptor.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(dst));

      final byte[] buffer = new byte[8192];
      int iRead = 0;

      while ((iRead = in.read(buffer)) != -1) {
        out.write(buffer, 0, iRead);
      }
    }
    catch (IOException e) {
      e.printStackTrace();
      throw e;
    }
    finally {
      // Both streams are closed in finally, so they are released even when the copy fails.
      try {
        if (in != null)
          in.close();
        if (out != null)
          out.close();
      }
      catch (final IOException e) {
        e.printStackTrace();
        throw e;
      }
    }

  }

  /**
   * Maps a list position to a path in the full-size array; an empty entry yields "", which every
   * caller treats as "no photo".
   */
  private String getPhotoAssetPath(final int photoListIndex) {
    final String[] assets = this.getResources().getStringArray(R.array.Gallery133325_photo_files);
    String assetPath;

    if (!(assets[photoListIndex].equals(""))) {
      assetPath = "Gallery133325/gallery_760944_633959_133325/" + assets[photoListIndex];
    }
    else {
      assetPath = "";
    }

    return assetPath;
  }

  private void setAsWallpaper(final int photoListIndex) {

    if (canSetWallpaper == true) {

      final String photoAssetPath;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.isChooserAvailable() == true) {

        if (canSetWallpaper == true) {
          photoAssetPath = this.getPhotoAssetPath(photoListIndex);
          if (!("".equals(photoAssetPath))) {
            // The export always uses the wallpaper name here, since this branch runs only when
            // canSetWallpaper is true.
            Uri myUri = this.exportPhotoToPictures(photoListIndex, canSetWallpaper);
            File photoFile = new File(myUri.getPath());

            String photoPath = photoFile.getAbsolutePath();

            ContentResolver cr = getContentResolver();
            // Looks for an existing MediaStore row whose file path matches the export, so a
            // content Uri can be handed to other apps instead of a file Uri.
            Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] {photoPath}, null);

            if (cursor != null && cursor.moveToFirst()) {
              final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
              myUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

            } else if (photoFile.exists()) {
              ContentValues values = new ContentValues();
              values.put(MediaStore.Images.Media.DATA, photoPath);
              myUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            } else {
              myUri = null;
            }
            if (cursor != null) {
              cursor.close();
            }

            if (myUri != null) {
              // ATTACH_DATA with an image type lets the user pick any app that can use the image,
              // such as a wallpaper setter; the grant flags let that app open the content Uri.
              Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
              intent.setDataAndType(myUri, "image/*");
              intent.putExtra("mimeType", "image/*");
              intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                  Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
              Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
              chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

              this.getActivityTitleForAnalytics();

              try {
                startActivity(chooser);

              } catch (final ActivityNotFoundException e) {
                // With no app to handle the chooser, a WallpaperCompat fallback is used if it has
                // one, otherwise the asset is written straight to the system wallpaper.
                if (WallpaperCompat.hasFallback()) {
                  WallpaperCompat.runFallback(this);
                } else {
                  try {
                    if (!("".equals(photoAssetPath))) {
                      try {
                        // Raised before the write so the broadcast from WallpaperManager triggers
                        // the success toast; it is lowered again if the write fails.
                        this.wallpaperPending = true;
                        try (InputStream in = this.getResources().getAssets().open(photoAssetPath)) {
                          WallpaperManager.getInstance(this).setStream(in);
                        }
                        this.getActivityTitleForAnalytics();
                      } catch (IOException e1) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                      }
                    }
                  } catch (NullPointerException e2) {

                  }
                }
              }

            }
          }
        }

      } else {
        // On versions below API 9 without a chooser, the asset is written straight to the
        // wallpaper without exporting it first.
        photoAssetPath = this.getPhotoAssetPath(photoListIndex);
        if (!("".equals(photoAssetPath))) {
          try {
            this.wallpaperPending = true;
            try (InputStream in = this.getResources().getAssets().open(photoAssetPath)) {
              WallpaperManager.getInstance(this).setStream(in);
            }

            this.getActivityTitleForAnalytics();
          } catch (IOException e) {
            this.wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
    }

  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public boolean onContextItemSelected(final MenuItem item) {
    final int itemIndex = item.getItemId();

    // A menu built while the item had no adapter position carries NO_POSITION as its id, so such
    // selections go to the base class.
    if (itemIndex == RecyclerView.NO_POSITION) {
      return super.onContextItemSelected(item);
    }

    switch (item.getGroupId()) {
      case 1:
        if (canSetWallpaper) {
          this.permissionRequestCode = 2;

          this.pendingItemId = itemIndex; // For permission handling

          // WRITE_EXTERNAL_STORAGE is needed because setAsWallpaper writes the exported file to
          // shared storage; when granted, the action runs at once.
          if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // When the system says a reason should be shown, a dialog explains it first; only its
            // OK button requests the permission, and Cancel leaves the action undone.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

              String message = getString(R.string.file_save_permission_request);
              DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                public final void onClick(DialogInterface dialog, int which) {
                  switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:

                      ActivityCompat.requestPermissions(Gallery133325.this,
                          new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                      break;
                    default:

                  }
                }
              };

              android.support.v7.app.AlertDialog.Builder alertBuilder = new android.support.v7.app.AlertDialog.Builder(Gallery133325.this);
              android.support.v7.app.AlertDialog alert = alertBuilder.setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create();
              alert.show();

            } else {
              // The literal 2 matches both permissionRequestCode and the case in
              // onRequestPermissionsResult.
              ActivityCompat.requestPermissions(this,
                  new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
            }
          }
          else {
            this.setAsWallpaper(this.pendingItemId);
          }
        }
        break;
      case 2:
        break;
      case 3:
        if (canShare) {
          Intent shareImageIntent=null;
          if (canShare) {
            shareImageIntent = new Intent(Intent.ACTION_SEND);
            shareImageIntent.setType("image/jpeg");
            String photoAssetPath = this.getPhotoAssetPath(itemIndex);
            if (!("".equals(photoAssetPath))) {
              // The shared stream is a content Uri served by the app's asset provider, with the
              // asset path appended, so no file has to be exported for sharing.
              shareImageIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.telnebex.wallpapergokudragonballhd.provider.FileAssetProvider/" + photoAssetPath));
              // Wrapping the send intent in a chooser makes the user pick a target app each time.
              shareImageIntent = Intent.createChooser(shareImageIntent, getString(R.string.share_using));
            } else {
              shareImageIntent = null;
            }
          }
          if (shareImageIntent != null) {
            startActivity(shareImageIntent);
            break;
          }
        }
        break;
      default:
        return super.onContextItemSelected(item);
    }

    return true;
  }


  @Override
  protected String getActivityTitleForAnalytics() {
    return (getString(R.string.Gallery133325_activity_title));
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return ("Photo Index");

  }

  @Override
  protected boolean getHandleCustomWindowColor() {

    return false;
  }


  @Override
  protected boolean isDetailActivity() {
    return false;
  }

  @Override
  protected boolean isToolbarEnabled() {

    return true;
  }

  @Override
  protected boolean isParentReachable() {
    return Gallery133325.parentChecker.isReachable(this, "material");

  }

  @Override
  protected void onPause() {
    super.onPause();

  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         String[] permissions, int[] grantResults) {


    // Only request code 2 belongs to this screen; other codes go to the base activity.
    switch (requestCode) {
      case 2: {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


          // Runs the wallpaper action for the position saved before the request; a denial or a
          // cancelled request, which leaves the arrays empty, does nothing.
          setAsWallpaper(pendingItemId);

        }
        return;
      }
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  public String[] getParentClassNamesArray() {
    // The base activity uses these class names when working out this screen's parent.
    return this.getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected void onResume() {
    super.onResume();

  }

  @Override
  protected void onStart() {
    super.onStart();

  }

  @Override
  protected void onStop() {
    super.onStop();

  }


  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Balances the registration in onCreate; leaving it out would leak the receiver.
    unregisterReceiver(this.wallpaperChangeReceiver);
  }

}
