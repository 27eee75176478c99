/*
 * Logs the server's answer to an ad click report: the ad id and returned click count, or the
 * failure message.
 */
package com.lorvelia.tuku.ui;

import android.util.Log;

import com.lorvelia.api.network.ResultCallback;
import com.lorvelia.api.network.TDataResult;

/**
 * Hears the app server take the ad click report.
 */
class AdClickCallback implements ResultCallback<TDataResult<Integer>> {
    private final TIndexActivity activity;

    AdClickCallback(TIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(TDataResult<Integer> result) {
        // Reads adEntity when the reply arrives; if it is still null, getAdid throws.
        Log.i("TIndexActivity", "ad " + activity.adEntity.getAdid() + " clicks: " + result.getData());
    }

    @Override
    public void onFailure(String message) {
        Log.w("TIndexActivity", "ad click not reported: " + message);
    }
}
