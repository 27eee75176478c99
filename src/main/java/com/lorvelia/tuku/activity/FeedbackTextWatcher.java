package com.lorvelia.tuku.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Recolours the feedback screen's submit action as its inputs change.
 */
class FeedbackTextWatcher implements TextWatcher {
    private final TFeedbackActivity activity;

    FeedbackTextWatcher(TFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.updateSubmitColor();
    }
}
