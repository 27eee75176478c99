/*
 * Contract for one platform's login: start it, then take the forwarded activity result.
 */
package com.lorvelia.tbloginandshareplugin.mode;

import android.content.Intent;

import com.lorvelia.social.Login.LoginCallback;

public interface ILoginMode {

     void login(LoginCallback loginCallBack);

     void onActivityResult(int requestCode, int resultCode, Intent data);

}
