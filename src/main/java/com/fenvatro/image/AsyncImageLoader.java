/*
 * Loads images from URLs on background threads and caches them as soft references keyed by URL. A
 * cache hit returns the Drawable at once. A miss returns null and later delivers the image through
 * ImageCallback on the thread that called loadDrawable.
 */
package com.fenvatro.image;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AsyncImageLoader {
	/**
	 * Soft references let the system reclaim cached images under memory pressure. A cleared entry
	 * stays in the map and is reloaded on the next request.
	 */
	private Map<String, SoftReference<Drawable>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());

	public Drawable loadDrawable(final String imageUrl,
			final ImageCallback callback) {
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Drawable> softReference = imageCache.get(imageUrl);
			if (softReference.get() != null) {
				return softReference.get();
			}
		}

		// The no-argument Handler binds to the calling thread's Looper, so loadDrawable must be
		// called from a thread that has one, such as the UI thread.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				callback.imageLoaded((Drawable) message.obj, imageUrl);
			}
		};
		new Thread() {
			@Override
			public void run() {
				Drawable drawable = loadImageFromUrl(imageUrl);
				// A failed load stores a reference to null and the callback receives null. Because
				// that reference's get returns null, the next call for the same URL tries again.
				imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
				Message message = handler.obtainMessage(0, drawable);
				handler.sendMessage(message);
			}
		}.start();
		return null;
	}

	protected Drawable loadImageFromUrl(String imageUrl) {
		Drawable drawable = null;
		try {
			InputStream is = new URL(imageUrl).openStream();
			try {
				drawable = Drawable.createFromStream(is, "src");
			} finally {
				is.close();
			}
		} catch (Exception e) {
			// Any network or decode error yields null rather than an exception.
			return drawable;
		}
		return drawable;
	}

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}
}
