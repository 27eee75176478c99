package com.android.bitmapfun.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Small working replacement for bitmapfun's image cache (not served): pictures kept in memory (a share of the app's
 * memory) and on disk, in the cache folder named by the params, one file per url named by its key's hash plus ".0".
 */
public class ImageCache {

    public static class ImageCacheParams {
        final File diskCacheDir;
        float memCacheSizePercent = 0.1f;

        public ImageCacheParams(Context context, String uniqueName) {
            diskCacheDir = new File(context.getCacheDir(), uniqueName);
        }

        /**
         * Takes any value; bitmapfun's throws IllegalArgumentException outside 0.01 to 0.8.
         */
        public void setMemCacheSizePercent(float percent) {
            memCacheSizePercent = percent;
        }
    }

    final File diskCacheDir;
    final LruCache<String, Bitmap> memory;

    ImageCache(ImageCacheParams params) {
        diskCacheDir = params.diskCacheDir;
        // Files here are never evicted; bitmapfun's disk cache has a size limit.
        diskCacheDir.mkdirs();
        int kb = Math.max(1024, (int) (Runtime.getRuntime().maxMemory() / 1024 * params.memCacheSizePercent));
        memory = new LruCache<String, Bitmap>(kb) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return Math.max(1, bitmap.getByteCount() / 1024);
            }
        };
    }

    File diskFile(String url) {
        return new File(diskCacheDir, hashKeyForDisk(url) + ".0");
    }

    /** The key a url is kept under on disk: its md5 in hex. */
    public static String hashKeyForDisk(String key) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
