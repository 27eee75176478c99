/*
 * Turns JPush custom messages into one system notification; the other JPush actions checked here
 * only log or do nothing. The message body is split on '*', its first part becomes the ticker and
 * body text, and the numeric content type picks the target: 7 brings MainActivity forward, and
 * 1012 opens the web URL from the second part in ZhuanTiDetailActivity, or through MainActivity
 * when hasinitapplication finds no task of this app. Every notice shares one id, so a new one
 * replaces the last.
 */
package com.lorvelia.tuku;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.lorvelia.tuku.utile.ToolUtil;

import java.util.List;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "MyReceiver";
	/**
	 * Fixed id passed to notify, so each new message replaces the notice already shown instead of
	 * adding another.
	 */
	private int notid=19891029;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		 if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			Log.d(TAG, "接收到推送下来的通知");

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			String mesg = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			String title = bundle.getString(JPushInterface.EXTRA_TITLE);
			String type = bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE);
			int typecode;
			// parseInt also throws NumberFormatException for a null type, so a message without a
			// numeric type is dropped before its body is checked.
			try {
				typecode = Integer.parseInt(type);
			} catch (NumberFormatException e) {
				Log.w(TAG, "content type: " + type);
				return;
			}
			if (mesg == null) {
				return;
			}
			// A body "A*B" gives parts ["A","B"] and text "A". A body with no '*' gives one part,
			// so type 1012 is dropped, and an empty body gives [""] with empty text.
			String[] parts = mesg.split("\\*");
			String text = parts.length > 0 ? parts[0] : "";
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = new Notification(R.drawable.icon,bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE),System.currentTimeMillis());
			Intent mintent = new Intent(context.getApplicationContext(),	TWebActivity.class);
			Log.i("osme", "类型"+typecode+"---"+mesg+" "+title);
			// Every type starts with MainActivity as target; types other than 7 and 1012 keep it
			// with no extras or flags.
			mintent.setClass(context, MainActivity.class);
			// Type 7 posts nothing when ToolUtil's hasstartedapplication returns true; otherwise
			// it resets MainActivity.fromnotifictionindex to 0 and reorders an existing
			// MainActivity to the front.
			if (typecode==7) {
				if(new ToolUtil().hasstartedapplication(context)){
					return ;
				}
				MainActivity.fromnotifictionindex=0;
				mintent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
						);
			}
			if (typecode==1012) {
				// Type 1012 needs a second part with an http or https scheme, else no notice is
				// posted.
				if (parts.length < 2 || !isWebUrl(parts[1])) {
					return;
				}
				// With a task of this app found, the detail page opens directly; otherwise
				// MainActivity receives the url together with typecode 1012.
				if(hasinitapplication(context)){
					mintent.setClass(context, ZhuanTiDetailActivity.class);
					mintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mintent.putExtra("url", parts[1]);
					mintent.putExtra("notifi", true);
				}else{
					mintent.setClass(context, MainActivity.class);
					mintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mintent.putExtra("url", parts[1]);
					mintent.putExtra("typecode", 1012);
					mintent.putExtra("notifi", true);
				}
			}
			// Type 1012 uses a one-shot PendingIntent; every type updates the extras of any
			// pending one with the same request code 0, so each notice opens its own message.
			PendingIntent contentIntent = PendingIntent.getActivity(
					context, 0, mintent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
			if (typecode!=1012) {
				contentIntent = PendingIntent.getActivity(
						context, 0, mintent, PendingIntent.FLAG_UPDATE_CURRENT);
			}
			notification.tickerText=text;
			// setLatestEventInfo is gone from the SDK: the same title, text and intent, set as it set them.
			notification.extras.putCharSequence(Notification.EXTRA_TITLE, "装修图库");
			notification.extras.putCharSequence(Notification.EXTRA_TEXT, text);
			notification.contentIntent = contentIntent;
			notification.defaults=Notification.DEFAULT_SOUND;
			notificationManager.notify(notid, notification);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {

		}
	}
	/**
	 * Uri.parse gives a null scheme for text such as a bare host, which equalsIgnoreCase treats as
	 * no match; case is ignored, so "HTTPS" passes.
	 */
	private static boolean isWebUrl(String url) {
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}
	/**
	 * Looks at up to 100 running tasks and returns true only for one whose base and top activity
	 * both belong to com.lorvelia.tuku.
	 */
	public boolean hasinitapplication(Context context){
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		boolean inited=false;
		  List<ActivityManager.RunningTaskInfo> appProcesses =    mActivityManager
        .getRunningTasks(100);
		  for(ActivityManager.RunningTaskInfo info:appProcesses){
			  // Both checks must hold, so a task whose base belongs to another package does not
			  // count even when one of these activities is on top.
			  if(info.topActivity.getPackageName().equals("com.lorvelia.tuku") && info.baseActivity.getPackageName().equals("com.lorvelia.tuku")){
			  inited=true;break;
			  }
		  }
		  Log.i("osme", ""+inited);
		  return inited;
	}

}
