/*
 * Lets the user send feedback text together with a phone number. onCreate builds the progress
 * dialog and the focus helper, then binds both inputs to one shared text watcher and to the
 * helper's focus listener. A validation listener is handed to that helper. submitFeedback shows
 * the dialog and posts both texts through FeedbackApi with a FeedbackCallback. onFeedbackSuccess
 * shows a toast and closes the screen.
 */
package com.lorvelia.tuku.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.mobsandgeeks.saripaar.annotation.Regex;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;
import com.lorvelia.api.FeedbackApi;
import com.lorvelia.tuku.R;
import com.lorvelia.tuku.activity.base.BaseActivity;
import com.lorvelia.tuku.util.InputFocusHelper;
import com.lorvelia.tuku.util.ValidationListener;

/**
 * 反馈建议
 *
 */
public class TFeedbackActivity extends BaseActivity {

    /**
     * The order values set the check sequence: the length rule (exactly 11 characters) runs first,
     * then the pattern, which wants a three-digit prefix from a fixed list followed by 8 more
     * digits.
     */
    @Regex(order = 2, pattern = "^(13[0-9]|14[57]|15[012356789]|17[0678]|18[0-9])[0-9]{8}$", message = "请输入11位正确手机号")
    @TextRule(order = 1, minLength = 11, maxLength = 11, message = "请输入11位正确手机号")
    private EditText phoneInput;//手机号码输入框
    @Required(order = 3, message = "请输入您的意见")
    private EditText feedbackInput;//反馈信息输入框

    private ProgressDialog progressDialog;//进度对话框

    private InputFocusHelper inputHelper;//输入焦点处理器
    private TextWatcher textWatcher = new FeedbackTextWatcher(this);//文本编辑更新器
    private ValidationListener validationListener = new FeedbackValidationListener(this);//验证监听器

    void onFeedbackSuccess(Boolean result) {
        showToast("提交成功");
        this.finish();
    }

    private boolean hasFeedbackContent() {
        return !TextUtils.isEmpty(feedbackInput.getText());
    }

    /**
     * 提交用户反馈
     */
    final void submitFeedback() {
        progressDialog.show();
        // The first argument is always an empty string here, and the outcome is handled by
        // FeedbackCallback rather than in this method.
        FeedbackApi.submit("", phoneInput.getText().toString(), feedbackInput.getText().toString(), new FeedbackCallback(this));
    }

    /**
     * 关闭进度对话框
     */
    final void dismissProgress() {
        // progressDialog is only created in initState, so this check covers calls made before it
        // exists or after the dialog has already closed.
        if (null != progressDialog && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // initState must run before bindViews, because bindViews asks inputHelper for its focus
        // listener and inputHelper is only created in initState.
        initState();
        bindViews();
    }

    public void initState() {
        setTitle(getString(R.string.feedback));
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍等···");
        setActionColor(getResources().getColor(R.color.light_gray));
        inputHelper = new InputFocusHelper(this);
        inputHelper.setValidationListener(validationListener);
    }

    public void bindViews() {
        feedbackInput = (EditText) findView(R.id.input_feedback);
        phoneInput = (EditText) findView(R.id.input_phone);
        feedbackInput.addTextChangedListener(textWatcher);
        phoneInput.addTextChangedListener(textWatcher);
        feedbackInput.setOnFocusChangeListener(inputHelper.getFocusListener());
        phoneInput.setOnFocusChangeListener(inputHelper.getFocusListener());
    }

    @Override
    protected void resetInput() {
        inputHelper.reset();
    }

    /**
     * 更新上传反馈按钮颜色
     */
    protected void updateSubmitColor() {
        // Only the feedback text decides the colour: with feedback typed and an empty phone field
        // the action still turns orange.
        if (hasFeedbackContent())
            setActionColor(getResources().getColor(R.color.orange));
        else
            setActionColor(getResources().getColor(R.color.light_gray));
    }
}
