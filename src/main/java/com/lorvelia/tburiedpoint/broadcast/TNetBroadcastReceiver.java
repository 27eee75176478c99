/*
 * Receives the broadcasts it is registered for; onReceive does nothing with the context or intent.
 */
package com.lorvelia.tburiedpoint.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 功能描述: 网络状态广播
 *
 */

public class TNetBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

    }

}
