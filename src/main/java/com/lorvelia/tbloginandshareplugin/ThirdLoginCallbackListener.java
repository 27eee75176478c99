package com.lorvelia.tbloginandshareplugin;

import android.content.Intent;

/**
 * Lets the host activity forward onActivityResult to the current login mode.
 */
public interface ThirdLoginCallbackListener {
    /**
     * 登录
     *
     * @param requestCode Activity返回的RequestCode
     * @param resultCode  Activity返回的resultCode
     * @param data        Activity的Intent
     */
    void onThirdLoginCallback(int requestCode, int resultCode, Intent data);
}
