/*
 * Checks, for each gallery activity, that sharing its first photo yields a content URI whose
 * resolver type matches the share intent's type and whose stream holds exactly that photo's bytes,
 * and that a URI naming no asset fails to open.
 */
package com.telnebex.wallpapergokudragonballhd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareProviderTest
{
	@Test
	public void sharedStreamReadsTheAssetAndAMissingAssetIsNotFound() throws Exception
	{
		for (Class<? extends AndromoActivity> gallery : Galleries.CLASSES)
		{
			AndromoActivity activity = Galleries.show(gallery);
			activity.onContextItemSelected(Galleries.item(activity, 0, R.string.photo_context_menu_share));

			// The started intent carries the actual share intent nested under EXTRA_INTENT.
			Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
			Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
			ContentResolver resolver = activity.getContentResolver();
			assertEquals(share.getType(), resolver.getType(stream));
			try (InputStream in = resolver.openInputStream(stream))
			{
				assertArrayEquals(Galleries.photoBytes(gallery, 0), Galleries.readAll(in));
			}
		}

		try
		{
			// Reaching fail means the open succeeded; only FileNotFoundException is caught, so any
			// other exception also fails the test.
			Galleries.show(MainActivity.class).getContentResolver().openInputStream(Uri.parse("content://com.telnebex.wallpapergokudragonballhd.provider.FileAssetProvider/Gallery133315/none.jpg"));
			fail("a URI naming no asset opened");
		}
		catch (FileNotFoundException expected)
		{
		}
	}
}
