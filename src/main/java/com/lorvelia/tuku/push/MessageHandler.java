package com.lorvelia.tuku.push;

import android.content.Context;
import android.util.Log;

/**
 * A push that the push service has shown as a notification: nothing to do until it is opened.
 */
class MessageHandler implements PushActionHandler {
    public void handle(Context context, PushBundle bundle) {
        // Only logs. Opening the notification is handled by NotificationHandler.
        Log.i("su", "收到通知：" + bundle.getTitle() + " " + bundle.getText());
    }
}
