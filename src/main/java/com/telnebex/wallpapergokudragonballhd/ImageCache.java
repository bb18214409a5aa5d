package com.telnebex.wallpapergokudragonballhd;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes asset images off the main thread and keeps them in an LruCache, one cache per app.
 */
public final class ImageCache
{
	private static ImageCache instance;

	private final Resources resources;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final LruCache<String, BitmapDrawable> cache;

	private ImageCache(Context context)
	{
		resources = context.getResources();
		// an eighth of the heap, counted in kilobytes
		cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8))
		{
			@Override
			protected int sizeOf(String key, BitmapDrawable value)
			{
				return value.getBitmap().getByteCount() / 1024;
			}
		};
	}

	public static synchronized ImageCache getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new ImageCache(context.getApplicationContext());
		}

		return instance;
	}

	/**
	 * Returns the cached drawable at once; else returns null and hands the decoded asset to the
	 * callback on the main thread.
	 */
	public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadCallback callback)
	{
		BitmapDrawable cached = cache.get(assetPath);

		if (cached != null)
		{
			return cached;
		}

		executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				Bitmap bitmap = null;

				try (InputStream in = resources.getAssets().open(assetPath))
				{
					bitmap = BitmapFactory.decodeStream(in);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}

				if (bitmap == null)
				{
					return;
				}

				final BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
				cache.put(assetPath, drawable);

				mainHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						callback.onImageLoaded(drawable);
					}
				});
			}
		});

		return null;
	}
}
