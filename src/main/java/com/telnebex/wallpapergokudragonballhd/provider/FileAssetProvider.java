/*
 * openAssetFile strips the URI path's first character and opens the asset descriptor under the
 * rest. An IOException becomes a FileNotFoundException carrying the path. Every URI reports
 * image/jpeg, and query, insert, delete and update change nothing.
 */
package com.telnebex.wallpapergokudragonballhd.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves the app's assets to the app that a share goes to: the URI's path, after its leading
 * slash, names the asset.
 */
public class FileAssetProvider extends ContentProvider
{
	@Override
	public boolean onCreate()
	{
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException
	{
		try
		{
			// For example, the path "/Gallery133315/x.jpg" opens the asset "Gallery133315/x.jpg".
			// openFd needs that asset to be stored uncompressed.
			return getContext().getAssets().openFd(uri.getPath().substring(1));
		}
		catch (IOException e)
		{
			throw new FileNotFoundException(uri.getPath());
		}
	}

	@Override
	public String getType(Uri uri)
	{
		return "image/jpeg";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		return 0;
	}
}
