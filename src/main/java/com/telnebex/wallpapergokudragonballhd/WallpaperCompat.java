package com.telnebex.wallpapergokudragonballhd;

import android.app.Activity;
import android.content.Intent;

/**
 * The switches of the galleries' set-as flow.
 */
public final class WallpaperCompat
{
	private WallpaperCompat() { }

	/**
	 * The photo is exported and offered through the "set as" chooser.
	 */
	public static boolean isChooserAvailable()
	{
		return true;
	}

	/**
	 * False: when no app takes the chooser, the galleries write the asset through WallpaperManager
	 * themselves.
	 */
	public static boolean hasFallback()
	{
		return false;
	}

	public static void runFallback(Activity activity)
	{
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
