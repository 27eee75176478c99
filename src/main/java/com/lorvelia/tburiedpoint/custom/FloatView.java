/*
 * A draggable overlay that lets a user pick a clickable view on the current screen. Dragging moves
 * the overlay window and highlights the clickable view under a fixed point of it. Lifting the
 * finger saves screenshots of the page and the picked view to app files and opens
 * TSelectOneActivity with the page name and view path. The window params come from TWindowManager
 * and are changed in place. The popup, selectedView and oldView carry state from one touch event
 * to the next.
 */
package com.lorvelia.tburiedpoint.custom;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.lorvelia.tburiedpoint.R;
import com.lorvelia.tburiedpoint.manager.TWindowManager;
import com.lorvelia.tburiedpoint.select.TSelectOneActivity;
import com.lorvelia.tburiedpoint.util.CommonUtils;
import com.lorvelia.tburiedpoint.util.PathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class FloatView extends LinearLayout {

    /**
     * Last view highlighted, compared by id with each new pick to decide whether the popup is
     * replaced.
     */
    private View oldView;

    /**
     * Highlight drawn over the picked view; null whenever nothing is highlighted.
     */
    private PopupWindow popupWindow;

    /**
     * View under the probe point from the latest move. It is not reset on lift, so a later lift
     * with no move in between reuses it.
     */
    private View selectedView;

    /**
     * Set on lift when the finger moved at least one pixel within the view; cleared on each down.
     */
    boolean isMove;
    private WindowManager wm;

    /**
     * Same object as TWindowManager.param, not a copy, so each drag changes that shared object and
     * it is passed back to updateViewLayout.
     */
    private WindowManager.LayoutParams wmParams;

    private Context context;

    public FloatView(Context context) {
        super(context);
        this.context = context;
        wm = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wmParams = TWindowManager.param;
    }

    /**
     * Raw screen coordinates of the last processed point, the base for each move's delta.
     */
    int mTouchStartX;
    int mTouchStartY;
    /**
     * Raw screen coordinates of the current move event.
     */
    int mTouchCurrentX;
    int mTouchCurrentY;
    // 开始触点位置
    int mStartX;
    int mStartY;
    // 终止触点位置
    int mStopX;
    int mStopY;

    /**
     * Returns true for every event, so the overlay consumes all its touches itself.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Overlay size from the params, used to keep the whole overlay inside the display while
        // clamping.
        int width = wmParams.width;
        int height = wmParams.height;

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                isMove = false;

                // Raw coordinates drive window movement; the local coordinates below only decide
                // isMove on lift.
                mTouchStartX = (int) event.getRawX();
                mTouchStartY = (int) event.getRawY();

                mStartX = (int) event.getX();
                mStartY = (int) event.getY();

                break;

            case MotionEvent.ACTION_MOVE:

                mTouchCurrentX = (int) event.getRawX();
                mTouchCurrentY = (int) event.getRawY();

                // The window offset moves by the raw pointer delta since the previous event.
                wmParams.x += mTouchCurrentX - mTouchStartX;
                wmParams.y += mTouchCurrentY - mTouchStartY;

                // x is clamped to ±(display width − overlay width)/2. For example, a 1080-wide
                // display and a 150-wide overlay limit x to −465..465.
                if (wmParams.x <= -(wm.getDefaultDisplay().getWidth() - width) / 2)
                    wmParams.x = -(wm.getDefaultDisplay().getWidth() - width) / 2;
                else if (wmParams.x >= (wm.getDefaultDisplay().getWidth() - width) / 2)
                    wmParams.x = (wm.getDefaultDisplay().getWidth() - width) / 2;

                // y follows the same rule with 80 more pixels taken off the display height. A
                // 1920-high display and a 150-high overlay give (1920 − 80 − 150)/2, so y stays
                // within −845..845.
                if (wmParams.y >= (wm.getDefaultDisplay().getHeight() - 80 - height) / 2)
                    wmParams.y = (wm.getDefaultDisplay().getHeight() - 80 - height) / 2;
                else if (wmParams.y <= -(wm.getDefaultDisplay().getHeight() - 80 - height) / 2)
                    wmParams.y = -(wm.getDefaultDisplay().getHeight() - 80 - height) / 2;

                wm.updateViewLayout(this, wmParams);

                // Resetting the start point makes the next move add only its own delta, not the
                // total distance since down.
                mTouchStartX = mTouchCurrentX;
                mTouchStartY = mTouchCurrentY;

                // The pick is redone on every move from the overlay's new position.
                selectedView = getSelectedView();
                if (selectedView != null) {
                    // First pick: a popup with a transparent background, sized to the view, is
                    // shown with a vertical offset of minus the view's height, so it lies over the
                    // view rather than below it.
                    if (popupWindow == null) {
                        popupWindow = new PopupWindow(context);
                        popupWindow.setWidth(selectedView.getWidth());
                        popupWindow.setHeight(selectedView.getHeight());
                        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_bg, null);
                        popupWindow.setContentView(contentView);
                        popupWindow.setFocusable(true);
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        popupWindow.showAsDropDown(selectedView, 0, -selectedView.getHeight());
                    } else {
                        // A different id drops the popup, and since this pass creates none, the
                        // new highlight appears on the next move. Views with equal ids, including
                        // two views that have no id, keep the old highlight.
                        if (oldView.getId() != selectedView.getId()) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                    }
                    oldView = selectedView;
                } else {
                    // When nothing lies under the probe point, any highlight is removed.
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }

                break;

            case MotionEvent.ACTION_UP:
                try {
                    // 获取终止触点位置
                    mStopX = (int) event.getX();
                    mStopY = (int) event.getY();

                    // 判断抬起时的位置
                    if (Math.abs(mStartX - mStopX) >= 1 || Math.abs(mStartY - mStopY) >= 1) {
                        isMove = true;
                    }

                    // A lift with no picked view only clears the popup.
                    if (selectedView != null) {
                        // 圈选界面
                        Intent intent = new Intent(context, TSelectOneActivity.class);

                        // 获取当前Activity Fragment
                        Object page = null;
                        // A fragment that owns the view sets pageName first; if it is not a known
                        // fragment type, page is cleared so that no screenshot is taken.
                        if (PathUtil.getFragment(selectedView) != null) {

                            page = PathUtil.getFragment(selectedView);

                            if (page instanceof Fragment) {
                                // app.jar能使用该方法
                                intent.putExtra("pageName", page.getClass().getName());
                            } else if (page instanceof android.support.v4.app.Fragment) {
                                // support-*.jar使用该方法
                                intent.putExtra("pageName", page.getClass().getName());
                            } else {
                                page = null;
                            }
                        } else {
                            // 获取当前Activity
                            page = CommonUtils.getActivity(selectedView);
                            if (page != null) {
                                intent.putExtra("pageName", page.getClass().getName());
                            } else {
                                page = null;
                            }
                        }

                        // The page's activity decor view is captured through its drawing cache,
                        // which is enabled before getDrawingCache is read. The last branch can
                        // only see a support fragment, because page is cleared for other types.
                        Bitmap decorViewBitmap = null;
                        if (page != null) {
                            if (page instanceof Activity) {
                                // 打开圈选界面时截图页面整体
                                ((Activity) page).getWindow().getDecorView().setDrawingCacheEnabled(true);
                                decorViewBitmap = ((Activity) page).getWindow().getDecorView().getDrawingCache();
                            } else if (page instanceof Fragment) {
                                ((Fragment) page).getActivity().getWindow().getDecorView().setDrawingCacheEnabled(true);
                                decorViewBitmap = ((Fragment) page).getActivity().getWindow().getDecorView().getDrawingCache();
                            } else {
                                ((android.support.v4.app.Fragment) page).getActivity().getWindow().getDecorView().setDrawingCacheEnabled(true);
                                decorViewBitmap = ((android.support.v4.app.Fragment) page).getActivity().getWindow().getDecorView().getDrawingCache();
                            }
                        }

                        // When page is null the bitmap is null, so saveBitmap fails inside its own
                        // try and the lift carries on.
                        saveBitmap("pageView", decorViewBitmap);
                        // wtt carries the picked view's path from PathUtil to the select screen.
                        intent.putExtra("wtt", PathUtil.getViewPath(selectedView));

                        // 截图点击控件
                        selectedView.setDrawingCacheEnabled(true);
                        selectedView.buildDrawingCache();
                        saveBitmap("elementView", selectedView.getDrawingCache());

                        // Both screenshot files are written before this activity starts.
                        context.startActivity(intent);

                        // Caches are switched off only after both bitmaps are saved, because
                        // disabling a drawing cache destroys the bitmap it returned.
                        selectedView.setDrawingCacheEnabled(false);
                        if (page != null) {
                            if (page instanceof Activity) {
                                ((Activity) page).getWindow().getDecorView().setDrawingCacheEnabled(false);
                            } else if (page instanceof Fragment) {
                                ((Fragment) page).getActivity().getWindow().getDecorView().setDrawingCacheEnabled(false);
                            } else {
                                ((android.support.v4.app.Fragment) page).getActivity().getWindow().getDecorView().setDrawingCacheEnabled(false);
                            }
                        }
                    }

                    // The highlight is removed on every lift that reaches here, after the select
                    // screen starts.
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                } catch (Exception e) {
                    // Any failure during the lift shows a short retry toast. If the failure came
                    // before the dismissal, the popup stays.
                    Toast.makeText(context, "圈选失败，请重试", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
        }
        return true;

    }

    /**
     * Writes the bitmap as JPEG at quality 100 to name.jpg in the app's files directory, for
     * example pageView.jpg, replacing any earlier file. Failures, a null bitmap included, are only
     * printed.
     */
    public void saveBitmap(String fileName, Bitmap bitmap) {
        try {
            File file = new File(context.getFilesDir(), fileName + ".jpg");
            File dir = file.getParentFile();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Searches the touchable views of the context's window; a context that is not an Activity
     * gives no pick.
     */
    private View getSelectedView() {
        if (context instanceof Activity) {
            ArrayList<View> touchables = ((Activity) context).getWindow().getDecorView().getTouchables();
            int[] decorXY = new int[2];
            // The overlay's own screen position is the base of the probe point.
            getLocationOnScreen(decorXY);
            return getView(touchables, decorXY);
        } else {
            return null;
        }
    }

    /**
     * The probe point is 75 pixels right and down from the overlay's top-left, so an overlay at
     * (100, 200) probes (175, 275). A view matches when the point lies within its measured bounds,
     * edges included, and it has click listeners; for example, a button at (150, 250) that is 100
     * by 60 spans to (250, 310) and matches. The last match in the list wins.
     */
    private View getView(List<View> touches, int[] decorXY) {
        int x = decorXY[0] + 75;
        int y = decorXY[1] + 75;
        View clickView = null;
        for (View view : touches) {
            int[] viewXY = new int[2];
            view.getLocationOnScreen(viewXY);
            int left = viewXY[0];
            int top = viewXY[1];
            int right = left + view.getMeasuredWidth();
            int bottom = top + view.getMeasuredHeight();
            if (x >= left && x <= right && y >= top && y <= bottom) {
                if (view.hasOnClickListeners()) {
                    clickView = view;
                }
            }
        }
        return clickView;
    }
}
