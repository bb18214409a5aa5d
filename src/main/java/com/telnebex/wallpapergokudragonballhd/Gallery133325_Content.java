/*
 * Gives the photo detail screen this gallery's asset folder, file-name array and title.
 */
package com.telnebex.wallpapergokudragonballhd;

public class Gallery133325_Content extends GalleryContentActivity
{
	public Gallery133325_Content()
	{
		super("Gallery133325/gallery_760944_633959_133325/", R.array.Gallery133325_photo_files, R.string.Gallery133325_activity_title);
	}
}
