/*
 * In-memory LRU cache of bitmaps keyed by string, handed to Volley's ImageLoader through the
 * ImageCache interface. Capacity is counted in bytes, because sizeOf reports each bitmap's pixel
 * byte size.
 */
package com.rensato.prostate.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapMemoryCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public BitmapMemoryCache(int maxSize) {
        super(maxSize);
    }

    public BitmapMemoryCache(Context context) {
        this(defaultCacheSize(context));
    }

    public static int defaultCacheSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Room for three full-screen images at 4 bytes per pixel; for example, 1080×1920 gives
        // 1080*1920*4*3 = 24,883,200 bytes.
        return width * height * 4 * 3;
    }

    @Override
    public Bitmap getBitmap(String key) {
        return get(key);
    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        put(key, bitmap);
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

}
