/*
 * Shows a draggable overlay console that prints the messages a Watchdog registered with TianEye
 * receives, for as long as the service runs. onStartCommand builds the view and the observer once,
 * guarded by isFloating. createFloatingWindow then adds the view to the WindowManager and installs
 * a touch listener. That listener writes the touch coordinates into shared fields, which
 * updateViewPosition reads to move the window. The stop button broadcasts SERVICE_ACTION with
 * isServiceStop=true and stops the service, after which onDestroy removes the overlay and
 * unregisters the observer.
 */
package com.lorvelia.tianeye.watchdog;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelia.tianeye.R;
import com.lorvelia.tianeye.TianEye;
import com.lorvelia.tianeye.util.Utils;

import java.util.Observable;

public class WatchdogService extends Service {

    /**
     * Action of the broadcast sent when the stop button is pressed.
     */
    public static final String SERVICE_ACTION = "com.lorvelia.tianeye.watchdog.WatchdogService";

    private static final String LOG_TAG = "TianEye-" + WatchdogService.class.getSimpleName();

    private WindowManager windowManager = null;
    private WindowManager.LayoutParams wmParams;

    private TextView txtConsole;

    private boolean isFloating;

    /**
     * Latest raw touch position, with y shifted up by the status bar height so it matches window
     * coordinates below the bar.
     */
    private float x;
    private float y;
    /**
     * Offset of the finger inside the view at ACTION_DOWN, so dragging keeps the grabbed point
     * under the finger.
     */
    private float mTouchStartX;
    private float mTouchStartY;

    public static boolean isStop = false;
    private boolean isServiceStop = false;
    private int statusBarHeight;

    private View viFloatingWindow;

    private Watchdog watchdog;

    public WatchdogService() {
    }

    @Override
    public void onCreate() {
        Utils.logd(LOG_TAG, "service onCreate");
        super.onCreate();
        // Read once here because the touch listener subtracts it from every raw Y.
        statusBarHeight = getStatusBarHeight();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Utils.logd(LOG_TAG, "service onStart");
        // onStartCommand can arrive many times, and this flag makes the view, observer and overlay
        // get created only on the first start, so no second window is added.
        if(!isFloating) {
            isFloating = true;
            viFloatingWindow = LayoutInflater.from(this).inflate(R.layout.floating_watch_console, null);
            txtConsole = (TextView)viFloatingWindow.findViewById(R.id.tv_console);
            txtConsole.setMovementMethod(ScrollingMovementMethod.getInstance());
            Button btnStop = (Button)viFloatingWindow.findViewById(R.id.stop);
            final ConsoleBuffer consoleBuffer = new ConsoleBuffer();
            // Kept in a field so onDestroy can remove exactly this observer instance.
            TianEye.getInstance().addWatchdog(watchdog = new Watchdog() {
                @Override
                public void update(Observable observable, Object data) {
                    // Each update's text is appended to the buffer and the buffer is printed into
                    // the console view; data must be non-null because toString is called on it.
                    consoleBuffer.append(data.toString());
                    consoleBuffer.printTo(txtConsole);
                }
            });
            btnStop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(WatchdogService.this, "hhhhhh", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("isServiceStop", true);
                    intent.setAction(SERVICE_ACTION);
                    sendBroadcast(intent);
                    // stopSelf ends the service, which leads to the cleanup in onDestroy.
                    stopSelf();
                }
            });
            createFloatingWindow();
        }
        // NOT_STICKY: if the system kills the service it is not recreated, so the overlay does not
        // come back by itself.
        return START_NOT_STICKY;
    }

    private void createFloatingWindow() {
        windowManager = (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        wmParams = new WindowManager.LayoutParams();

        // Not focusable, so keys and input focus stay with the app underneath while the overlay
        // still receives touches.
        wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        // With TOP gravity, the y set in updateViewPosition is an offset from the top edge.
        wmParams.gravity = Gravity.TOP;
        wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.format = PixelFormat.RGBA_8888;

        windowManager.addView(viFloatingWindow, wmParams);
        viFloatingWindow.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                x = event.getRawX();
                // Example: raw Y 300 with a 75 px status bar gives y = 225.
                y = event.getRawY() - statusBarHeight;

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // getX/getY are relative to the view. A touch at view offset (40, 20) and
                        // then a move to raw (500, 300) with a 75 px bar puts the window at (460,
                        // 205).
                        mTouchStartX = event.getX();
                        mTouchStartY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        updateViewPosition();
                        break;
                    case MotionEvent.ACTION_UP:
                        updateViewPosition();
                        // Cleared after the gesture; the next ACTION_DOWN sets them again.
                        mTouchStartX = mTouchStartY = 0;
                        break;
                }
                // Consuming the event keeps the MOVE and UP events of the gesture coming to this
                // listener.
                return true;
            }
        });
    }

    public int getStatusBarHeight() {
        // The 25 px fallback applies when getIdentifier finds no such platform dimension and
        // returns 0.
        int result = 25;          // 默认为25，貌似大部分是这样的
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {     // 根据资源ID获取响应的尺寸值
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void updateViewPosition() {
        // 更新浮动窗口位置参数
        wmParams.x=(int)(x-mTouchStartX);
        wmParams.y=(int)(y-mTouchStartY);
        if(viFloatingWindow!=null) {
            windowManager.updateViewLayout(viFloatingWindow, wmParams);  //刷新显示
        }
    }

    @Override
    public void onDestroy() {
        // windowManager is set only in createFloatingWindow, so removeView is skipped if the
        // service is destroyed before any overlay was added.
        if (windowManager != null) {
            windowManager.removeView(viFloatingWindow);
        }
        TianEye.getInstance().removeWatchdog(watchdog);
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound; returning null refuses binding.
        return null;
    }
}
