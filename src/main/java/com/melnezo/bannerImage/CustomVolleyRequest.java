/*
 * Builds the ImageLoader once for the process. The RequestQueue subclass is never started. Its add
 * passes each image request on to Mysingleton, so the NoCache and BasicNetwork given to it are
 * never reached. Decoded bitmaps are kept by URL in an LRU cache that ImageLoader checks before
 * any request is made.
 */
package com.melnezo.bannerImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NoCache;
import com.melnezo.foodbizz.RequestSingleton.Mysingleton;

/**
 * One image loader for the process, with a memory cache of the decoded banners. Its requests go
 * through the app's Mysingleton queue, which trusts the app's certificate.
 */
public class CustomVolleyRequest {

    private static CustomVolleyRequest customVolleyRequest;
    private ImageLoader imageLoader;

    private CustomVolleyRequest(final Context context) {
        RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack())) {
            @Override
            public <T> Request<T> add(Request<T> request) {
                Mysingleton.getInstance(context).addToRequsetque(request);
                return request;
            }
        };
        imageLoader = new ImageLoader(queue, new ImageLoader.ImageCache() {
            // LruCache counts entries by default, so this holds 20 bitmaps whatever their size and
            // evicts the least recently used one.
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

    public static synchronized CustomVolleyRequest getInstance(Context context) {
        if (customVolleyRequest == null) {
            // Keeps the application context, so the process-wide instance never holds on to an
            // activity.
            customVolleyRequest = new CustomVolleyRequest(context.getApplicationContext());
        }
        return customVolleyRequest;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
