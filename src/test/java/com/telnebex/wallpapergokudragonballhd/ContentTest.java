/*
 * For each gallery, a tap on the second thumbnail must start the matching _Content class. That
 * screen must show the gallery's second photo under the gallery title, show the Up arrow, and
 * finish on Up. The photo is checked by comparing the centre pixel of the shown bitmap with one
 * pixel of a fresh decode of the asset.
 */
package com.telnebex.wallpapergokudragonballhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContentTest
{
	@Test
	public void tappingTheSecondThumbnailShowsTheSecondPhotoAndUpLeavesIt() throws Exception
	{
		for (Class<? extends AndromoActivity> gallery : Galleries.CLASSES)
		{
			AndromoActivity activity = Galleries.show(gallery);
			// findViewHolderForAdapterPosition returns null for an item that is not laid out, so
			// position 1 must be bound once show has idled the looper.
			Galleries.recycler(activity).findViewHolderForAdapterPosition(1).itemView.performClick();

			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(gallery.getName() + "_Content", intent.getComponent().getClassName());
			// The screen is built from the captured intent, so its "index_position" extra reaches
			// onCreate.
			AndromoActivity content = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(AndromoActivity.class), intent).setup().get();
			ImageView photo = content.findViewById(R.id.photo);
			Galleries.awaitImage(photo);

			Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
			byte[] asset = Galleries.photoBytes(gallery, 1);
			Bitmap second = BitmapFactory.decodeByteArray(asset, 0, asset.length);
			assertEquals(second.getPixel(48, 48), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
			assertEquals(Galleries.title(gallery), content.getSupportActionBar().getTitle());

			assertTrue(Galleries.showsUp(content));
			shadowOf(content).clickMenuItem(android.R.id.home);
			// On a detail screen Up only finishes and starts no parent.
			assertTrue(content.isFinishing());
		}
	}
}
