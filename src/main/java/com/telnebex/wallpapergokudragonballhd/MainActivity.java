/*
 * Fills the layout's ListView with the five resolved gallery titles and starts the gallery class
 * at the tapped row. As the root screen it names no parent, and its Up arrow stays hidden because
 * isParentReachable returns false.
 */
package com.telnebex.wallpapergokudragonballhd;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The launcher: lists the five galleries by their titles and opens the one tapped.
 */
public class MainActivity extends AndromoActivity implements AdapterView.OnItemClickListener
{
	/**
	 * GALLERIES and TITLES are parallel: row i shows TITLES[i], and a tap on it starts
	 * GALLERIES[i], so their order and length must match.
	 */
	private static final Class<?>[] GALLERIES = { Gallery133315.class, Gallery133319.class, Gallery133322.class, Gallery133325.class, Gallery133326.class };
	private static final int[] TITLES = { R.string.Gallery133315_activity_title, R.string.Gallery133319_activity_title, R.string.Gallery133322_activity_title, R.string.Gallery133325_activity_title, R.string.Gallery133326_activity_title };

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.main_activity);

		String[] titles = new String[TITLES.length];

		for (int i = 0; i < TITLES.length; i++)
		{
			titles[i] = getString(TITLES[i]);
		}

		ListView list = findViewById(R.id.gallery_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The row position indexes GALLERIES directly, and ActivityLauncher adds no flags to the
		// intent.
		ActivityLauncher.launch(this, new Intent(this, GALLERIES[position]));
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.app_name);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Home";
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return new String[0];
	}

	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}

	@Override
	protected boolean isParentReachable()
	{
		return false;
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}
}
