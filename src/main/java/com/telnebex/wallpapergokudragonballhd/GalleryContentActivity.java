/*
 * Subclasses pass a folder, a string-array id of file names and a title id. onCreate joins the
 * folder with the array entry at the requested position and asks the shared ImageCache for that
 * path. A cache hit is set at once. Otherwise the view keeps the path as its tag, and the
 * ImageLoadCallback fills it later only if the tag still matches. The Up arrow shows only when the
 * class named without "_Content" can be loaded.
 */
package com.telnebex.wallpapergokudragonballhd;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * A gallery's detail screen: shows the full photo at the intent's "index_position" under the
 * gallery's title. Each gallery's Gallery1333xx_Content names its asset folder, array and title.
 */
public abstract class GalleryContentActivity extends AndromoActivity
{
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

	private final String assetFolder;
	private final int photoFilesArrayId;
	private final int titleId;

	protected GalleryContentActivity(String assetFolder, int photoFilesArrayId, int titleId)
	{
		this.assetFolder = assetFolder;
		this.photoFilesArrayId = photoFilesArrayId;
		this.titleId = titleId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setToolbarTitle(titleId);

		// With no extra the first photo is shown, and a position past the array's end throws
		// ArrayIndexOutOfBoundsException.
		int position = getIntent().getIntExtra("index_position", 0);
		String assetPath = assetFolder + getResources().getStringArray(photoFilesArrayId)[position];
		ImageView photo = findViewById(R.id.photo);

		// The tag is set before the load so that a callback posted later can match it, and a cache
		// hit clears it at once to mark the view as filled.
		photo.setTag(assetPath);
		BitmapDrawable cached = ImageCache.getInstance(this).loadDrawable(assetPath, new ImageLoadCallback(photo, assetPath));

		if (cached != null)
		{
			photo.setImageDrawable(cached);
			photo.setTag(null);
		}
	}

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_content);
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(titleId);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo";
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	/**
	 * The gallery that opens this screen: its class name without "_Content".
	 */
	@Override
	public String[] getParentClassNamesArray()
	{
		return new String[] { getClass().getName().replace("_Content", "") };
	}

	@Override
	protected boolean isDetailActivity()
	{
		return true;
	}

	@Override
	protected boolean isParentReachable()
	{
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}
}
