package com.lorvelia.tuku.activity;

import com.lorvelia.api.FeedbackApi;

/**
 * Ends the feedback screen's submit: closes the progress dialog, then finishes or shows why it failed.
 */
class FeedbackCallback implements FeedbackApi.Callback {
    private final TFeedbackActivity activity;

    FeedbackCallback(TFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Boolean result) {
        activity.dismissProgress();
        activity.onFeedbackSuccess(result);
    }

    @Override
    public void onFailure(String message) {
        activity.dismissProgress();
        activity.showToast("提交失败" + (message == null ? "" : "：" + message));
    }
}
