/*
 * Gives the photo detail screen this gallery's asset folder, file-name array and title.
 */
package com.telnebex.wallpapergokudragonballhd;

public class Gallery133326_Content extends GalleryContentActivity
{
	public Gallery133326_Content()
	{
		super("Gallery133326/gallery_760944_633959_133326/", R.array.Gallery133326_photo_files, R.string.Gallery133326_activity_title);
	}
}
