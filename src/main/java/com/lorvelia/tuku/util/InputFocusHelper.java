package com.lorvelia.tuku.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.mobsandgeeks.saripaar.Validator;

/**
 * Follows which input of a form has the focus; reset takes the focus and the keyboard off it and checks the form
 * by the activity's Saripaar annotations, telling the ValidationListener the outcome.
 */
public class InputFocusHelper {
    private final Activity activity;
    private final Validator validator;
    private View focused;

    /**
     * Every input of the form must be given getFocusListener, or reset cannot find the focus.
     */
    private final View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                focused = v;
            } else if (focused == v) {
                focused = null;
            }
        }
    };

    public InputFocusHelper(Activity activity) {
        this.activity = activity;
        this.validator = new Validator(activity);
    }

    public void setValidationListener(ValidationListener listener) {
        validator.setValidationListener(listener);
    }

    public View.OnFocusChangeListener getFocusListener() {
        return focusListener;
    }

    public void reset() {
        if (focused != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            focused.clearFocus();
        }
        // Validates even when nothing had the focus. The outcome goes to the listener set with
        // setValidationListener.
        validator.validate();
    }
}
