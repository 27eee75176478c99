/*
 * Shows a small circle in an overlay window over each resumed activity while selection mode is on,
 * and removes it when the activity pauses. The isSelected flag here is the one TBuriedPointFactory
 * sets and reads. Each showView builds a new FloatView and keeps only the latest in a field, which
 * removeView then takes down. The layout params are one static object, reused for every window.
 */
package com.lorvelia.tburiedpoint.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorvelia.tburiedpoint.R;
import com.lorvelia.tburiedpoint.custom.FloatView;
import com.lorvelia.tburiedpoint.util.LogUtils;

/**
 * 选点顶层窗口管理者
 */
public class TWindowManager {
    private WindowManager mWindowManager;
    /**
     * Read directly by the factory's lifecycle callbacks and event methods to skip statistics.
     */
    public boolean isSelected = false;
    public static WindowManager.LayoutParams param = new WindowManager.LayoutParams();
    private FloatView floatView;

    public void showView(Context context) {
        try {

            // Nothing is shown outside selection mode.
            if (!isSelected) {
                return;
            }

            // 判断是否为圈选界面
            if (context.getClass().getSimpleName() != null && (context.getClass().getSimpleName().equals("TSelectOneActivity") || context.getClass().getSimpleName().equals("TSelectTwoActivity"))) {
                return;
            }

            floatView = new FloatView(context);
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            // 需要开启悬浮窗权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (!Settings.canDrawOverlays(context)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                    ((Activity) context).startActivityForResult(intent, 10);
                    Toast.makeText(context, "请开启悬浮窗权限，才能进入圈选模式", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        param.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                    } else {
                        param.type = WindowManager.LayoutParams.TYPE_TOAST;
                    }
                }
            } else {
                param.type = WindowManager.LayoutParams.TYPE_TOAST;
            }

            param.format = PixelFormat.RGBA_8888;
            // 如果不设置WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE不能进行其他控件操作
            param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            // WATCH_OUTSIDE_TOUCH delivers touches outside the window as outside events, and
            // LAYOUT_NO_LIMITS lets the window extend past the screen edges.
            param.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
            param.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            // Replaces the RGBA_8888 format set above; this later value is the one the window
            // gets.
            param.format = PixelFormat.TRANSPARENT;
            param.alpha = 1.0f;
            param.gravity = Gravity.CENTER;
            // A fixed 100 by 100 pixel window, centred on the screen.
            param.width = 100;
            param.height = 100;
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.shape_circle);
            floatView.addView(imageView);
            // Any failure here, including a failed window add, is only logged.
            mWindowManager.addView(floatView, param);
        } catch (Exception e) {
            LogUtils.log("捕获异常：" + e.getMessage());
        }
    }

    public void removeView(Context context) {
        try {

            // 判断是否为圈选界面
            if (context.getClass().getSimpleName() != null && (context.getClass().getSimpleName().equals("TSelectOneActivity") || context.getClass().getSimpleName().equals("TSelectTwoActivity"))) {
                return;
            }

            // Removes the view if it was shown, whether or not the mode is still on.
            if (mWindowManager != null && floatView != null && floatView.getVisibility() == View.VISIBLE) {
                mWindowManager.removeView(floatView);
            }
        } catch (Exception e) {
            LogUtils.log("捕获异常：" + e.getMessage());
        }
    }
}
