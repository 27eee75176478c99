/*
 * Shows a url's picture in an ImageView from memory, or from a disk file fetched over HTTP on a
 * new thread, downsampled in powers of two toward imageSize.
 */
package com.android.bitmapfun.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

/**
 * Small working replacement for bitmapfun's image fetcher (not served): loadImage shows a url's picture in an
 * ImageView, from the cache (ImageCache) or fetched over HTTP on a thread of its own, stored, and scaled down to about
 * the fetcher's size. A view that was given another url since keeps that one.
 */
public class ImageFetcher {
    private final Context context;
    private final int imageSize;
    private final Handler main = new Handler(Looper.getMainLooper());
    private ImageCache cache;

    public ImageFetcher(Context context, int imageSize) {
        this.context = context;
        this.imageSize = imageSize;
    }

    /**
     * The fragment manager is ignored here, whereas bitmapfun keeps its cache in a retained
     * fragment across configuration changes.
     */
    public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams params) {
        cache = new ImageCache(params);
    }

    public void setImageFadeIn(boolean fadeIn) {
    }

    public void loadImage(final Object data, final ImageView imageView) {
        if (data == null) {
            return;
        }
        final String url = String.valueOf(data);
        if (cache == null) {
            cache = new ImageCache(new ImageCache.ImageCacheParams(context, "images"));
        }
        imageView.setTag(url);
        Bitmap kept = cache.memory.get(url);
        if (kept != null) {
            imageView.setImageBitmap(kept);
            return;
        }
        new Thread(() -> {
            final Bitmap bitmap = fetch(url);
            if (bitmap == null) {
                return;
            }
            cache.memory.put(url, bitmap);
            main.post(() -> {
                if (url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            });
        }).start();
    }

    private Bitmap fetch(String url) {
        File file = cache.diskFile(url);
        try {
            if (!file.exists()) {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                try (InputStream in = conn.getInputStream()) {
                    Files.write(file.toPath(), in.readAllBytes());
                }
            }
        } catch (IOException e) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inSampleSize = 1;
        while (imageSize > 0 && Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= imageSize) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }
}
