package com.lorvelia.tuku.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.lorvelia.tuku.R;
import com.lorvelia.tuku.base.TBaseFormActivity;
import com.lorvelia.tuku.util.FeedbackSubmitter;
import com.lorvelia.tuku.util.SubmitCallback;

/**
 * Feedback form: the submit bar turns green once content is entered, and submitting goes through
 * FeedbackSubmitter.
 */
public class TFeedbackActivity extends TBaseFormActivity {
    private ProgressDialog progressDialog;
    private FeedbackSubmitter feedbackSubmitter;
    private SubmitCallback submitListener = new SubmitCallbackImpl(this);


    private TextWatcher textWatcher = new FeedbackTextWatcher(this);


    /**
     * The phone field is checked against a mobile-number pattern and must be exactly 11
     * characters.
     */
    @com.c.a.a.h(a = 2, b = "^(13[0-9]|14[57]|15[012356789]|17[0678]|18[0-9])[0-9]{8}$", e = "请输入11位正确手机号")
    @com.c.a.a.k(a = 1, b = 11, c = 11, e = "请输入11位正确手机号")
    private EditText phoneInput;
    /**
     * The content field must not be empty.
     */
    @com.c.a.a.i(a = 3, c = "请输入您的意见")
    private EditText contentInput;


    private boolean hasContent() {
        return !TextUtils.isEmpty(contentInput.getText());
    }

    final void showProgress() {
        progressDialog.show();
    }


    @Override
    protected void submit() {
        feedbackSubmitter.submit();
    }

    /**
     * Must run after initData, because the focus listeners come from feedbackSubmitter, which
     * initData creates.
     */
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
        setBarColor(getResources().getColor(R.color.action_bar_grey));
        feedbackSubmitter = new FeedbackSubmitter(this);
        feedbackSubmitter.setCallback(submitListener);
    }

    /**
     * Only the content field decides the colour; the phone field does not affect it.
     */
    protected void updateSubmitColor() {
        if (hasContent()) {
            setBarColor(getResources().getColor(R.color.action_bar_green));
        } else {
            setBarColor(getResources().getColor(R.color.action_bar_grey));
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Order matters: initData creates feedbackSubmitter, which initViews then uses.
        initData();
        initViews();
    }

}
