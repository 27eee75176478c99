/*
 * One method does the whole job on the calling thread: the network read, decoding, drawing and
 * file write; any exception along the way is logged and turned into a null result.
 */
package com.lorvelia.tuku.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;

import com.lorvelia.tuku.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUtil {

    /**
     * 合成分享海报：下载缩略图，按屏幕宽度缩放后居中画在屏幕大小的白底上，保存为jpg
     *
     * @return 海报文件路径，失败时为null
     */
    public static String compositePostImg(String thumbUrl, DisplayMetrics dm) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(thumbUrl).openConnection();
            InputStream in = connection.getInputStream();
            Bitmap thumb = BitmapFactory.decodeStream(in);
            in.close();
            if (thumb == null) {
                return null;
            }
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            // Keeps the thumbnail's aspect ratio at full screen width, capped at the screen
            // height; e.g. 400x300 on 1080x1920 gives 300*1080/400 = 810, and a taller image is
            // squeezed to fit.
            int imgHeight = Math.min(height, thumb.getHeight() * width / thumb.getWidth());
            Bitmap poster = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(poster);
            canvas.drawColor(Color.WHITE);
            // With 810 of 1920 the image starts at (1920-810)/2 = 555, leaving equal white bands
            // above and below.
            int top = (height - imgHeight) / 2;
            canvas.drawBitmap(thumb, null, new Rect(0, top, width, top + imgHeight), null);
            // The millisecond timestamp gives each call its own file name.
            File file = new File(MyApp.getInstance().getExternalCacheDir(), "poster_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            poster.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            Log.e("ImageUtil", "compositePostImg " + e.getMessage());
            return null;
        }
    }
}
