/*
 * Picks the login mode for a platform code and hands each mode the activity given to the
 * constructor.
 */
package com.lorvelia.tbloginandshareplugin.mode;

import android.app.Activity;

/**
 * Codes 0, 1 and 2 give QQ, WeiXin and Sina modes, and any other code returns null, so callers
 * must check the result.
 */
public class LoginOperation {  public static final int QQ_LOGIN_TYPE = 0;public static final int WEIXIN_LOGIN_TYPE = 1;public static final int SINA_LOGIN_TYPE = 2;private Activity activity;public LoginOperation(Activity activity) {    this.activity = activity;}public ILoginMode buildLoginMode(int loginType) {    switch (loginType) {        case QQ_LOGIN_TYPE:            return new QQLoginMode(activity);        case WEIXIN_LOGIN_TYPE:            return new WeiXinLoginMode(activity);        case SINA_LOGIN_TYPE:            return new SinaLoginMode(activity);        default:            return null;    }}}
