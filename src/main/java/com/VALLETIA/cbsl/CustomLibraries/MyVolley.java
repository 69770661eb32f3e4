/*
 * Keeps one process-wide Volley RequestQueue and an ImageLoader that checks a small in-memory
 * bitmap cache before loading. init must run before getImageLoader, which returns null until then.
 * Calling init again replaces both.
 */
package com.VALLETIA.cbsl.CustomLibraries;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The request queue and the ImageLoader, with a memory cache, that load the portal's photos.
 */
public class MyVolley {

    private static RequestQueue mRequestQueue;
    private static ImageLoader mImageLoader;

    public static void init(Context context) {
        mRequestQueue = Volley.newRequestQueue(context);
        mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
            // sizeOf is not overridden, so 20 counts entries, not bytes: at most 20 bitmaps stay
            // cached, keyed by whatever string ImageLoader passes in.
            private final LruCache<String, Bitmap> cache = new LruCache<>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    public static ImageLoader getImageLoader() {
        return mImageLoader;
    }
}
