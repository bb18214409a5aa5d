package com.telnebex.wallpapergokudragonballhd;

import android.content.Context;

public final class AppConfig
{
	private AppConfig() { }

	/**
	 * The theme resource id that the manifest gives the application.
	 */
	public static int getThemeId(Context context)
	{
		return context.getApplicationInfo().theme;
	}
}
