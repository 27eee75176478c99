/*
 * Runs a QQ login through a LoginService and forwards activity results to that service.
 */
package com.lorvelia.tbloginandshareplugin.mode;

import android.app.Activity;
import android.content.Intent;

import com.lorvelia.social.Login.LoginCallback;
import com.lorvelia.social.Login.LoginService;
import com.lorvelia.social.TSConstans;

/**
 * login builds a new service on each call, registers QQ with its app id and starts the login on
 * the activity. onActivityResult forwards to the last service created, so login must run first.
 */
class QQLoginMode implements ILoginMode {    private Activity activity;private LoginService mLoginService;QQLoginMode(Activity activity) {    this.activity = activity;}@Override public void login(LoginCallback loginCallBack) {    mLoginService = new LoginService();    mLoginService.supportPlatformQQ(TSConstans.Platform_QQ, TSConstans.QQ_APPID, null);    mLoginService.login(TSConstans.Platform_QQ, activity, loginCallBack);}@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {    mLoginService.onActivityResult(requestCode, resultCode, data);}}
