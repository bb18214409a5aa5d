/*
 * Gives the photo detail screen this gallery's asset folder, file-name array and title.
 */
package com.telnebex.wallpapergokudragonballhd;

public class Gallery133315_Content extends GalleryContentActivity
{
	public Gallery133315_Content()
	{
		super("Gallery133315/gallery_760944_633959_133315/", R.array.Gallery133315_photo_files, R.string.Gallery133315_activity_title);
	}
}
