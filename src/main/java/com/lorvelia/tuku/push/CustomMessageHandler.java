package com.lorvelia.tuku.push;

import android.content.Context;
import android.util.Log;

/**
 * A custom message (not shown by the push service).
 */
class CustomMessageHandler implements PushActionHandler {
    public void handle(Context context, PushBundle bundle) {
        // Only logs the title and text, and nothing is shown to the user.
        Log.i("su", "收到自定义消息：" + bundle.getTitle() + " " + bundle.getText());
    }
}
