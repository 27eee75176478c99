package com.lorvelia.tuku;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvelia.tuku.utile.Confing;

/**
 * The share dialog: QQ or Sina Weibo, each opening SNSPushActivity with the text, the picture (its url and the local
 * copy) and the link to share; the caller's callback runs once a platform was chosen.
 */
public class SNSSelectFragMentDialog extends DialogFragment {

	public interface Sendcallback {
		void callback();
	}

	private String title, text, navimgurl, imgurl, shareurl;
	private boolean fromshareapplication;
	private Sendcallback sendcallback;

	/**
	 * Needed to re-create the dialog; fields from the other constructor are then null.
	 */
	public SNSSelectFragMentDialog() {
	}

	public SNSSelectFragMentDialog(String title, String text, String navimgurl, String imgurl, String shareurl) {
		this.title = title;
		this.text = text;
		this.navimgurl = navimgurl;
		this.imgurl = imgurl;
		this.shareurl = shareurl;
	}

	/** Sharing the app itself: the first text is the whole message. */
	public void setFromshareapplication(boolean fromshareapplication) {
		this.fromshareapplication = fromshareapplication;
	}

	public void setSendcallback(Sendcallback sendcallback) {
		this.sendcallback = sendcallback;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sns_select_dialog, container, false);
		view.findViewById(R.id.sns_qq).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(Confing.SHARE_TYPE_QQ);
			}
		});
		view.findViewById(R.id.sns_sina).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(Confing.SHARE_TYPE_SINA);
			}
		});
		return view;
	}

	private void send(int type) {
		Intent intent = new Intent(getActivity(), SNSPushActivity.class);
		intent.putExtra(Confing.SHARE_TYPE, type);
		// Example: text "Look: " and title "Bedroom" give "Look: Bedroom"; sharing the app sends
		// the title alone.
		intent.putExtra("text", fromshareapplication ? title : text + title);
		intent.putExtra("imgurl", imgurl);
		intent.putExtra("navimgurl", navimgurl);
		intent.putExtra("shareurl", shareurl);
		startActivity(intent);
		// Runs once the share screen is started, whichever platform was tapped, before the dialog
		// closes.
		if (sendcallback != null) {
			sendcallback.callback();
		}
		dismiss();
	}
}
