package com.telnebex.wallpapergokudragonballhd;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * STAND-IN for the ad network, which is not part of this build: it places no ad.
 */
public final class AdLoader
{
	private AdLoader() { }

	public static void loadAd(Activity activity, LinearLayout adLayout)
	{
	}
}
