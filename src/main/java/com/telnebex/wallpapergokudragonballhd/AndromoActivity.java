package com.telnebex.wallpapergokudragonballhd;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: sets the subclass's layout, the action bar title and the Up arrow,
 * and handles Up.
 */
public abstract class AndromoActivity extends AppCompatActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView();

		ActionBar actionBar = getSupportActionBar();

		if (actionBar != null)
		{
			actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() != android.R.id.home)
		{
			return super.onOptionsItemSelected(item);
		}

		if (!isDetailActivity())
		{
			try
			{
				Intent intent = new Intent(this, Class.forName(getParentClassNamesArray()[0]));
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			catch (ClassNotFoundException e)
			{
				return super.onOptionsItemSelected(item);
			}
		}

		finish();
		return true;
	}

	protected void setToolbarTitle(int titleId)
	{
		ActionBar actionBar = getSupportActionBar();

		if (actionBar != null)
		{
			actionBar.setTitle(titleId);
		}
	}

	public void onDelayedAdLoad()
	{
	}

	protected abstract void setContentView();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract boolean getHandleCustomWindowColor();

	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isDetailActivity();

	protected abstract boolean isParentReachable();

	protected abstract boolean isToolbarEnabled();

	/**
	 * Tells whether one of the classes that an activity names as its parents is in the app.
	 */
	public static class ParentChecker
	{
		public boolean isReachable(AndromoActivity activity, String style)
		{
			for (String className : activity.getParentClassNamesArray())
			{
				try
				{
					Class.forName(className, false, activity.getClassLoader());
					return true;
				}
				catch (ClassNotFoundException e)
				{
					// not in the app: try the next one
				}
			}

			return false;
		}
	}
}
