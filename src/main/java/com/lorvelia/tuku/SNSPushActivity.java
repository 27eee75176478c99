/*
 * Lets the user edit a share text, shows a 100-character counter, and posts the text with an
 * optional picture to QQ or Sina Weibo, chosen by the "type" extra. Sending needs SNS credentials
 * stored by LoginManager. When none are stored, the matching login activity is started, and
 * onActivityResult reads the stored credentials again and sends. For QQ, a local picture with no
 * http address in imgurl is first uploaded by sendpictoService, which rewrites imgurl to the
 * server address and then calls sendqq. The canseend flag, kept up to date by the text watcher,
 * gates the send button.
 */
package com.lorvelia.tuku;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.open.HttpStatusException;
import com.tencent.open.NetworkUnavailableException;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.Tencent;
import com.lorvelia.tuku.api.FileItem;
import com.lorvelia.tuku.api.To8toParameters;
import com.lorvelia.tuku.api.To8toRequestInterfaceImp;
import com.lorvelia.tuku.api.To8toResponseListener;
import com.lorvelia.tuku.utile.Confing;
import com.lorvelia.tuku.utile.LoginManager;
import com.lorvelia.tuku.utile.MD5Util;
import com.lorvelia.tuku.utile.ScreenSwitch;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

import weibo.sdk.android.api.StatusesAPI;

public class SNSPushActivity extends Activity {
	private EditText mEditText;
	private TextView limitTextview;
	private String text;
	private String imgurl, imgnavurl, shareurl;
	/**
	 * Limit used by the counter. Any text longer than this clears canseend.
	 */
	private int maxtextlength = 100;
	private boolean canseend = true;
	Tencent mTencent;
	/**
	 * Request codes matched in onActivityResult to tell which login activity has returned.
	 */
	private int request_qq = 2;
	private int request_sina = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_sns_publish_layout);
		limitTextview = (TextView) findViewById(R.id.sns_publish_limit);
		text = this.getIntent().getStringExtra("text");
		imgurl = this.getIntent().getStringExtra("imgurl");
		imgnavurl = this.getIntent().getStringExtra("navimgurl");
		if (this.getIntent().hasExtra("shareurl"))
			shareurl = this.getIntent().getStringExtra("shareurl");
		findViewById(R.id.btn_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();

					}
				});
		// navimgurl is a local file path, decoded straight into the preview.
		if (imgnavurl != null) {
			ImageView img = (ImageView) findViewById(R.id.share_pic);
			img.setImageBitmap(BitmapFactory.decodeFile(imgnavurl));
		}

		Button send = (Button) findViewById(R.id.btn_right);
		send.setBackgroundResource(R.drawable.base_send);
		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Checks run in order: too long, then empty text, then the platform branches.
				if (!canseend) {
					Toast.makeText(SNSPushActivity.this, "字数超出",
							1500).show();
				} else if ((mEditText.getText()).toString().length() == 0) {
					Toast.makeText(SNSPushActivity.this, "请填写内容",
							1500).show();
				} else {

					// If no QQ credentials are stored and the share-type check passes,
					// QQLoginActivity is started and return skips the toast and finish below. With
					// stored credentials, a non-http imgurl plus a local picture takes the
					// upload-then-share path. Otherwise the share goes out directly.
					if (getIntent().getIntExtra("type", 0) == Confing.SHARE_TYPE_QQ) {
						LoginManager loginmanager = new LoginManager(
								SNSPushActivity.this);
						Map<String, String> infoMap = loginmanager
								.getSnsQQinfo();
						if (infoMap == null) {
							if (getIntent().getIntExtra(Confing.SHARE_TYPE,
									Confing.SHARE_TYPE_QQ) == Confing.SHARE_TYPE_QQ) {
								ScreenSwitch.switchActivity(
										SNSPushActivity.this,
										QQLoginActivity.class, null, request_qq);
								return;
							}

						} else {

							if (infoMap != null) {
								if (!imgurl.contains("http") && imgnavurl != null) {
									sendpictoService(imgnavurl, infoMap);
								} else {
									sendqq(infoMap);
								}

							}
						}

					}
					// Same pattern for Sina: with no stored credentials, SinaLoginActivity is
					// opened with request_sina and the method returns.
					if (getIntent().getIntExtra("type", 0) == Confing.SHARE_TYPE_SINA) {
						LoginManager loginmanager = new LoginManager(
								SNSPushActivity.this);
						Map<String, String> infoMap = loginmanager
								.getSnsSinainfo();
						if (infoMap == null) {

							if (getIntent().getIntExtra("type",
									Confing.SHARE_TYPE_QQ) == Confing.SHARE_TYPE_SINA) {
								ScreenSwitch.switchActivity(
										SNSPushActivity.this,
										SinaLoginActivity.class, null,
										request_sina);
								return;
							}

						} else {
							Log.i("osme", "sina:ddd");
							if (infoMap != null) {
								sendsina(infoMap);

							}

						}
					}

					// 提示分享成功
					Toast mToast = Toast.makeText(SNSPushActivity.this, "已发送",
							1500);
					// The QQ and Sina requests run asynchronously and their listeners only log, so
					// this toast does not reflect the server reply.
					mToast.setGravity(Gravity.CENTER, 0, 0);
					mToast.show();
					SNSPushActivity.this.finish();
				}

			}

		});
		mEditText = (EditText) findViewById(R.id.sns_publish_edit);
		mEditText.setText(text);
		int length = mEditText.getText().toString().length();

		// This condition is just length > maxtextlength. For example, 105 characters shows an
		// overflow of 5 and blocks sending, while exactly 100 shows 0 remaining and still allows
		// it.
		if (length >= maxtextlength && length != maxtextlength) {
			limitTextview.setText(Html
					.fromHtml("超出<font color='#f21c26'>"
							+ (length - maxtextlength) + "</font>"));
			canseend = false;

		} else {
			limitTextview.setText(Html
					.fromHtml("还可可以输入<font color='#1992e6'>"
							+ (maxtextlength - length) + "</font>"));
			canseend = true;

		}
		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Repeats the first counter check on every edit, so canseend follows the current
				// text.
				int length = mEditText.getText().toString().length();

				if (length >= maxtextlength && length != maxtextlength) {
					limitTextview.setText(Html
							.fromHtml("超出<font color='#f21c26'>"
									+ (length - maxtextlength) + "</font>"));
					canseend = false;
				} else {
					limitTextview.setText(Html
							.fromHtml("还可可以输入<font color='#1992e6'>"
									+ (maxtextlength - length) + "</font>"));
					canseend = true;

				}

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// QQ登陆
		if (resultCode == 2 && requestCode == request_qq) {
			LoginManager loginmanager = new LoginManager(this);
			Map<String, String> infoMap = loginmanager.getSnsQQinfo();

			if (infoMap != null) {
				if (!imgurl.contains("http") && imgnavurl != null) {
					sendpictoService(imgnavurl, infoMap);
				} else {
					sendqq(infoMap);
				}
				finish();
			}
		}
		// 新浪登陆
		if (resultCode == 2 && requestCode == request_sina) {
			LoginManager loginmanager = new LoginManager(this);
			Map<String, String> infoMap = loginmanager.getSnsSinainfo();

			if (infoMap != null) {
				sendsina(infoMap);

			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void sendqq(Map<String, String> infoMap) {
		mTencent = Tencent.createInstance(Confing.QQ_APPID,
				this.getApplicationContext());
		// expires_in holds an absolute expiry in milliseconds, as QQLoginActivity stores it. For
		// example, an expiry 3,600,000 ms from now gives time "3600", the remaining seconds passed
		// along with the token.
		String time = String.valueOf((Long.parseLong(infoMap.get("expires_in")) - System
				.currentTimeMillis()) / 1000);
		mTencent.setAccessToken(
				infoMap.get("AccressToken"), time);
		mTencent.setOpenId(infoMap.get("OPenid"));
		Bundle bundle = new Bundle();
		bundle.putString("title", "装修图库");
		if (imgurl != null)
			bundle.putString("images", imgurl);
		bundle.putString("comment", (mEditText.getText()).toString());
		bundle.putString("site", "家居示例网");
		// Without a shareurl extra, the same default page is used for both fromurl and url.
		if (shareurl != null) {
			bundle.putString("fromurl", shareurl);
			bundle.putString("url", shareurl);
		} else {
			bundle.putString("fromurl", "http://www.decor-gallery.example/apps/");
			bundle.putString("url", "http://www.decor-gallery.example/apps/");
		}
		mTencent.requestAsync("share/add_share", bundle, "POST",
				new sendsharelistener(), null);
	}

	public void sendsina(Map<String, String> infoMap) {
		Log.i("osme", "sendsina");
		// Same conversion to remaining seconds as in sendqq, here for the Weibo token.
		String time = String.valueOf((Long.parseLong(infoMap.get("expires_in")) - System
				.currentTimeMillis()) / 1000);
		StatusesAPI wbapi = new StatusesAPI(new Oauth2AccessToken(
				infoMap.get("AccressToken"), time));
		// Posts a text-only status when there is no local picture, and otherwise uploads with the
		// local file path. Both calls pass "0.0" for the position values and only log the reply.
		if (imgnavurl == null) {
			wbapi.update((mEditText.getText()).toString(), "0.0", "0.0",
					new RequestListener() {

						@Override
						public void onIOException(IOException e) {
							Log.i("osme", "sina:" + e.getMessage());

						}

						@Override
						public void onError(WeiboException e) {
							Log.i("osme", "sina:" + e.getMessage());

						}

						@Override
						public void onComplete(String response) {
							Log.i("osme", "sina:" + response.toString());

						}
					});

		} else {
			wbapi.upload((mEditText.getText()).toString(), imgnavurl, "0.0",
					"0.0", new RequestListener() {

						@Override
						public void onIOException(IOException e) {
							Log.i("osme", "sina:" + e.getMessage());

						}

						@Override
						public void onError(WeiboException e) {
							Log.i("osme", "sina:" + e.getMessage());

						}

						@Override
						public void onComplete(String response) {
							Log.i("osme", "sina:" + response.toString());

						}
					});
		}

	}

	/**
	 * Uploads the local picture to the address imgurl names, then posts the QQ share; a failed
	 * upload posts nothing.
	 */
	public void sendpictoService(String navpic, final Map<String, String> infoMap) {
		if (this == null || navpic == null)
			return;
		TelephonyManager mTelephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String imei = mTelephonyManager.getDeviceId();
		// The file name is the current time in ms plus the device id. Its MD5 hex gives the stored
		// name.
		String filename = System.currentTimeMillis() + imei + ".png";
		String md5name = MD5Util.getMD5String(filename);
		// The first six hex digits pick three two-character directory levels, so a hash starting
		// a1b2c3 gives <base>/a1/b2/c3/<full hash>.png. imgurl is rewritten before the upload so
		// that sendqq shares this server address.
		String md5filename = md5name.substring(0, 6);
		Log.i("osme", md5filename);
		// 图片地址按 md5 前六位分三级目录
		imgurl = "http://pic.decor-gallery.example/vm/" + md5filename.substring(0, 2) + "/"
				+ md5filename.substring(2, 4) + "/"
				+ md5filename.substring(4, 6) + "/" + md5name + ".png";
		To8toParameters paramsters = new To8toParameters();
		paramsters.addAttachment("image", new FileItem(new File(navpic)));
		paramsters.addParam("filename", filename);
		paramsters.addParam("requestype", "post");
		paramsters
				.addParam("url",
						"http://decor-gallery.example/mobileapp/xnjz/index.php?controller=share&action=image");
		// The reply body is not inspected: any completed reply triggers sendqq with the rewritten
		// imgurl.
		new To8toRequestInterfaceImp().dorequest(paramsters,
				new To8toResponseListener() {

					@Override
					public void onException(Exception e, String tag) {
						;

					}

					@Override
					public void onComplete(JSONObject json, String tag) {
						sendqq(infoMap);
					}
				}, this, "1");
	}

	/**
	 * Reply handler for share/add_share. Every outcome is only logged; nothing is shown to the
	 * user or retried.
	 */
	class sendsharelistener implements IRequestListener {

		@Override
		public void onComplete(JSONObject response, Object state) {
			Log.i("osme", response.toString());

		}

		@Override
		public void onConnectTimeoutException(ConnectTimeoutException e,
				Object state) {
			Log.i("osme", e.getMessage());

		}

		@Override
		public void onHttpStatusException(HttpStatusException e, Object state) {
			Log.i("osme", e.getMessage());

		}

		@Override
		public void onIOException(IOException e, Object state) {
			Log.i("osme", e.getMessage());

		}

		@Override
		public void onJSONException(JSONException e, Object state) {
			Log.i("osme", e.getMessage());

		}

		@Override
		public void onMalformedURLException(MalformedURLException e,
				Object state) {
			Log.i("osme", e.getMessage());

		}

		@Override
		public void onNetworkUnavailableException(
				NetworkUnavailableException e, Object state) {
			Log.i("osme", e.getMessage());

		}

		@Override
		public void onSocketTimeoutException(SocketTimeoutException e,
				Object state) {
			Log.i("osme", e.getMessage());

		}

		@Override
		public void onUnknowException(Exception e, Object state) {
			Log.i("osme", e.getMessage());

		}

	}

}
