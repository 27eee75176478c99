/*
 * Shows centred short toasts through one reused Toast, so a new message replaces the current text
 * instead of stacking, and null or empty text is ignored.
 */
package com.lorvelia.tuku;

import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {
    private static Toast mToast;

    public static void show(String text) {
        if (checkEmptyMsg(text)) return;
        if (mToast == null) {
            mToast = Toast.makeText(MyApp.getInstance(), "", Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        }
        mToast.setText(text);
        mToast.show();
    }

    public static boolean checkEmptyMsg(String msg) {
        return "".equals(msg) || msg == null;
    }
}
