package com.lorvelia.tuku.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lorvelia.tuku.activity.TMainActivity;

/**
 * An opened notification: a push with a url opens that page.
 */
class NotificationHandler implements PushActionHandler {
    public void handle(Context context, PushBundle bundle) {
        String url = bundle.getExtra("url");
        Log.i("su", "打开通知：" + bundle.getTitle() + " " + url);
        // Without a url, or with an empty one, opening the notification does nothing beyond the
        // log.
        if (!TextUtils.isEmpty(url)) {
            TMainActivity.openWebPage(context, bundle.getTitle(), url);
        }
    }
}
