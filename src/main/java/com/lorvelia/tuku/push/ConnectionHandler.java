package com.lorvelia.tuku.push;

import android.content.Context;
import android.util.Log;

/**
 * The push connection came up or went down.
 */
class ConnectionHandler implements PushActionHandler {
    public void handle(Context context, PushBundle bundle) {
        // Only logs. isConnected reads false when the flag is missing.
        Log.i("su", "推送连接：" + bundle.isConnected());
    }
}
