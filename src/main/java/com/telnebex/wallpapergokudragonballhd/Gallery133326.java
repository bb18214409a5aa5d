/*
 * Shows a grid of bundled asset images, opens a detail screen on tap, and offers a long-press menu
 * to set an image as wallpaper or share it. onCreate sizes square cells from the display width and
 * connects a RecyclerView to PhotoAdapter, whose view holders send taps back through
 * ItemClickListener and put the adapter position into each context-menu item as its id.
 * onContextItemSelected reads that id back, checks the external-storage write permission (resuming
 * in onRequestPermissionsResult under request code 2) and calls setAsWallpaper. setAsWallpaper
 * exports the asset to the public Pictures folder, resolves a MediaStore content URI and offers an
 * ATTACH_DATA chooser, or writes through WallpaperManager. The wallpaperPending flag is shared
 * with a receiver registered in onCreate and unregistered in onDestroy, which shows one success
 * toast after a direct write.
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

/**
 * Implements ItemClickListener itself, so the adapter's view holders can route taps straight to
 * onItemClick.
 */
public class Gallery133326 extends AndromoActivity implements ItemClickListener {

    /**
     * Computed once, when the class loads. It gates the wallpaper menu entry in PhotoViewHolder as
     * well as the checks in setAsWallpaper and onContextItemSelected.
     */
    private static boolean canSetWallpaper = !DeviceCapabilities.isWallpaperUnsupported();

    /**
     * Shared by all instances; isParentReachable queries it with the "material" key.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
    private int pendingIndex = -1;
    /**
     * Set to true just before a direct WallpaperManager write. It is cleared either by
     * WallpaperChangeReceiver after its toast or by the IOException handler, so only writes
     * started here produce the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * -1 means not yet resolved; onCreate fills it from AppConfig only while it still holds -1.
     */
    int themeId = -1;


    /**
     * The same instance is registered in onCreate and unregistered in onDestroy, so the reference
     * must not change in between.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();

    /**
     * Edge length in pixels of each square cell; it stays 0 until onCreate computes it from the
     * display.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    /**
     * Chooses the layout manager in onCreate: 0 gives a list, 1 a grid with spacing decoration,
     * and any other value a list.
     */
    private int layoutMode = 1;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any wallpaper can be set from here, so the change broadcast from a
        // direct write reaches the receiver.
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangeReceiver, filter);

        // Determine the theme ID if it has not been set yet.
        if (themeId == -1) {
            themeId = AppConfig.getThemeId(this);
        }
        setToolbarTitle(R.string.Gallery133326_activity_title);

        // Setup the grid dimensions prior to list initialization.
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            final Display display = wm.getDefaultDisplay();
            // Starts from a third of the shorter display side. For a 1080x1920 display that is
            // min(360, 640) = 360 px, so 1080/360 gives 3 columns.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / thumbnailSize;
            // Rounds the column count up when the width is not an exact multiple. With width 1000
            // the cell is 333 px; 1000/333 = 3, but 1000/333.0 ≈ 3.003, so spanCount becomes 4.
            if (spanCount < (double) display.getWidth() / thumbnailSize) {
                spanCount = spanCount + 1;
            }
            // Recomputes the cell size so the columns fill the width exactly. In the example
            // above, 1000/4 = 250 px; for 1080 px the size stays at 360.
            thumbnailSize = display.getWidth() / spanCount;

            // The adapter's contents come from a resource array that is loaded once, so item
            // changes never need to resize the RecyclerView.
            recyclerView.setHasFixedSize(true);
            switch (layoutMode)
            {
                case 0:
                    layoutManager =
                            new LinearLayoutManager(this);
                    break;

                case 1:
                    layoutManager =
                            new GridLayoutManager(this, spanCount);
                    break;

                default:
                    layoutManager =
                            new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);
            // The activity passes itself as the click listener, so taps on holders arrive at
            // onItemClick.
            adapter = new PhotoAdapter(this,thumbnailSize,this);
            if(layoutMode == 1)
            {
                // Spacing is added only in grid mode, matching the GridLayoutManager chosen for
                // layoutMode 1.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }

        final  LinearLayout contentLayout = findViewById(R.id.contentAdLayout);
        // Loads the ad into its container at creation time; onDelayedAdLoad repeats the same call
        // later.
        AdLoader.loadAd(this, contentLayout);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery133326_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }


    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }


    @Override
    public void onItemClick(int position) {

        try {
            // Resolves the detail activity by name at runtime; if that class is absent, the catch
            // below makes the tap do nothing.
            final Class<?> detailClass = Class.forName("com.telnebex.wallpapergokudragonballhd.Gallery133326_Content");
            final Intent detailIntent = new Intent(this, detailClass);
            // CLEAR_TOP brings an existing detail activity in the back stack to the front instead
            // of stacking a second one.
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The position arrives as given by getAdapterPosition in PhotoViewHolder.onClick, and
            // the detail screen receives it under "index_position".
            detailIntent.putExtra("index_position", position);
            ActivityLauncher.launch(this, detailIntent);
        }
        catch (ClassNotFoundException ignored) {
        }
    }


    /**
     * Static nested adapter that reads thumbnail file names from Gallery133326_photo_index_files.
     * Positions from this adapter are also used as indices into the Gallery133326_photo_files
     * array in getPhotoPath, so the two arrays correspond by index.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        int photoListRes = R.array.Gallery133326_photo_index_files;
        Resources resources;
        String[] photoPaths;
        private final LayoutInflater inflater;
        private ImageCache imageLoader = null;
        private int thumbnailSize;
        private ItemClickListener clickListener;

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                                                                                            View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public PhotoViewHolder(final View view, final int size, final ItemClickListener itemClickListener) {
                super(view);
                clickListener = itemClickListener;
                view.setOnClickListener(this);
                // The context-menu listener is attached only when at least one menu action is
                // available; otherwise a long press opens no menu.
                if (canSetWallpaper || canShare) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    //noinspection ResourceType
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public void onClick(final View v) {
                if (clickListener != null) clickListener.onItemClick(getAdapterPosition());
            }

            // Required by the [View.OnCreateContextMenuListener] interface.
            @Override
            public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id, so onContextItemSelected can recover it
                // with getItemId. Group ids 1 (wallpaper) and 3 (share) select the action there.
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    //noinspection ResourceType
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    //noinspection ResourceType
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        public PhotoAdapter(final Context context, int thumbSize, final ItemClickListener itemClickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageCache.getInstance(context);
            resources = context.getResources();
            // The name array is read once here; getItemCount and onBindViewHolder both index into
            // this copy.
            photoPaths = resources.getStringArray(photoListRes);
            thumbnailSize = thumbSize;
            clickListener = itemClickListener;
        }


        @Override
        public int getItemCount() {
            return photoPaths.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final PhotoViewHolder photoViewHolder = (PhotoViewHolder)holder;
            if ((photoViewHolder != null) && (photoViewHolder.thumbnail != null)) {
            // Builds the thumbnail's asset path under the same folder that getPhotoPath uses for
            // full images.
            final String assetName = "Gallery133326/gallery_760944_633959_133326/" + photoPaths[position];
            final ImageView thumbnail = photoViewHolder.thumbnail;

            if (thumbnail != null) {
                // The tag records which asset this view is waiting for. When the cache returns a
                // drawable at once, the drawable is shown and the tag is cleared, since no load is
                // left pending for the view.
                final ImageLoadCallback callback = new ImageLoadCallback(thumbnail, assetName);
                thumbnail.setTag(assetName);
                final BitmapDrawable drawable = imageLoader.loadDrawable(assetName, callback);
                if (drawable != null) {
                    thumbnail.setImageDrawable(drawable);
                    thumbnail.setTag(null);
                }
            }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the parent's layout parameters but does not attach the view, because
            // RecyclerView attaches item views itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoAdapter.PhotoViewHolder(view,thumbnailSize,clickListener);
        }
    }


    /**
     * Keeps the photo chosen in the context menu across the asynchronous permission request, so
     * onRequestPermissionsResult can still set it as wallpaper after a grant.
     */
    private int selectedPosition;
    /**
     * Set to 2 before any permission request; onRequestPermissionsResult handles only that code
     * itself.
     */
    int permissionRequestCode;
    /**
     * Static and read by PhotoViewHolder to decide whether the share entry and the menu listener
     * exist.
     */
    private static boolean canShare = true;

    private final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Reacts only while a direct write from this activity is pending, and clears the flag
            // so each write shows one toast; other wallpaper changes are ignored.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    private static String uniqueFileUri(String dirPath, String fileName, String ext) {
        // Ensure the file name is unique by adding an increasing number to the name.
        int count = 0;
        String name = fileName + ext;
        File file = new File(dirPath, name);
        while (file.exists()) {
            count++;
            name = fileName + count + ext;
            file = new File(dirPath, name);
        }
        return "file://" + dirPath + File.separator + name;
    }


    /**
     * Copies the asset in 8 KB chunks and closes both streams in finally, input first.
     * IOExceptions are logged and rethrown, so exportPhoto can delete the partial output.
     */
    private static void copyAsset(AssetFileDescriptor afd, File outFile) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            int read;
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));
            while((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            try {
                if(in != null) {
                    in.close();
                }
                if(out != null) {
                    out.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }


    private Uri exportPhoto(final int position, final boolean isWallpaper) {
        File outFile = null;
        Uri outUri = null;

        final String assetPath = getPhotoPath(position);
        if (assetPath != "") {
            final Uri assetUri =  Uri.parse(assetPath);
            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                // The extension keeps its dot, so "photo.png" gives ".png".
                String fileExt = fileName.substring(fileName.lastIndexOf("."));
                // Wallpaper exports are renamed "wallpaper" but keep their extension, so
                // "photo.png" is saved as wallpaper.png, or as wallpaper1.png if that name is
                // taken. Other exports keep the asset's own name.
                if (isWallpaper) {
                    if ((fileName == null) || ("".equals(fileName))) {
                        fileExt = ".jpg";
                        fileName = "wallpaper";
                    }
                    else {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                }
                else {
                    if ((fileName == null) || ("".equals(fileName))) {
                        fileExt = ".jpg";
                        fileName = "image";
                    }
                }

                File fileDir;
                // From API 8 on, the public Pictures directory comes from the platform; on older
                // devices the same path is built by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    fileDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Wallpaper Goku Dragon Ball HD");
                }
                else {
                    fileDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpaper Goku Dragon Ball HD");
                }
                // mkdirs also creates missing parent directories; its result is not checked before
                // the copy is attempted.
                if ((fileDir != null) && (!fileDir.exists())) {
                    fileDir.mkdirs();
                }
                String dirPath = fileDir.getAbsolutePath();

                if (dirPath != null) {
                    String outFileUri = uniqueFileUri(dirPath, fileName, fileExt);
                    if (outFileUri != null) {
                        outUri = Uri.parse(outFileUri);
                        if (outUri != null) {
                            outFile = new File(outUri.getPath());
                        }
                    }
                }

                if (outFile != null) {
                    try {
                        copyAsset(getResources().getAssets().openFd(assetPath), outFile);
                        // The scan broadcast lets MediaStore pick up the new file, which
                        // setAsWallpaper then looks up by path.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outUri);
                        sendBroadcast(mediaScanIntent);
                    }
                    catch (IOException e) {
                    e.printStackTrace();
                    // A partial copy is removed, so setAsWallpaper finds no file and offers none.
                    outFile.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
                }
            }
        }

        return outUri;
    }


    private void setAsWallpaper(int index) {
        if (!canSetWallpaper) {
            return;
        }
        // On API 9 and later, or when WallpaperCompat reports a chooser, the export-and-chooser
        // route is taken. Older devices without a chooser write the asset stream straight to
        // WallpaperManager in the else branch.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || (WallpaperCompat.isChooserAvailable())) {
            if (canSetWallpaper) {
                final String assetPath = getPhotoPath(index);
                if (assetPath != "") {
                    // canSetWallpaper is true at this point, so the export is made as a wallpaper
                    // file named "wallpaper".
                    final Uri exportUri = exportPhoto(index, canSetWallpaper);
                    final File imageFile = new File(exportUri.getPath());
                    // Setup the intent to be [Intent.ACTION_ATTACH_DATA] with the path of the newly exported file.
                    final String filePath = imageFile.getAbsolutePath();
                    Uri contentUri = null;
                    // Looks up the exported file's MediaStore row by path in the DATA column. The
                    // scan broadcast is asynchronous, so the row may not exist yet; in that case
                    // the else branch inserts one, but only if the export produced a file.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] { MediaStore.Images.Media._ID },
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[] { filePath }, null);
                    if ((cursor != null) && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        // The content URI is EXTERNAL_CONTENT_URI with the row id appended as the
                        // last path segment.
                        contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    }
                    else {
                        if (imageFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                    }
                    // The cursor is closed whether or not a row was found, before the chooser is
                    // launched.
                    if (cursor != null) {
                        cursor.close();
                    }
                    if ((contentUri != null)) {
                        final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(contentUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // These grants let the app chosen in the chooser read and write the
                        // content URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        final Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // The chooser is started in a new task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooser);
                        }
                        catch (ActivityNotFoundException ex) {
                            // No app handles ATTACH_DATA: use WallpaperCompat.runFallback, or
                            // write the wallpaper directly.
                            if (WallpaperCompat.hasFallback()) {
                                WallpaperCompat.runFallback(this);
                            }
                            else {
                                // Fall back to setting the wallpaper directly.
                                try {
                                    if (assetPath != "") {
                                        // Set before setStream, so the wallpaper-change broadcast
                                        // that follows the write finds the flag true; the
                                        // IOException handler resets it.
                                        wallpaperPending = true;
                                        // try-with-resources closes the asset stream even if
                                        // setStream throws.
                                        try (InputStream assetData = getResources().getAssets().open(assetPath)) {
                                            final WallpaperManager manager = WallpaperManager.getInstance(this);
                                            manager.setStream(assetData);
                                        }
                                        getActivityTitleForAnalytics();
                                    }
                                }
                                catch (final IOException e) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                                catch (NullPointerException e) {

                                }
                            }
                        }
                    }
                }
            }
        }
        else {
            // Direct route for devices below API 9 without a chooser: no export and no MediaStore
            // entry, just the raw asset stream.
            final String assetPath = getPhotoPath(index);
            try {
                if (assetPath != "") {
                    wallpaperPending = true;
                    try (InputStream assetData = getResources().getAssets().open(assetPath)) {
                        final WallpaperManager manager = WallpaperManager.getInstance(this);
                        manager.setStream(assetData);
                    }
                    getActivityTitleForAnalytics();
                }
            }
            catch (final IOException e) {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Maps an index to a full-image asset path from Gallery133326_photo_files; an empty entry
     * yields "", and callers then skip that photo.
     */
    private String getPhotoPath(int photoIndex) {
        String[] photoPaths = getResources().getStringArray(R.array.Gallery133326_photo_files);
        String assetPath;
        if (!"".equals(photoPaths[photoIndex])) {
            assetPath = "Gallery133326/gallery_760944_633959_133326/" + photoPaths[photoIndex];
        }
        else {
            assetPath = "";
        }
        return assetPath;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; leaving the receiver registered would leak the
        // destroyed activity.
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Reloads the ad into the same container that onCreate used.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch(requestCode){
            // Code 2 is the value set in onContextItemSelected. Only a grant acts, using the
            // remembered selectedPosition; a denial does nothing, and other codes go to the
            // superclass.
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(selectedPosition);
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id holds the adapter position set in onCreateContextMenu; NO_POSITION (-1)
        // means the holder had no bound position, so the superclass handles the item.
        int position = item.getItemId();
        if (position == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        // Group 1 is wallpaper and group 3 is share; group 2 is consumed with no action.
        switch (item.getGroupId()) {
            case 1:
                // Check if this device is restricted.
                if (!canSetWallpaper) {
                    break;
                }

                // Code and position are recorded before any request, so the dialog path and the
                // direct request path both resume with the same photo.
                permissionRequestCode = 2;
                selectedPosition = position;

                // Write permission is needed because exportPhoto writes into public external
                // storage before the chooser runs.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    // Should we show an explanation?
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        // Show an expanation to the user *asynchronously* -- don't block
                        // this thread waiting for the user's response! After the user
                        // sees the explanation, try again to request the permission.
                        String fileSavePermissionRequest = getString(R.string.file_save_permission_request);
                        // The positive button requests the permission with the recorded code; the
                        // negative button leaves nothing pending.
                        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Gallery133326.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        // Do nothing;
                                        break;
                                }
                            }
                        };

                        new android.support.v7.app.AlertDialog.Builder(this)
                                .setMessage(fileSavePermissionRequest)
                                .setPositiveButton(android.R.string.ok, listener)
                                .setNegativeButton(android.R.string.cancel, listener)
                                .create()
                                .show();
                    } else {
                        // No explanation needed, we can request the permission.
                        ActivityCompat.requestPermissions(this,
                                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                permissionRequestCode);
                    }
                }
                else {
                    // The permission is already held, so the wallpaper is set right away without a
                    // round trip through onRequestPermissionsResult.
                    setAsWallpaper(position);
                }
                break;

            case 2:
                break;

            case 3:
                // Check if this device supports sharing.
                if (canShare) {
                    //Share intent to external apps
                    final Intent intent = canShare ? getShareIntent(position) : null;
                    if (intent != null) {
                        startActivity(intent);
                    } else {
                        break;
                    }
                }
                break;

            default:
                // Pass the selection to the super-class.
                return super.onContextItemSelected(item);
        }
        // Returns true so the selection counts as handled for groups 1 to 3.
        return true;
    }


    /**
     * Builds an ACTION_SEND chooser whose stream is a content URI under this app's
     * FileAssetProvider authority, with the asset path appended. It returns null when sharing is
     * off or the path is empty, and onContextItemSelected then starts nothing.
     */
    private Intent getShareIntent(final int position) {
        Intent intent = null;
        if (canShare) {
            intent = new Intent(Intent.ACTION_SEND);
            // The MIME type is fixed to image/jpeg whatever the asset's extension.
            intent.setType("image/jpeg");
            String assetPath = getPhotoPath(position);
            if (assetPath != "") {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.telnebex.wallpapergokudragonballhd.provider.FileAssetProvider/" + assetPath));
                intent = Intent.createChooser(intent, getString(R.string.share_using));
            }
            else {
                intent = null;
            }
        }
        return intent;
    }
}
