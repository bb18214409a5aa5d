/*
 * Shows a grid of photo thumbnails packed in the app's assets and lets the user open one, share
 * it, or set it as wallpaper from a long-press context menu. onCreate sizes square thumbnails from
 * the display and wires GalleryAdapter. Its ThumbnailHolder sends taps to onItemClick and builds
 * the context menu whose group ids onContextItemSelected reads back. The wallpaper route passes a
 * storage-permission check, then setAsWallpaper either streams the asset straight to
 * WallpaperManager or copies it to public Pictures and hands a MediaStore uri to the system "set
 * as" chooser. pendingItemPosition carries the chosen photo across the permission request, and
 * wallpaperSetPending is shared with WallpaperSetReceiver so a success toast shows only after a
 * direct wallpaper change started here.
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
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.ContextMenu;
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

/**
 * Implements ItemClickListener so the adapter's holders can report thumbnail taps back to this
 * activity.
 */
public class Gallery133319 extends AndromoActivity
                             implements ItemClickListener {

    /**
     * Static so the static ThumbnailHolder can read it; together with wallpaperEnabled it decides
     * whether a context menu is attached and which entries it gets.
     */
    private static boolean shareEnabled = true;
    /**
     * Computed once when the class loads; when false, setAsWallpaper returns at once and the
     * wallpaper menu entry is never added.
     */
    private static boolean wallpaperEnabled = ((!DeviceCapabilities.isWallpaperUnsupported()));
    private static AndromoActivity.ParentChecker navigationHelper = new AndromoActivity.ParentChecker();

    /**
     * -1 means no theme has been read yet; onCreate then fills it from AppConfig.
     */
    int themeId = -1;

    private int savedIndex = -1;
    /**
     * Set true just before a direct WallpaperManager.setStream call and back to false on
     * IOException; the receiver clears it after showing its toast.
     */
    private boolean wallpaperSetPending = false;

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired or the
     * second would fail or the receiver would leak.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Side length in pixels of each square thumbnail, computed in onCreate and passed to the
     * adapter.
     */
    private int thumbnailSize = 0;

    private int columnCount = 0;
    /**
     * Values switched on in onCreate to pick a linear or grid layout manager.
     */
    private static final int TYPE_LINEAR = 0,
            TYPE_GRID = 1;
    private int layoutType = TYPE_GRID;

    GalleryAdapter adapter;
    protected android.support.v7.widget.RecyclerView recyclerView;
    protected android.support.v7.widget.RecyclerView.LayoutManager layoutManager;

    /**
     * Save a photo into the public Pictures directory. Return its uri, or
     * null if no export path could be built.
     */
    private Uri exportImageToPictures(int photoIndex, final boolean useToSetWallpaper) {
        String exportUriString = "";

        Uri assetUri = null;
        File exportFile = null, saveDirectory = null;

        String baseFileName = "image", jpegExtension = ".jpg";

        /*
         * First, copy the asset image out into the real file system
         */

        String imagePathInAssets = getPhotoAssetPath(photoIndex);
        // getPhotoAssetPath returns the empty literal for an empty array entry; then assetUri
        // stays null and the method returns null without touching storage.
        if (imagePathInAssets != "") {
            assetUri = Uri.parse(imagePathInAssets);
        }
        if (assetUri != null) {
            String lastPathSegment = assetUri.getLastPathSegment();
            String ext = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));

            // Wallpaper exports are always named "wallpaper", so repeated sets give wallpaper,
            // wallpaper1, wallpaper2 and so on; shares keep the asset's own segment.
            String fileName = (useToSetWallpaper ? "wallpaper" : (lastPathSegment != null && !"".equals(lastPathSegment) ?
                    lastPathSegment : baseFileName));
            // Extension is the text from the last dot on, e.g. ".png" for "beach.png".
            String extension = (lastPathSegment != null && !"".equals(lastPathSegment) ?
                    lastPathSegment.substring(lastPathSegment.lastIndexOf(".")) : jpegExtension);

            // From API 8 the public Pictures directory comes from the platform; older devices
            // build the same path under the storage root by hand. Both end in an app-named
            // subfolder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                saveDirectory =
                        new File(Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper Goku Dragon Ball HD");
            } else {
                saveDirectory =
                        new File(Environment.getExternalStorageDirectory() +
                                File.separator + "Pictures" +
                                File.separator + "Wallpaper Goku Dragon Ball HD");
            }

            // Creates the folder and any missing parents on the first export.
            if (!saveDirectory.exists()) {
                saveDirectory.mkdirs();
            }

            exportUriString = saveDirectory.getAbsolutePath();
            if (exportUriString != null) {
                exportUriString = uniqueFilePath(exportUriString, fileName, extension);
            }

            if (exportUriString != null) {
                assetUri = Uri.parse(exportUriString);
                if (assetUri != null) {
                    exportFile = new File(assetUri.getPath());
                }
            } else {
                assetUri = null;
            }

            if (exportFile != null) {
                try {
                    // The asset is opened by its asset-relative path, not by the exported uri.
                    AssetFileDescriptor in =
                            getResources().getAssets().openFd(imagePathInAssets);
                    copyAssetToFile(in, exportFile);

                    // Asks the media scanner to index the new file; the scan runs asynchronously,
                    // so setAsWallpaper inserts its own MediaStore row if its query finds none.
                    sendBroadcast(
                            new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, assetUri));
                } catch (IOException e) {
                    e.printStackTrace();
                    // Removes the partly written file so a broken image is never left in Pictures.
                    exportFile.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }


        // The uri is returned even when the copy threw, but the partial file is deleted then.
        // setAsWallpaper only inserts a MediaStore row if the file exists.
        return (assetUri);
    }

    /**
     * @param exportPath the directory in which to search for naming conflicts
     * @param fileName the desired file's name
     * @param extension the desired extension including the '.'
     * @return a file path in the format file:// ... that represents a file in the
     *          specified directory that has not yet been used. */
    private static String uniqueFilePath(final String exportPath,
                                         final String fileName,
                                         final String extension) {
        String uniqueName = fileName + extension;
        File testFile = new File(exportPath, uniqueName);
        // Tries the bare name first, then appends 1, 2, … before the extension. With wallpaper.jpg
        // and wallpaper1.jpg present, the loop stops at attempt 2 and returns
        // ".../wallpaper2.jpg".
        int attempt = 0;

        while (testFile.exists()) {
            ++attempt;
            uniqueName = fileName + attempt + extension;
            testFile = new File(exportPath, uniqueName);
        }

        return "file://" + exportPath + File.separator + uniqueName;
    }

    /**
     * Copy the contents of an asset into the specified file.
     * @param in an AssetFileDescriptor for the desired asset.
     * @param destination the file to which to copy the asset.
     * @throws IOException if the file cannot be populated.
     */
    private static void copyAssetToFile(final AssetFileDescriptor in,
                                        final File destination) throws IOException {
        InputStream inStream = null;
        OutputStream outStream = null;

        try {
            int count;

            // Copies in 8 KB chunks, so large images never load fully into memory.
            byte[] data = new byte[8192];
            inStream = new BufferedInputStream(in.createInputStream());
            outStream =
                    new BufferedOutputStream(new FileOutputStream(destination));

            // read returns -1 at end of stream; a short final read writes only count bytes, not
            // the whole buffer.
            while ((count = inStream.read(data)) != -1) {
                outStream.write(data, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown after logging so exportImageToPictures can delete the file and show its
            // failure toast.
            throw e;
        } finally {
            // Closing the buffered output flushes its last bytes, so a failure there also reaches
            // the caller as IOException.
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }

    }

    /*
     * Returns the path in the assets directory of the indicated photo.
     */
    private String getPhotoAssetPath(int photoIndex) {
        // Reads the full-size photo array; the adapter shows a separate thumbnail array, and both
        // are indexed by the same position. An index outside the array throws
        // ArrayIndexOutOfBoundsException.
        final String[] photos = this.getResources().getStringArray(R.array.Gallery133319_photo_files);
        String result = "";

        if (!"".equals(photos[photoIndex])) {
            // Builds a path relative to the assets root, e.g. entry "a.jpg" becomes
            // "Gallery133319/gallery_760944_633959_133319/a.jpg".
            result = "Gallery133319" + "/" +
                    "gallery_760944_633959_133319" + "/" +
                    photos[photoIndex];
        }

        return (result);
    }

    /**
     * Invoke the system's "set as" dialog.
     */
    private void setAsWallpaper(final int photoIndex) {
        if (!wallpaperEnabled) {
            return;
        }

        // Before API 9, when WallpaperCompat offers no chooser, the asset is streamed straight to
        // WallpaperManager and nothing is written to storage.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.isChooserAvailable()) {
            String imagePath = getPhotoAssetPath(photoIndex);
            if (imagePath != "") {
                try {
                    // Set before setStream so the WALLPAPER_CHANGED broadcast that follows finds
                    // it true and shows the success toast.
                    wallpaperSetPending = true;
                    try (InputStream in = getResources().getAssets().open(imagePath)) {
                        WallpaperManager.getInstance(this).setStream(in);
                    }

                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    // Show an error instead of crashing.
                    wallpaperSetPending = false;

                    CharSequence failure = getText(R.string.failed_to_set_wallpaper);
                    Toast toast = Toast.makeText(this, failure, Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        } else if (wallpaperEnabled) {
            String imagePath = getPhotoAssetPath(photoIndex);
            if (imagePath != "") {
                // wallpaperEnabled is true on this branch, so the export is named "wallpaper". A
                // non-empty path makes exportImageToPictures return a parsed uri here.
                Uri exportUri = exportImageToPictures(photoIndex, wallpaperEnabled);
                File exportFile = new File(exportUri.getPath());
                String filePath = exportFile.getAbsolutePath();
                Cursor cursor = this.getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[] { MediaStore.Images.Media._ID },
                        MediaStore.Images.Media.DATA + "=? ",
                        new String[] { filePath }, null);
                Uri selectedPhoto = null;

                if (cursor != null && cursor.moveToFirst()) {
                    int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    selectedPhoto = Uri.withAppendedPath(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                } else if (exportFile.exists()) {
                    ContentValues values = new ContentValues();

                    values.put(MediaStore.Images.Media.DATA, filePath);
                    selectedPhoto = this.getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                // The cursor is closed whether or not a row was found.
                if (cursor != null) {
                    cursor.close();
                }

                if (selectedPhoto != null) {
                    // ACTION_ATTACH_DATA lists the "set as" targets. The read/write grant lets the
                    // chosen app open the MediaStore uri, and NEW_TASK starts the chooser in its
                    // own task.
                    final Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);

                    String chooserTitle = getString(R.string.set_as_chooser_title);

                    wallpaperIntent.setDataAndType(selectedPhoto, "image/*");
                    wallpaperIntent.putExtra("mimeType", "image/*");
                    wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(wallpaperIntent, chooserTitle);
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    // If nothing can handle the chooser, WallpaperCompat's fallback runs when it
                    // has one; otherwise the asset is streamed to WallpaperManager as on the
                    // old-platform branch.
                    try {
                        startActivity(chooser);
                    } catch (final ActivityNotFoundException e) {
                        // No activity can handle the "set as" request.
                        if (WallpaperCompat.hasFallback()) {
                            WallpaperCompat.runFallback(this);
                        } else {
                            // Fall back on attempting to use the WallpaperManager.
                            try {
                                if (imagePath != "") {
                                    try {
                                        wallpaperSetPending = true;
                                        try (InputStream in = getResources().getAssets().open(imagePath)) {
                                            WallpaperManager.getInstance(this).setStream(in);
                                        }

                                        getActivityTitleForAnalytics();
                                    } catch (IOException ex) {
                                        // Show an error instead of crashing.
                                        wallpaperSetPending = false;

                                        CharSequence failure = getText(R.string.failed_to_set_wallpaper);
                                        Toast toast = Toast.makeText(this, failure, Toast.LENGTH_LONG);
                                        toast.show();
                                    }
                                }
                            } catch (NullPointerException ex) {
                                // Nothing more to try.
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * When the user clicks a photo, it is sent to the content hierarchy.
     * @param index the number corresponding to the position of the photo clicked
     */
    @Override
    public void onItemClick(int index) {
        try {
            // The detail activity is loaded by name; if the class cannot be found, the tap just
            // does nothing.
            Class<?> contentActivityClass =
                    Class.forName("com.telnebex.wallpapergokudragonballhd.Gallery133319_Content");
            Intent contentIntent = new Intent(this, contentActivityClass);
            // CLEAR_TOP means an already running detail activity is brought forward with the
            // activities above it removed, not stacked again.
            contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // The tapped position travels under the key "index_position"; the detail screen must
            // read the same key.
            contentIntent.putExtra("index_position", index);
            ActivityLauncher.launch(this, contentIntent);
        } catch (ClassNotFoundException e) { /* Nothing to do if content isn't included */ }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return (getString(R.string.Gallery133319_activity_title));
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return (false);
    }

    @Override
    public String[] getParentClassNamesArray() {
        return (this.getResources().getStringArray(R.array.activity_000_classes));
    }

    @Override
    protected boolean isDetailActivity() {
        return (false);
    }

    @Override
    protected boolean isParentReachable() {
        // Asks the shared ParentChecker, with the "material" tag, whether a parent screen can be
        // navigated to.
        return (Gallery133319.navigationHelper.isReachable(this, "material"));
    }

    @Override
    protected boolean isToolbarEnabled() {
        return (true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;
        // ThumbnailHolder puts the adapter position in the item id and the action in the group id:
        // 1 is wallpaper, 3 is share.
        int position = item.getItemId();

        // NO_POSITION (-1) comes from a holder that was not bound when the menu opened; the base
        // class handles it.
        if (position == android.support.v7.widget.RecyclerView.NO_POSITION) {
            result = super.onContextItemSelected(item);
        } else {
            switch (item.getGroupId()) {
                case 1: {
                    if (wallpaperEnabled) {
                        // Code 2 matches the case in onRequestPermissionsResult. The position is
                        // stored because the permission result arrives later, in a separate
                        // callback.
                        permissionRequestCode = 2;
                        pendingItemPosition = position;

                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // The system asks for a rationale when the user turned the permission
                            // down before; OK re-requests it and Cancel drops the action.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                final String permissionRationale =
                                        getString(R.string.file_save_permission_request);

                                DialogInterface.OnClickListener permissionClickListener =
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                switch (which) {
                                                    case DialogInterface.BUTTON_POSITIVE: {
                                                        ActivityCompat.requestPermissions(Gallery133319.this,
                                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                                permissionRequestCode);

                                                        break;
                                                    }
                                                    case DialogInterface.BUTTON_NEGATIVE: { break; }
                                                }
                                            }
                                        };

                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(permissionRationale)
                                        .setPositiveButton(android.R.string.ok, permissionClickListener)
                                        .setNegativeButton(android.R.string.cancel, permissionClickListener)
                                        .create().show();

                            } else {
                                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                        2);

                            }
                        } else {
                            // Permission is already held, so the wallpaper is set at once.
                            setAsWallpaper(pendingItemPosition);
                        }
                    }

                    break;
                }
                // ThumbnailHolder never adds group 2, so it does nothing here.
                case 2: { break; }
                case 3: {
                    if (shareEnabled) {
                        Intent intent = null;

                        if (shareEnabled) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            String assetUriString = null;

                            shareIntent.setType("image/jpeg");

                            assetUriString = getPhotoAssetPath(position);
                            if (assetUriString != "") {
                                // Shares through FileAssetProvider with the asset path appended,
                                // so no file copy and no storage permission are needed; the type
                                // is always image/jpeg.
                                shareIntent.putExtra(Intent.EXTRA_STREAM,
                                        Uri.parse("content://com.telnebex.wallpapergokudragonballhd.provider.FileAssetProvider" +
                                                "/" + assetUriString));
                                // An empty asset path leaves intent null, so no chooser opens.
                                intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            }
                        }

                        if (intent != null) {
                            startActivity(intent);
                        }
                    }

                    break;
                }
                default: {
                    result = super.onContextItemSelected(item);

                    break;
                }
            }
        }

        return (result);
    }

    /**
     * Initializes the activity and its contents.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the layout is built, so any wallpaper change while this activity
        // exists reaches the receiver.
        this.registerReceiver(this.wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

        if (themeId == -1) {
            themeId = AppConfig.getThemeId(this);
        }

        setToolbarTitle(R.string.Gallery133319_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            android.view.Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // Account for large input factors.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            columnCount = display.getWidth() / thumbnailSize;
            // Rounds the column count up. In landscape 1920x1080: thumbnail 360, 1920 / 360 = 5 as
            // int but 5.33 as double, so 6 columns.
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                ++columnCount;
            }

            // Now that we have a column count, size the thumbnails to fill the width.
            thumbnailSize = display.getWidth() / columnCount;

            // Set this to true only if you know the layout will not potentially change size.
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case TYPE_LINEAR: {
                    layoutManager = new android.support.v7.widget.LinearLayoutManager(this);

                    break;
                }
                case TYPE_GRID: {
                    // Only the grid manager uses columnCount; the linear and default cases show
                    // one photo per row.
                    layoutManager = new android.support.v7.widget.GridLayoutManager(this, columnCount);

                    break;
                }
                default: {
                    layoutManager = new android.support.v7.widget.LinearLayoutManager(this);

                    break;
                }
            }

            recyclerView.setLayoutManager(layoutManager);

            // The adapter gets the final thumbnail size and this activity as its click listener.
            adapter = new GalleryAdapter(this, thumbnailSize, this);

            if (layoutType == TYPE_GRID) {
                // Spacing between cells is added only for the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        LinearLayout adContainer =
                findViewById(R.id.contentAdLayout);
        // Loads an ad into contentAdLayout; onDelayedAdLoad repeats the same call.
        AdLoader.loadAd(this, adContainer);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return (super.onCreateOptionsMenu(menu));
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout adContainer =
                findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adContainer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        this.unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return (super.onOptionsItemSelected(item));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 2 is the request made from the wallpaper menu entry; other codes go to the base
            // class.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Permission was granted, now try to save the file.
                    setAsWallpaper(pendingItemPosition);
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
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
    protected void setContentView() {
        // onCreate looks up recycler and contentAdLayout in this layout; without recycler the grid
        // setup is skipped.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Binds the thumbnail array to square cells and loads each image through the shared
     * ImageCache.
     */
    public static final class GalleryAdapter extends android.support.v7.widget.RecyclerView.Adapter {

        private ImageCache imageLoader = null;
        private final LayoutInflater inflater;
        private ItemClickListener itemClickListener;
        private int thumbnailSize;
        String[] photoFiles;
        /**
         * Positions from this array also index the full-size array in getPhotoAssetPath, so both
         * arrays must list photos in the same order.
         */
        int photoFilesArrayId = R.array.Gallery133319_photo_index_files;
        android.content.res.Resources resources;

        public GalleryAdapter(Context context, final int thumbnailSize, final ItemClickListener itemClickListener) {

            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesArrayId);
            this.thumbnailSize = thumbnailSize;
            this.itemClickListener = itemClickListener;

        }

        @Override
        public final int getItemCount() {

            // One cell per entry in the thumbnail array.
            return (photoFiles.length);

        }

        @Override
        public final void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {

            ThumbnailHolder thisHolder = (ThumbnailHolder) holder;
            if ((thisHolder != null) && (thisHolder.thumbnail != null)) {

                // Thumbnails sit in the same asset folder as the full-size photos.
                String resourceName = "Gallery133319" + "/" + "gallery_760944_633959_133319" + "/" + photoFiles[position];
                final ImageLoadCallback imageCallback =
                        new ImageLoadCallback(thisHolder.thumbnail, resourceName);

                // The tag records which resource this recycled view waits for. When loadDrawable
                // returns a cached drawable, it is shown at once and the tag cleared; a null
                // return leaves the load to imageCallback.
                thisHolder.thumbnail.setTag(resourceName);
                BitmapDrawable bd = this.imageLoader.loadDrawable(resourceName, imageCallback);
                if (bd != null) {
                    thisHolder.thumbnail.setImageDrawable(bd);
                    thisHolder.thumbnail.setTag(null);
                }

            }

        }

        @Override
        public final android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflated without attaching, since the RecyclerView adds the view itself.
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            final ThumbnailHolder holder = new ThumbnailHolder(itemView, thumbnailSize, itemClickListener);
            return (holder);

        }

        /**
         * Reads the outer class's static flags, so the same settings apply to every cell.
         */
        public static final class ThumbnailHolder extends android.support.v7.widget.RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            private ItemClickListener clickListener;

            public ThumbnailHolder(View view, int thumbnailSize, ItemClickListener itemClickListener) {

                super(view);
                this.clickListener = itemClickListener;
                view.setOnClickListener(this);
                // A context menu is attached only if at least one menu action is enabled.
                if (wallpaperEnabled || shareEnabled) {

                    view.setOnCreateContextMenuListener(this);

                }

                this.thumbnail = view.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {

                    // Forces each thumbnail to a thumbnailSize square.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));

                }

            }

            @Override
            public final void onClick(final View view) {

                if (this.clickListener != null) {

                    // The position is read at click time, so it matches the item the holder
                    // currently shows.
                    final int position = getAdapterPosition();
                    this.clickListener.onItemClick(position);

                }

            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {

                // The position becomes the menu item id and the group id names the action;
                // onContextItemSelected decodes both.
                final int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }

            }

        }

    }

    /**
     * Show a toast to let the user know that the wallpaper was set successfully.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        /**
         * Every wallpaper change reaches this receiver. The toast shows only when a direct change
         * was started here, and clearing the flag keeps later changes from elsewhere silent.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The receiver will receive all wallpaper change attempts.
            // wallpaperSetPending indicates that a wallpaper change was
            // in process, and is set false after the receiver is notified.
            if (wallpaperSetPending) {
                CharSequence success = getText(R.string.wallpaper_set_successfully);
                Toast toast = Toast.makeText(context, success, Toast.LENGTH_LONG);
                toast.show();

                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Written before a permission request and read back in onRequestPermissionsResult or right
     * away when permission is already held.
     */
    private int pendingItemPosition;
    /**
     * Set to 2 before the rationale dialog, whose OK button passes it to requestPermissions.
     */
    int permissionRequestCode;

}
