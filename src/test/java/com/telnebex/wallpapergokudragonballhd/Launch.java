/*
 * Resolves the app's launch intent to its activity class, runs that activity through Robolectric's
 * setup lifecycle, and prints the action-bar title and the text of every TextView under the
 * content view. It then draws the window's decor view into a bitmap and writes that bitmap as a
 * PNG. Native graphics mode is what makes the drawing produce real pixels.
 */
package com.telnebex.wallpapergokudragonballhd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (see README): launches the manifest's MAIN/LAUNCHER activity under
 * Robolectric, prints its title and entries, and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch
{
	@Test
	public void start() throws Exception
	{
		String packageName = RuntimeEnvironment.getApplication().getPackageName();
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// The cast is needed for getSupportActionBar below. setup() carries the activity to
		// visible, so the decor view is laid out with a nonzero size, which createBitmap requires.
		AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(launcher, intent).setup().get();

		System.out.println("Title: " + activity.getSupportActionBar().getTitle());
		printEntries(activity.findViewById(android.R.id.content));

		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream("target/screen.png"))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/screen.png");
	}

	/**
	 * Walks the tree depth-first in child order. TextView is tested first, so its subclasses print
	 * their text, and other leaf views print nothing.
	 */
	private static void printEntries(View view)
	{
		if (view instanceof TextView)
		{
			System.out.println("  " + ((TextView) view).getText());
		}
		else if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				printEntries(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
