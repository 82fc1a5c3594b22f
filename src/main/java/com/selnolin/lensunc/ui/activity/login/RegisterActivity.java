package com.selnolin.lensunc.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.base.BaseActivity;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.common.HttpIP;
import com.selnolin.lensunc.ui.activity.html.HtmlActivity;
import com.selnolin.lensunc.ui.views.PayPwdEditText;
import com.selnolin.lensunc.utils.WUtils;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.yanzhenjie.nohttp.NoHttp;

import org.json.JSONObject;

/**
 * 注册：邮箱验证码 + 两次密码 + 同意协议
 */
public class RegisterActivity extends BaseActivity {

    private EditText etEmail, etEnterPassword, etConfirmPassword;
    private PayPwdEditText ppeCode;
    private TextView tvSendCode, tvRegister, tvAgreement, tvPasswordsNoToast;
    private CheckBox cbAgreement;
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account);
        hideControlLayout();
    }

    @Override
    public void initView() {
        etEmail = findViewById(R.id.et_email);
        etEnterPassword = findViewById(R.id.et_enter_password);
        etConfirmPassword = findViewById(R.id.et_confirm_password);
        ppeCode = findViewById(R.id.ppeForgetpswpwd);
        tvSendCode = findViewById(R.id.tv_send_code);
        tvRegister = findViewById(R.id.tv_register);
        tvAgreement = findViewById(R.id.tv_agreement);
        tvPasswordsNoToast = findViewById(R.id.tv_passwordsNo_toast);
        cbAgreement = findViewById(R.id.cb_agreement);
    }

    @Override
    public void initListener() {
        tvSendCode.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
    }

    @Override
    public void initData() {
        tvPasswordsNoToast.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_send_code) {
            sendCode();
        } else if (id == R.id.tv_agreement) {
            Intent intent = new Intent(mContext, HtmlActivity.class);
            intent.putExtra("title", getString(R.string.agreement_str2));
            intent.putExtra("type", "1");
            startActivity(intent);
        } else if (id == R.id.tv_register) {
            register();
        }
    }

    private void sendCode() {
        String email = etEmail.getText().toString().trim();
        if (TextUtils.isEmpty(email)) return;
        mRequest = NoHttp.createStringRequest(HttpIP.CODE_SEND, Consts.POST);
        mRequest.add("email", email);
        mRequest.add("type", "1");
        mRequest.add("lang_type", WUtils.getLanguageTypeInt());
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<JSONObject>(mContext, false, JSONObject.class) {
            @Override
            public void doWork(JSONObject object, String code) {
                showToast(object.optString("msg"));
                if ("1".equals(code)) startCountDown();
            }
        }, true, true);
    }

    private void startCountDown() {
        tvSendCode.setEnabled(false);
        timer = new CountDownTimer(60_000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvSendCode.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                tvSendCode.setEnabled(true);
                tvSendCode.setText(R.string.send_code);
            }
        }.start();
    }

    private void register() {
        String email = etEmail.getText().toString().trim();
        String code = ppeCode.getPwdText();
        String password = etEnterPassword.getText().toString().trim();
        String confirm = etConfirmPassword.getText().toString().trim();
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(code) || password.length() < 6 || !password.equals(confirm)) {
            tvPasswordsNoToast.setVisibility(View.VISIBLE);
            return;
        }
        tvPasswordsNoToast.setVisibility(View.GONE);
        if (!cbAgreement.isChecked()) {
            showToast(getString(R.string.agreement_str2));
            return;
        }
        mRequest = NoHttp.createStringRequest(HttpIP.Register, Consts.POST);
        mRequest.add("email", email);
        mRequest.add("code", code);
        mRequest.add("password", password);
        mRequest.add("lang_type", WUtils.getLanguageTypeInt());
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<JSONObject>(mContext, false, JSONObject.class) {
            @Override
            public void doWork(JSONObject object, String result) {
                if ("1".equals(result)) {
                    startActivity(RegisterSuccessfulActivity.class);
                    finish();
                } else {
                    showToast(object.optString("msg"));
                }
            }
        }, true, true);
    }

    @Override
    protected void onDestroy() {
        if (timer != null) timer.cancel();
        super.onDestroy();
    }
}
