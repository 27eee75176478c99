/*
 * Demo screen whose button starts CompositeOuthActivity for a SINA_LOGIN with app key and secret
 * extras, under request code 1, then prints the returned token details.
 */
package com.smile.compositeouth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.lorvelia.tuku.R;

/**
* 淘宝授权简单示例
 */
public class TextActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		Button button = (Button) findViewById(R.id.button1);
		Log.i("out", "oncreate-------");
		button.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("ParserError")
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TextActivity.this, CompositeOuthActivity.class);
				intent.putExtra("type", CompositeOuth.SINA_LOGIN);
				intent.putExtra("appkey", "YOUR_APP_KEY");
				intent.putExtra("appsecret", "YOUR_APP_SECRET");
				TextActivity.this.startActivityForResult(intent, 1);
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("空sss的");
		if(data!=null){
			TokenAndUserInfo tokenUser = (TokenAndUserInfo) data.getSerializableExtra("tokenuser");
			if(tokenUser==null){
				System.out.println("空的");
				}
			else{
				long time = tokenUser.getExpires_in();
				String openId = tokenUser.getOpen_id();
				System.out.println("time:"+time+"cilentid:"+openId+"username:"+tokenUser.getUsername());
			}
		}
		
	}
}
