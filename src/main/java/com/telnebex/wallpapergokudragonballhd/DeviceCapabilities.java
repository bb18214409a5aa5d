package com.telnebex.wallpapergokudragonballhd;

import android.os.Build;

public final class DeviceCapabilities
{
	private DeviceCapabilities() { }

	/**
	 * WallpaperManager came with API 5; read from Build alone, since static initializers call it.
	 */
	public static boolean isWallpaperUnsupported()
	{
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
	}
}
