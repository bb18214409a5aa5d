/*
 * The helpers derive every gallery resource from the six digits after "Gallery" in the class's
 * simple name. Those digits pick the asset folder, the string arrays and the title, so they all
 * break together if the naming pattern changes. Screens are built with Robolectric and then
 * settled by idling the main looper. Views are then found by adapter position. Context menus are
 * built the way a long press would build them, so tests can pick an item by its title.
 */
package com.telnebex.wallpapergokudragonballhd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/**
 * Test helpers: the five galleries, their assets, and their screens as a user reaches them.
 */
final class Galleries
{
	static final List<Class<? extends AndromoActivity>> CLASSES = Arrays.asList(Gallery133315.class, Gallery133319.class, Gallery133322.class, Gallery133325.class, Gallery133326.class);

	private Galleries() { }

	static String id(Class<?> gallery)
	{
		// Gallery133315 gives "133315". A simple name shorter than thirteen characters throws
		// StringIndexOutOfBoundsException.
		return gallery.getSimpleName().substring("Gallery".length(), "Gallery".length() + 6);
	}

	static String assetFolder(Class<?> gallery)
	{
		// For 133315 this gives "Gallery133315/gallery_760944_633959_133315/", the same folder
		// that Gallery133315_Content passes to its base.
		return "Gallery" + id(gallery) + "/gallery_760944_633959_" + id(gallery) + "/";
	}

	static String[] array(Class<?> gallery, String name)
	{
		android.content.res.Resources resources = RuntimeEnvironment.getApplication().getResources();
		// getIdentifier returns 0 for an unknown name, and getStringArray then throws
		// Resources.NotFoundException.
		return resources.getStringArray(resources.getIdentifier("Gallery" + id(gallery) + "_" + name, "array", RuntimeEnvironment.getApplication().getPackageName()));
	}

	static String title(Class<?> gallery)
	{
		android.content.res.Resources resources = RuntimeEnvironment.getApplication().getResources();
		return resources.getString(resources.getIdentifier("Gallery" + id(gallery) + "_activity_title", "string", RuntimeEnvironment.getApplication().getPackageName()));
	}

	/**
	 * The bytes of the gallery's photo at the position, as its asset holds them.
	 */
	static byte[] photoBytes(Class<?> gallery, int position) throws IOException
	{
		// The folder and the array entry are joined the same way GalleryContentActivity builds its
		// asset path.
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(assetFolder(gallery) + array(gallery, "photo_files")[position]))
		{
			return readAll(in);
		}
	}

	static boolean showsUp(AppCompatActivity screen)
	{
		return (screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
	}

	static byte[] readAll(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// The loop copies until read returns -1, and a read of zero bytes just loops again.
		for (int n; (n = in.read(buffer)) != -1; )
		{
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	static <T extends Activity> T show(Class<T> screen)
	{
		T activity = Robolectric.buildActivity(screen).setup().get();
		// Idling runs the tasks that setup left posted on the main looper before a test looks at
		// the views.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static RecyclerView recycler(Activity gallery)
	{
		return gallery.findViewById(R.id.recycler);
	}

	static ImageView thumbnail(Activity gallery, int position)
	{
		// This throws NullPointerException if the item at that position is not laid out.
		return recycler(gallery).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
	}

	/**
	 * Runs the main looper until the view shows an image, as ImageCache decodes off the main thread.
	 */
	static void awaitImage(ImageView view) throws InterruptedException
	{
		// The wait is at most 500 rounds of 10 ms, about five seconds, before the assertion fails.
		// The sleep gives the decoder thread time to post, and idling then runs that post.
		for (int i = 0; i < 500 && view.getDrawable() == null; i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("image loaded", view.getDrawable() != null);
	}

	/**
	 * The long-press menu of the thumbnail at the position.
	 */
	static ContextMenuBuilder menu(Activity gallery, int position)
	{
		ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
		// createContextMenu has the item view's listeners fill the builder, as a long press would.
		recycler(gallery).findViewHolderForAdapterPosition(position).itemView.createContextMenu(menu);
		return menu;
	}

	static MenuItem item(Activity gallery, int position, int titleId)
	{
		ContextMenuBuilder menu = menu(gallery, position);
		for (int i = 0; i < menu.size(); i++)
		{
			// Items are matched by title text, so if two share a title the first one is returned.
			if (menu.getItem(i).getTitle().equals(gallery.getString(titleId)))
			{
				return menu.getItem(i);
			}
		}
		throw new AssertionError("no menu item " + gallery.getString(titleId));
	}
}
