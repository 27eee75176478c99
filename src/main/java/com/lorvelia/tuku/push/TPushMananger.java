/*
 * Broadcast receiver that dispatches push intents by action name. init() fills a static
 * action-to-handler map once. onReceive looks up the incoming intent's action and passes its
 * extras, wrapped in a PushBundle, to the matching handler.
 */
package com.lorvelia.tuku.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;

import cn.jpush.android.api.JPushInterface;

public class TPushMananger extends BroadcastReceiver {
    private static boolean initialized = false;

    /**
     * Static so that registrations made by init() are seen by every receiver instance the system
     * creates for a broadcast.
     */
    private static HashMap<String, PushActionHandler> handlers = new HashMap<String, PushActionHandler>();

    public static void init() {
        // After the first call the flag makes repeat calls only log, so the four handlers are not
        // registered again.
        if (!initialized) {

            registerAction(JPushInterface.ACTION_NOTIFICATION_RECEIVED, new MessageHandler());
            registerAction(JPushInterface.ACTION_NOTIFICATION_OPENED, new NotificationHandler());
            registerAction(JPushInterface.ACTION_MESSAGE_RECEIVED, new CustomMessageHandler());
            registerAction(JPushInterface.ACTION_CONNECTION_CHANGE, new ConnectionHandler());
            initialized = true;
            Log.i("su", "初始化广播的注册！");
        } else {
            Log.i("su", "已经初始化了！");
        }
    }

    public static void registerAction(String action, PushActionHandler handler) {
        // An action that is already registered has its handler replaced.
        handlers.put(action, handler);
    }

    public void onReceive(Context context, Intent intent) {
        PushActionHandler handler = handlers.get(intent.getAction());
        if (handler == null) {
            Log.i("su", "未处理的意图");
            return;
        } else {
            Bundle extras = intent.getExtras();
            // Intents without extras are dropped before any handler runs, so handle is only called
            // with a non-null bundle.
            if (extras == null) {
                Log.i("su", "参数为null的意图");
                return;
            }
            handler.handle(context, new PushBundle(extras));
        }
    }
}
