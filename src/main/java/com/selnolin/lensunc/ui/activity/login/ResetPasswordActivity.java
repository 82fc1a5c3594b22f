/*
 * Password reset in two steps against the server. sendCode posts the email to request a
 * verification code, and on success locks the send button behind a 60-second countdown. submit
 * checks the form locally and then posts the email, code and new password, closing the screen on
 * success. The countdown timer is shared between sendCode and onDestroy, which cancels it.
 */
package com.selnolin.lensunc.ui.activity.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.base.BaseActivity;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.common.HttpIP;
import com.selnolin.lensunc.ui.views.PayPwdEditText;
import com.selnolin.lensunc.utils.WUtils;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.yanzhenjie.nohttp.NoHttp;

import org.json.JSONObject;

/**
 * 忘记密码：邮箱验证码 + 新密码
 */
public class ResetPasswordActivity extends BaseActivity {

    private EditText etEmail, etEnterNewPassword, etConfirmNewPassword;
    private PayPwdEditText ppeCode;
    private TextView tvSendCode, tvSubmit, tvPasswordNoToast;
    /**
     * Holds the running countdown so onDestroy can cancel it; each successful send replaces it
     * with a new timer.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        hideControlLayout();
    }

    @Override
    public void initView() {
        etEmail = findViewById(R.id.et_email);
        etEnterNewPassword = findViewById(R.id.et_enter_new_password);
        etConfirmNewPassword = findViewById(R.id.et_confirm_new_password);
        ppeCode = findViewById(R.id.ppeForgetpswpwd);
        tvSendCode = findViewById(R.id.tv_send_code);
        tvSubmit = findViewById(R.id.tv_submit);
        tvPasswordNoToast = findViewById(R.id.tv_passwordNo_toast);
    }

    @Override
    public void initListener() {
        tvSendCode.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The validation hint starts hidden and is shown again only when submit rejects the form.
        tvPasswordNoToast.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_send_code) {
            sendCode();
        } else if (v.getId() == R.id.tv_submit) {
            submit();
        }
    }

    private void sendCode() {
        String email = etEmail.getText().toString().trim();
        // An empty email returns silently, with no request and no hint shown.
        if (TextUtils.isEmpty(email)) return;
        mRequest = NoHttp.createStringRequest(HttpIP.CODE_SEND, Consts.POST);
        mRequest.add("email", email);
        mRequest.add("type", "2");
        mRequest.add("lang_type", WUtils.getLanguageTypeInt());
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<JSONObject>(mContext, false, JSONObject.class) {
            @Override
            public void doWork(JSONObject object, String code) {
                // The server's msg is shown whatever the outcome, but the button is locked only on
                // code "1".
                showToast(object.optString("msg"));
                if (!"1".equals(code)) return;
                tvSendCode.setEnabled(false);
                timer = new CountDownTimer(60_000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division gives whole seconds remaining, e.g. 42,700 ms left
                        // shows "42s".
                        tvSendCode.setText((millisUntilFinished / 1000) + "s");
                    }

                    @Override
                    public void onFinish() {
                        tvSendCode.setEnabled(true);
                        tvSendCode.setText(R.string.send_code);
                    }
                }.start();
            }
        }, true, true);
    }

    private void submit() {
        String email = etEmail.getText().toString().trim();
        String code = ppeCode.getPwdText();
        String password = etEnterNewPassword.getText().toString().trim();
        String confirm = etConfirmNewPassword.getText().toString().trim();
        // The password is trimmed before the checks, so "  abcdef " becomes "abcdef" and passes. A
        // 5-character password or a confirm that differs by one character fails, and so does an
        // empty email or code.
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(code) || password.length() < 6 || !password.equals(confirm)) {
            tvPasswordNoToast.setVisibility(View.VISIBLE);
            return;
        }
        tvPasswordNoToast.setVisibility(View.GONE);
        mRequest = NoHttp.createStringRequest(HttpIP.Pwd_Forget, Consts.POST);
        mRequest.add("email", email);
        mRequest.add("code", code);
        mRequest.add("password", password);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<JSONObject>(mContext, false, JSONObject.class) {
            @Override
            public void doWork(JSONObject object, String code) {
                showToast(object.optString("msg"));
                // The screen stays open on failure so the user can correct the code or password
                // and submit again.
                if ("1".equals(code)) finish();
            }
        }, true, true);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from touching tvSendCode after the activity is destroyed.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }
}
