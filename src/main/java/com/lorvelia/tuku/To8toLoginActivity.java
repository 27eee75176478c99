/*
 * Runs the login screen. Password login posts the account and password fields to Confing.Login
 * through To8toRequestInterfaceImp, with a progress overlay shown while the request runs. The QQ
 * and Sina buttons open QQLoginActivity and SinaLoginActivity for a result, and onActivityResult
 * handles what they return. On success each path stores the uid in To8toApplication, saves a login
 * string through LoginManager, returns result code 2 to the caller and finishes.
 */
package com.lorvelia.tuku;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.tuku.api.To8toParameters;
import com.lorvelia.tuku.api.To8toRequestInterfaceImp;
import com.lorvelia.tuku.api.To8toResponseListener;
import com.lorvelia.tuku.utile.Confing;
import com.lorvelia.tuku.utile.LoginManager;
import com.lorvelia.tuku.utile.MyToast;

import org.json.JSONException;
import org.json.JSONObject;

public class To8toLoginActivity extends Activity implements View.OnClickListener {
	public static final int PROGRESS = 0;
	public static final int LOGIN = 1;
	private Button iv_qq, iv_sina;
	public String mAccessToken;

	private String zhanghao;
	private String mima;
	public String mOpenId;
	public boolean mustgetuid;

	private FrameLayout progressbar;
	/**
	 * Request codes used to launch the QQ and Sina screens, so onActivityResult can tell which
	 * child answered.
	 */
	public int qq_requestcode = 1;
	public int sina_requestcode = 2;
	public int tencent_blog_requestcode = 3;

	/**
	 * 标题栏
	 */
	private ImageView btn_left;
	private Button btn_right, btn_dl;
	private TextView title_tv;
	private EditText et_zh;
	private EditText et_mm;
	public InputMethodManager imm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.to8tologinactivity);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		progressbar = (FrameLayout) findViewById(R.id.mprogress);
		// The overlay stays hidden until auth starts a request, and the listener hides it again.
		progressbar.setVisibility(View.GONE);
		init();
	}

	private void init() {
		btn_left = (ImageView) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.denglu);
		btn_right.setVisibility(View.GONE);
		btn_left.setOnClickListener(this);

		et_zh = (EditText) findViewById(R.id.item_et_zh);
		et_mm = (EditText) findViewById(R.id.item_et_mm);
		btn_dl = (Button) findViewById(R.id.btn_qd);
		iv_qq = (Button) findViewById(R.id.iv_qq);
		iv_sina = (Button) findViewById(R.id.iv_sina);
		btn_dl.setOnClickListener(this);
		iv_qq.setOnClickListener(this);
		iv_sina.setOnClickListener(this);
		mustgetuid = getIntent().getBooleanExtra("mustuid", false);
		mustgetuid = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:// 返回
			finish();
			break;
		case R.id.btn_qd:
			auth();
			break;
		case R.id.iv_qq:
			Intent intent = new Intent();
			intent.setClass(this, QQLoginActivity.class);
			startActivityForResult(intent, qq_requestcode);
			break;
		case R.id.iv_sina:
			Intent mintent = new Intent();
			mintent.setClass(this, SinaLoginActivity.class);
			startActivityForResult(mintent, sina_requestcode);
			break;
		default:
			break;
		}
	}

	/**
	 * Must run after auth has read both fields. It returns the first problem found, or an empty
	 * string when both are filled, and auth treats any non-empty return as a failed check. For
	 * example, account "abc" with an empty password returns the password prompt.
	 */
	private String patternApply() {
		if (zhanghao.length() == 0) {
			return "请输入您的账号";
		}
		if (mima.length() == 0) {
			return "请输入您的密码";
		}

		return "";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 2 from a child is handled, so any other code leaves this screen open
		// with no result set.
		if (requestCode == sina_requestcode && resultCode == 2) {
			if (data != null) {
				To8toApplication.uid = data.getStringExtra("uid");
				To8toApplication.headurl = data.getStringExtra("headurl");
				// Saved as username&headurl&uid, the same three-field layout that auth writes with
				// empty first fields.
				new LoginManager(this).saveLogin(data.getStringExtra("username") + "&" + data.getStringExtra("headurl")
						+ "&" + To8toApplication.uid);
				// Passes the child's intent on unchanged, so the caller receives the same extras.
				setResult(2, data);
				imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				finish();
			} else {
				// Without data, code 2 is set with no extras and this screen stays open.
				setResult(2);
			}
		}
		if (requestCode == qq_requestcode && resultCode == 2) {
			if (data != null) {
				To8toApplication.uid = data.getStringExtra("uid");
				To8toApplication.headurl = data.getStringExtra("headurl");
				new LoginManager(this).saveLogin(data.getStringExtra("username") + "&" + data.getStringExtra("headurl")
						+ "&" + To8toApplication.uid);
				setResult(2, data);
				imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				finish();
			} else {
				setResult(2);
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While a request is running, Back only hides the overlay and consumes the key, so a
			// second press is needed to leave. The request itself keeps going.
			if (progressbar.getVisibility() == View.VISIBLE) {
				progressbar.setVisibility(View.GONE);
				return true;
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	private void auth() {

		zhanghao = et_zh.getText().toString();
		mima = et_mm.getText().toString();

		if (patternApply().length() > 0) {
			new MyToast(this, patternApply());
			return;
		}
		else{
			progressbar.setVisibility(View.VISIBLE);
			To8toParameters params=new To8toParameters();
			params.addParam("url", Confing.Login);
			params.addParam("requestype", "post");
			params.addParam("username", zhanghao);
			params.addParam("pwd", mima);
			new To8toRequestInterfaceImp().dorequest(params, new To8toResponseListener() {
				
				@Override
				public void onException(Exception e, String tag) {
					
					progressbar.setVisibility(View.INVISIBLE);
				}
				
				@Override
				public void onComplete(JSONObject result, String tag) {
					try {
						// "1" in tips means success. If tips is missing, a JSONException reaches
						// the outer catch, which only hides the overlay.
						if(result.getString("tips").equals("1")){//成功
							try {
								String uid=result.getString("uid");
								//成功后保存uid
								Intent mintent=new Intent();
								mintent.putExtra("isok", true);
								To8toApplication.uid=uid;
								mintent.putExtra("uid", To8toApplication.uid);
								// headurl is whatever the application already holds, because this
								// response supplies no new value for it.
								mintent.putExtra("headurl", To8toApplication.headurl);
								setResult(2, mintent);
								progressbar.setVisibility(View.INVISIBLE);
								// The username and headurl fields are left empty, giving "&&uid"
								// in the username&headurl&uid layout.
								new LoginManager(To8toLoginActivity.this).saveLogin("&&"+To8toApplication.uid);
								finish();
							} catch (JSONException e) {
								e.printStackTrace();
								progressbar.setVisibility(View.INVISIBLE);
							}
							
						}else{
							progressbar.setVisibility(View.INVISIBLE);
							// Only the password is cleared, so the account stays filled in for a
							// retry.
							et_mm.setText("");
							new MyToast(To8toLoginActivity.this, "账号密码有误");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						progressbar.setVisibility(View.INVISIBLE);
					}
					
				}
			}, To8toLoginActivity.this, "2");
		}
	}
}
