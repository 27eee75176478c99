/*
 * Feedback screen that builds its helpers in initData and wires the two inputs in initViews.
 * onCreate must call them in that order because initViews asks feedbackSubmitter for its focus
 * listener. Both inputs share one text watcher. The annotated fields carry the validation rules:
 * the phone input must be exactly 11 digits matching the prefix pattern, and the content is
 * required.
 */
package com.lorvelia.tuku.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.lorvelia.tuku.R;
import com.lorvelia.tuku.base.TBaseActivity;
import com.lorvelia.tuku.util.InputFocusHelper;
import com.lorvelia.tuku.util.ValidationListener;
import com.mobsandgeeks.saripaar.annotation.Regex;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;

/**
 * Feedback form: the submit bar turns green once content is entered, and submitting goes through
 * InputFocusHelper.
 */
public class TFeedbackActivity extends TBaseActivity {
    ProgressDialog progressDialog;
    private InputFocusHelper feedbackSubmitter;
    private ValidationListener submitListener = new SubmitCallbackImpl(this);


    private TextWatcher textWatcher = new FeedbackTextWatcher(this);


    /**
     * Rules run by their order values: length first, then pattern, then content required. For
     * example, 13812345678 passes both phone checks, while 12345678901 is 11 digits but fails the
     * pattern because it starts with 12.
     */
    @Regex(order = 2, pattern = "^(13[0-9]|14[57]|15[012356789]|17[0678]|18[0-9])[0-9]{8}$", message = "请输入11位正确手机号")
    @TextRule(order = 1, minLength = 11, maxLength = 11, message = "请输入11位正确手机号")
    EditText phoneInput;
    @Required(order = 3, message = "请输入您的意见")
    EditText contentInput;


    private boolean hasContent() {
        // TextUtils.isEmpty is true only for null or zero length, so whitespace alone counts as
        // content.
        return !TextUtils.isEmpty(contentInput.getText());
    }

    final void showProgress() {
        progressDialog.show();
    }


    @Override
    protected void resetInput() {
        feedbackSubmitter.reset();
    }

    @Override
    public void initViews() {
        contentInput = ((EditText) findView(R.id.feedback_content));
        phoneInput = ((EditText) findView(R.id.feedback_phone));
        contentInput.addTextChangedListener(textWatcher);
        phoneInput.addTextChangedListener(textWatcher);
        contentInput.setOnFocusChangeListener(feedbackSubmitter.getFocusListener());
        phoneInput.setOnFocusChangeListener(feedbackSubmitter.getFocusListener());
    }

    @Override
    public void initData() {
        setTitle(getString(R.string.title_feedback));
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍等···");
        // The bar starts grey to match the empty content field.
        setActionColor(getResources().getColor(R.color.action_bar_grey));
        feedbackSubmitter = new InputFocusHelper(this);
        feedbackSubmitter.setValidationListener(submitListener);
    }

    /**
     * Only the content field decides the colour; the phone value is not checked here.
     */
    protected void updateSubmitColor() {
        if (hasContent()) {
            setActionColor(getResources().getColor(R.color.action_bar_green));
        } else {
            setActionColor(getResources().getColor(R.color.action_bar_grey));
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_activity_feedback);
        initData();
        initViews();
    }

}
