/*
 * Drives the app as a user would. The home list must show the galleries' titles in
 * Galleries.CLASSES order and open the class at the tapped row. Each gallery must load one
 * thumbnail per entry of its photo_index_files array. The long-press menu must offer exactly
 * set-as and share. Set-as must copy each photo into the public Pictures folder under a fresh name
 * and start a chooser around an ATTACH_DATA intent. Share must send a content URI that names the
 * asset path.
 */
package com.telnebex.wallpapergokudragonballhd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.widget.ListView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GalleriesTest
{
	@Test
	public void homeScreenListsAndOpensEachGallery()
	{
		MainActivity home = Galleries.show(MainActivity.class);
		ListView list = home.findViewById(R.id.gallery_list);

		assertEquals(Galleries.CLASSES.size(), list.getCount());
		for (int i = 0; i < Galleries.CLASSES.size(); i++)
		{
			assertEquals(Galleries.title(Galleries.CLASSES.get(i)), list.getItemAtPosition(i));
			// A null view still reaches the OnItemClickListener, which reads only the position.
			list.performItemClick(null, i, i);
			assertEquals(Galleries.CLASSES.get(i).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void eachGalleryShowsItsThumbnailsLoaded() throws Exception
	{
		for (Class<? extends AndromoActivity> gallery : Galleries.CLASSES)
		{
			AppCompatActivity activity = Galleries.show(gallery);
			// The expected thumbnail count comes from photo_index_files, not from the photo_files
			// array that the detail screen reads.
			int count = Galleries.array(gallery, "photo_index_files").length;

			assertEquals(Galleries.title(gallery), activity.getSupportActionBar().getTitle());
			assertEquals(count, Galleries.recycler(activity).getAdapter().getItemCount());
			for (int i = 0; i < count; i++)
			{
				Galleries.awaitImage(Galleries.thumbnail(activity, i));
			}
		}
	}

	@Test
	public void longPressMenuOffersSetAsWallpaperAndShareAndIgnoresNoPosition()
	{
		for (Class<? extends AndromoActivity> gallery : Galleries.CLASSES)
		{
			AndromoActivity activity = Galleries.show(gallery);
			Menu menu = Galleries.menu(activity, 1);

			assertEquals(2, menu.size());
			assertEquals(activity.getString(R.string.photo_context_menu_wallpaper), menu.getItem(0).getTitle());
			assertEquals(activity.getString(R.string.photo_context_menu_share), menu.getItem(1).getTitle());
			// the group picks the action, the id carries the position
			assertEquals(1, menu.getItem(0).getGroupId());
			// Group 1 is set-as and group 3 is share, and both item ids hold the pressed position,
			// 1.
			assertEquals(3, menu.getItem(1).getGroupId());
			assertEquals(1, menu.getItem(0).getItemId());
			assertEquals(1, menu.getItem(1).getItemId());

			// RecyclerView's "no position" does nothing in either group
			ContextMenuBuilder none = new ContextMenuBuilder(activity);
			// Both calls return false, meaning the item was not handled.
			assertFalse(activity.onContextItemSelected(none.add(1, -1, 0, "set as")));
			assertFalse(activity.onContextItemSelected(none.add(3, -1, 0, "share")));
			assertNull(shadowOf(activity).getNextStartedActivity());
			assertNull(shadowOf(activity).getLastRequestedPermission());
		}
	}

	@Test
	public void setAsWallpaperExportsThePhotoAndStartsTheChooser() throws Exception
	{
		// The permission is granted before any screen is built, so set-as never shows a rationale
		// or a request here.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// The exported files are expected in this folder under the public Pictures directory.
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wallpaper Goku Dragon Ball HD");

		for (Class<? extends AndromoActivity> gallery : Galleries.CLASSES)
		{
			AndromoActivity activity = Galleries.show(gallery);
			// The folder is emptied for each gallery, so the names restart at wallpaper.jpg.
			// listFiles is called only when the folder exists.
			for (File old : dir.exists() ? dir.listFiles() : new File[0])
			{
				old.delete();
			}

			// each set is started at once, as the permission is granted, and never overwrites an earlier one
			String[] names = { "wallpaper.jpg", "wallpaper1.jpg", "wallpaper2.jpg" };
			for (int position = 0; position < names.length; position++)
			{
				activity.onContextItemSelected(Galleries.item(activity, position, R.string.photo_context_menu_wallpaper));

				Intent chooser = shadowOf(activity).getNextStartedActivity();
				assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
				// The chooser carries the set-as intent in EXTRA_INTENT.
				Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
				assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
				assertEquals("content", setAs.getData().getScheme());
			}
			// Contents are checked only after all three exports, so each file must still hold its
			// own photo: position n maps to names[n].
			for (int position = 0; position < names.length; position++)
			{
				byte[] asset = Galleries.photoBytes(gallery, position);
				assertArrayEquals(names[position], asset, Files.readAllBytes(new File(dir, names[position]).toPath()));
			}
		}
	}

	@Test
	public void shareStartsAChooserNamingTheAsset()
	{
		for (Class<? extends AndromoActivity> gallery : Galleries.CLASSES)
		{
			AndromoActivity activity = Galleries.show(gallery);

			activity.onContextItemSelected(Galleries.item(activity, 2, R.string.photo_context_menu_share));

			Intent chooser = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, share.getAction());
			Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
			// The authority is the provider's fully qualified class name. The path is the asset
			// path, since FileAssetProvider drops only the leading slash.
			assertEquals("content://com.telnebex.wallpapergokudragonballhd.provider.FileAssetProvider/" + Galleries.assetFolder(gallery) + Galleries.array(gallery, "photo_files")[2], stream.toString());
		}
	}
}
