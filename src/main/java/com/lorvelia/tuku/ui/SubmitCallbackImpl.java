/*
 * Serves as both the form validator's listener and the feedback request's callback. A passed
 * validation shows progress and submits the phone and content inputs; a failed one focuses the bad
 * input and shows the rule's message. Either reply dismisses the progress dialog, then success
 * closes the screen and failure shows the reason.
 */
package com.lorvelia.tuku.ui;

import android.view.View;

import com.lorvelia.api.FeedbackApi;
import com.mobsandgeeks.saripaar.Rule;
import com.lorvelia.tuku.util.ValidationListener;

/**
 * Posts a valid feedback form and ends the screen on success; otherwise shows why at the failed input.
 */
class SubmitCallbackImpl implements ValidationListener, FeedbackApi.Callback {
    private final TFeedbackActivity activity;

    SubmitCallbackImpl(TFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValidationSucceeded() {
        activity.showProgress();
        FeedbackApi.submit("", activity.phoneInput.getText().toString(), activity.contentInput.getText().toString(), this);
    }

    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        failedView.requestFocus();
        activity.showToast(failedRule.getFailureMessage());
    }

    @Override
    public void onSuccess(Boolean result) {
        // Relies on showProgress having created progressDialog, which onValidationSucceeded does
        // before sending the request.
        activity.progressDialog.dismiss();
        activity.showToast("提交成功");
        activity.finish();
    }

    @Override
    public void onFailure(String message) {
        activity.progressDialog.dismiss();
        // A null message shows only the prefix; otherwise the prefix, a colon and the message are
        // joined.
        activity.showToast("提交失败" + (message == null ? "" : "：" + message));
    }
}
