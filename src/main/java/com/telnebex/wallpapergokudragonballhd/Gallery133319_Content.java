/*
 * Gives the photo detail screen this gallery's asset folder, file-name array and title.
 */
package com.telnebex.wallpapergokudragonballhd;

public class Gallery133319_Content extends GalleryContentActivity
{
	public Gallery133319_Content()
	{
		super("Gallery133319/gallery_760944_633959_133319/", R.array.Gallery133319_photo_files, R.string.Gallery133319_activity_title);
	}
}
