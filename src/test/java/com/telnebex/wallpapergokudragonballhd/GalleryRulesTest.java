/*
 * Each gallery screen is put through the same edge cases. Without the storage permission, set-as
 * requests it with code 2 and does nothing on an empty or denied result. With the rationale flag
 * on, only the dialog's positive button leads to the request. If no activity answers the chooser,
 * the app writes the wallpaper itself and toasts once on the change broadcast that follows. A
 * rebound thumbnail must come from the cache and ignore late loads. Up must lead home with
 * CLEAR_TOP, or stay hidden when the parent class cannot be loaded.
 */
package com.telnebex.wallpapergokudragonballhd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/**
 * The rules that the five galleries' set-as, thumbnail and Up jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryRulesTest
{
	/**
	 * This names a class that is not in the app, so loading it by name fails.
	 */
	private static final String[] MISSING_PARENT = { "com.telnebex.wallpapergokudragonballhd.NoSuchScreen" };
	/**
	 * This is the action of the activity that a permission request starts, which Robolectric
	 * records as a started activity.
	 */
	private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
	private static final String[] WRITE = { Manifest.permission.WRITE_EXTERNAL_STORAGE };

	@Test
	public void setAsWallpaperWaitsForTheStoragePermission()
	{
		for (Class<? extends AndromoActivity> gallery : Galleries.CLASSES)
		{
			AndromoActivity activity = Galleries.show(gallery);

			// Position 1 is used, so the request must carry that position through to the grant.
			activity.onContextItemSelected(Galleries.item(activity, 1, R.string.photo_context_menu_wallpaper));
			ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
			assertEquals(2, request.requestCode);
			assertArrayEquals(WRITE, request.requestedPermissions);
			// The request appears as exactly one started activity. The second poll being null
			// shows that no chooser has started yet.
			assertEquals(REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
			assertNull(shadowOf(activity).getNextStartedActivity());

			// An empty result array, as from a cancelled request, and a denial must both start
			// nothing.
			activity.onRequestPermissionsResult(2, WRITE, new int[0]);
			activity.onRequestPermissionsResult(2, WRITE, new int[] { PackageManager.PERMISSION_DENIED });
			assertNull(shadowOf(activity).getNextStartedActivity());

			// Only a grant with request code 2 resumes the pending set-as for the remembered
			// position.
			activity.onRequestPermissionsResult(2, WRITE, new int[] { PackageManager.PERMISSION_GRANTED });
			Intent setAs = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
		}
	}

	@Test
	public void theRationaleDialogAsksOnlyOnItsPositiveButton()
	{
		Application application = RuntimeEnvironment.getApplication();
		// With this flag on, set-as shows a dialog first instead of requesting at once.
		shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE[0], true);

		for (Class<? extends AndromoActivity> gallery : Galleries.CLASSES)
		{
			AndromoActivity activity = Galleries.show(gallery);

			// Negative comes first: if that click requested, the positive round's assertNull on
			// the last request would fail.
			for (int button : new int[] { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE })
			{
				activity.onContextItemSelected(Galleries.item(activity, 1, R.string.photo_context_menu_wallpaper));
				AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
				assertTrue(dialog.isShowing());
				assertNull(shadowOf(activity).getLastRequestedPermission());

				dialog.getButton(button).performClick();
				// Idling runs anything the click posted before the next round looks for a dialog.
				shadowOf(Looper.getMainLooper()).idle();
			}

			assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
			assertEquals(REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
			// Only one request activity is started over both rounds, the one from the positive
			// click.
			assertNull(shadowOf(activity).getNextStartedActivity());
		}
	}

	@Test
	@Config(shadows = HomeScreen.class)
	public void withNoAppForTheChooserTheWallpaperIsSetDirectlyAndToastedOnce() throws Exception
	{
		Application application = RuntimeEnvironment.getApplication();
		shadowOf(application).grantPermissions(WRITE);
		// With this on, startActivity throws ActivityNotFoundException when nothing resolves the
		// intent, so the chooser fails and the direct WallpaperManager path runs.
		shadowOf(application).checkActivities(true);

		for (Class<? extends AndromoActivity> gallery : Galleries.CLASSES)
		{
			AndromoActivity activity = Galleries.show(gallery);
			// The toast count is global across the loop, so each gallery measures from its own
			// baseline.
			int toasts = ShadowToast.shownToastCount();

			// a change that this screen did not start
			application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			shadowOf(Looper.getMainLooper()).idle();
			// The stray change above must not toast.
			assertEquals(toasts, ShadowToast.shownToastCount());

			activity.onContextItemSelected(Galleries.item(activity, 1, R.string.photo_context_menu_wallpaper));
			byte[] asset = Galleries.photoBytes(gallery, 1);
			Bitmap expected = BitmapFactory.decodeByteArray(asset, 0, asset.length);
			// HomeScreen.wallpaper holds what setStream decoded, and it is compared by one pixel
			// with a fresh decode of the same asset.
			assertEquals(expected.getPixel(48, 48), HomeScreen.wallpaper.getPixel(48, 48));

			// Two broadcasts must give one toast: only the first change after this screen's own
			// set is reported.
			for (int i = 0; i < 2; i++)
			{
				application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(toasts + 1, ShadowToast.shownToastCount());
			assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void aRecycledThumbnailKeepsItsNewAssetAndARebindComesFromTheCache() throws Exception
	{
		for (Class<? extends AndromoActivity> gallery : Galleries.CLASSES)
		{
			AndromoActivity activity = Galleries.show(gallery);
			// Both thumbnails load first, so position 1's drawable is already in the cache before
			// the rebind.
			Galleries.awaitImage(Galleries.thumbnail(activity, 0));
			Galleries.awaitImage(Galleries.thumbnail(activity, 1));
			Drawable second = Galleries.thumbnail(activity, 1).getDrawable();
			ImageView view = Galleries.thumbnail(activity, 0);
			RecyclerView.ViewHolder holder = Galleries.recycler(activity).findViewHolderForAdapterPosition(0);
			RecyclerView.Adapter adapter = Galleries.recycler(activity).getAdapter();

			// recycled for the second photo, which is shown from the cache at once
			view.setImageDrawable(null);
			// Binding position 0's holder to position 1 reuses its ImageView, as recycling would.
			adapter.bindViewHolder(holder, 1);
			assertSame(second, view.getDrawable());
			// A null tag shows that the cache hit filled the view and no load is pending for it.
			assertNull(view.getTag());

			// the first photo's image arrives late and is dropped
			String first = Galleries.assetFolder(gallery) + Galleries.array(gallery, "photo_index_files")[0];
			// This callback's path is not the view's tag, which is null after the cache hit, so
			// ImageLoadCallback leaves the view unchanged.
			new ImageLoadCallback(view, first).onImageLoaded(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
			assertSame(second, view.getDrawable());
		}
	}

	@Test
	public void upLeadsHomeAndIsHiddenWhereTheParentIsMissing()
	{
		for (Class<? extends AndromoActivity> gallery : Galleries.CLASSES)
		{
			AndromoActivity activity = Galleries.show(gallery);
			assertTrue(Galleries.showsUp(activity));

			shadowOf(activity).clickMenuItem(android.R.id.home);
			Intent home = shadowOf(activity).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
			// CLEAR_TOP is required so that Up returns to an existing home screen instead of
			// stacking a new one above the gallery.
			assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
			assertTrue(activity.isFinishing());
		}

		// Each orphan extends a gallery but names only the missing class as its parent, so the Up
		// arrow must stay hidden.
		List<Class<? extends AndromoActivity>> orphans = Arrays.asList(Orphan15.class, Orphan19.class, Orphan22.class, Orphan25.class, Orphan26.class);
		for (Class<? extends AndromoActivity> orphan : orphans)
		{
			AndromoActivity activity = Robolectric.buildActivity(orphan).setup().get();
			assertFalse(Galleries.showsUp(activity));
		}
	}

	/**
	 * Robolectric 4.18.1's own WallpaperManager shadow names a class that SDK 35 lacks and can't load,
	 * so this one keeps the wallpaper that the app sets.
	 */
	@Implements(WallpaperManager.class)
	public static class HomeScreen
	{
		/**
		 * The field is static, so it holds the last wallpaper set by any activity, and each
		 * gallery overwrites it before its check.
		 */
		static Bitmap wallpaper;

		/**
		 * This replaces WallpaperManager.setStream: it decodes the stream into wallpaper, ignores
		 * the crop, backup and which arguments, and returns 1.
		 */
		@Implementation
		protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which)
		{
			wallpaper = BitmapFactory.decodeStream(data);
			return 1;
		}
	}

	// the galleries as a build would make them whose parent screen is not in the app
	public static class Orphan15 extends Gallery133315 { @Override public String[] getParentClassNamesArray() { return MISSING_PARENT; } }
	public static class Orphan19 extends Gallery133319 { @Override public String[] getParentClassNamesArray() { return MISSING_PARENT; } }
	public static class Orphan22 extends Gallery133322 { @Override public String[] getParentClassNamesArray() { return MISSING_PARENT; } }
	public static class Orphan25 extends Gallery133325 { @Override public String[] getParentClassNamesArray() { return MISSING_PARENT; } }
	public static class Orphan26 extends Gallery133326 { @Override public String[] getParentClassNamesArray() { return MISSING_PARENT; } }
}
