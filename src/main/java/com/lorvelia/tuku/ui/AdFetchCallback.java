/*
 * Receives the splash ad from the server, stores it on the activity, loads its image into the
 * splash view and makes a tap open it. A null ad or a failed request only returns or logs, so the
 * splash view keeps no ad click handler.
 */
package com.lorvelia.tuku.ui;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lorvelia.api.entity.index.TIndexAdEntity;
import com.lorvelia.api.network.ResultCallback;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.tuku.util.ImageLoader;

/**
 * Shows the splash ad; a tap on it opens its link.
 */
class AdFetchCallback implements ResultCallback<TDataResult<TIndexAdEntity>> {
    private final TIndexActivity activity;

    AdFetchCallback(TIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(TDataResult<TIndexAdEntity> result) {
        // Final so the click listener below can read it.
        final TIndexAdEntity ad = result.getData();
        if (ad == null) {
            return;
        }
        activity.adEntity = ad;
        ImageLoader.load(ad.getImgurl(), activity.splashImage);
        activity.splashImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set to whether the ad has a link; AdHandler checks it to stay on the splash
                // while the opened ad page holds window focus.
                activity.adJumped = !TextUtils.isEmpty(ad.getLinkurl());
                activity.openAd(activity.adJumped);
            }
        });
    }

    @Override
    public void onFailure(String message) {
        Log.w("TIndexActivity", "no ad: " + message);
    }
}
