/*
 * Gives the photo detail screen this gallery's asset folder, file-name array and title.
 */
package com.telnebex.wallpapergokudragonballhd;

public class Gallery133322_Content extends GalleryContentActivity
{
	public Gallery133322_Content()
	{
		super("Gallery133322/gallery_760944_633959_133322/", R.array.Gallery133322_photo_files, R.string.Gallery133322_activity_title);
	}
}
