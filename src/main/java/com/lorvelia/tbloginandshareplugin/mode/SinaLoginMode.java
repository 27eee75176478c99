/*
 * Runs a Sina login through a LoginService and forwards activity results to that service.
 */
package com.lorvelia.tbloginandshareplugin.mode;

import android.app.Activity;
import android.content.Intent;

import com.lorvelia.social.Login.LoginCallback;
import com.lorvelia.social.Login.LoginService;
import com.lorvelia.social.TSConstans;

/**
 * login builds a new service on each call, registers Sina with its app key, redirect URL and
 * scope, then starts the login. onActivityResult forwards to the last service created, so login
 * must run first.
 */
class SinaLoginMode implements ILoginMode {    private Activity activity;private LoginService mLoginService;SinaLoginMode(Activity activity) {    this.activity = activity;}@Override public void login(LoginCallback loginCallBack) {    mLoginService = new LoginService();    mLoginService.supportPlatformSINA(TSConstans.Platform_SINA, TSConstans.SINA_APPKEY, null, TSConstans.SINA_REDERECTURL, TSConstans.SINA_SCOPE);    mLoginService.login(TSConstans.Platform_SINA, activity, loginCallBack);}@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {    mLoginService.onActivityResult(requestCode, resultCode, data);}}
