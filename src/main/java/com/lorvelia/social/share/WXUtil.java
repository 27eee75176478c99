/*
 * Image helpers for the WeChat shares: encode a bitmap as JPEG bytes, fetch a bitmap over HTTP,
 * and shrink a bitmap's JPEG encoding toward 30 KB for use as a message thumbnail. downloadBitmap
 * blocks on the network, so callers run it off the UI thread, as WXShare and WXCircleShare do.
 * compressImage recycles the bitmap it is given, so callers must not use it afterwards.
 */
package com.lorvelia.social.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WXUtil {

    /**
     * bitmap 转为二进制数组
     * @param bmp bitmap
     * @param needRecycle 自动回收
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        // Recycling before this line does not matter, because compress has already written all
        // bytes to output.
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static Bitmap downloadBitmap(String src){
        Bitmap bitmap=null;
        try {
            URL url=new URL(src);
            HttpURLConnection connection= (HttpURLConnection) url.openConnection();
            InputStream inputStream=connection.getInputStream();
            // Any IOException, such as a bad URL or no connection, yields null; the decode also
            // returns null for data that is not an image.
            bitmap=BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static byte[] compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 90;
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Sizes are compared in whole KB, so above 100 means at least 101 × 1024 = 103424 bytes.
        if (baos.toByteArray().length / 1024 > 100) {  //如果图片大于100kb,先按质量50压缩
            options = 50;
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);//这里按质量50压缩，把压缩后的数据存放到baos中
        }
        // Integer division lets up to 31743 bytes pass, since 31743 / 1024 is 30. A 60 KB first
        // pass keeps options at 90, so tries run at 90, 80 and so on until one drops under the
        // limit; a 250 KB first pass is redone at 50, and the loop then starts at 50 again.
        while (baos.toByteArray().length / 1024 > 30 && options >= 0) {	//循环判断如果压缩后图片是否大于30kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里按质量options压缩，把压缩后的数据存放到baos中
            // Quality keeps dropping by 10; the last try is quality 0, whose bytes are kept even
            // if the image never gets under the limit.
            options -= 10;//每次都减少10
        }
        // The input is recycled here, so the caller's bitmap is unusable after this call.
        if (!image.isRecycled()) {
            image.recycle();
        }
        return baos.toByteArray();
    }


}
