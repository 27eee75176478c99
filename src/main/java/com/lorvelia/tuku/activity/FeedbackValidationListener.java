package com.lorvelia.tuku.activity;

import android.view.View;

import com.mobsandgeeks.saripaar.Rule;
import com.lorvelia.tuku.util.ValidationListener;

/**
 * Submits a valid feedback form; otherwise shows the failed rule's message at its input.
 */
class FeedbackValidationListener implements ValidationListener {
    private final TFeedbackActivity activity;

    FeedbackValidationListener(TFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValidationSucceeded() {
        activity.submitFeedback();
    }

    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        failedView.requestFocus();
        activity.showToast(failedRule.getFailureMessage());
    }
}
