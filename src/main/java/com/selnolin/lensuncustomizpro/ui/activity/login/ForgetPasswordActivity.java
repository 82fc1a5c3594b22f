/*
 * Password reset screen. The user enters an email and requests a verification code, then submits
 * that code with a new password typed twice. sendCode and httpRegister each validate the fields,
 * build a POST request into the inherited mRequest field and queue it through CallServer. The
 * listener's doWork acts only when the server code is "1". A TimeCount2 countdown on the code
 * button starts after each successful send, and it is cancelled before a resend and in onDestroy.
 */
package com.selnolin.lensuncustomizpro.ui.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.EmailBean;
import com.selnolin.lensuncustomizpro.bean.UserInfoBean;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.HttpIP;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.views.TimeCount2;
import com.selnolin.lensuncustomizpro.utils.CommonUtil;

import org.json.JSONObject;

/**
 * 忘记密码页
 */
public class ForgetPasswordActivity extends BaseBActivity {

    private LinearLayout llTitleBg;
    private ImageView ivBack;
    private ImageView ivModel;
    private ImageView ivScan;
    private EditText etEmail;
    private TextView tvCodeGetBtn;
    private EditText etCode;
    private TextView tvCodeSureBtn;
    private EditText etSetPassword;
    private EditText etConfirmPassword;
    private TextView tvConfirmPasswordBtn;
    private TextView tvRegister;

    /**
     * Stays null until the first successful code request, and each later successful request
     * replaces it.
     */
    private TimeCount2 timeCount;//倒计时

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        hideControlLayout();
    }

    @Override
    protected void onDestroy() {
        // Stops a countdown that is still running so it no longer drives tvCodeGetBtn once the
        // screen is gone.
        if (timeCount != null)
            timeCount.cancel();
        super.onDestroy();
    }

    @Override
    public void initView() {
        llTitleBg = (LinearLayout) findViewById(R.id.ll_title_bg);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivModel = (ImageView) findViewById(R.id.iv_model);
        ivScan = (ImageView) findViewById(R.id.iv_scan);
        etEmail = (EditText) findViewById(R.id.et_email);
        tvCodeGetBtn = (TextView) findViewById(R.id.tv_code_get_btn);
        etCode = (EditText) findViewById(R.id.et_code);
        tvCodeSureBtn = (TextView) findViewById(R.id.tv_code_sure_btn);
        etSetPassword = (EditText) findViewById(R.id.et_set_password);
        etConfirmPassword = (EditText) findViewById(R.id.et_confirm_password);
        tvConfirmPasswordBtn = (TextView) findViewById(R.id.tv_confirm_password_btn);
        tvRegister = (TextView) findViewById(R.id.tv_register);

        // The model icon is hidden here, and initData gives it no click listener.
        ivModel.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        tvCodeGetBtn.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;
            case R.id.tv_code_get_btn:
                sendCode();
                break;
            // This button sends the password reset request, not a registration.
            case R.id.tv_register:
                httpRegister();
                break;
        }
    }


    // 发送验证码
    private void sendCode() {
        String email = etEmail.getText().toString();
        // With an empty email no request is built; only the hint toast is shown.
        if (TextUtils.isEmpty(email)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.login_hint_enter_email));
            return;
        }
        try {
            // Overwrites the inherited mRequest, so a later reset request replaces this reference.
            mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/get_email_code", Consts.POST);
            mRequest.add("email", email);
            // The response is parsed into an EmailBean and passed to doWork together with the
            // server's result code.
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<EmailBean>(mContext, true, EmailBean.class) {
                @Override
                public void doWork(EmailBean bean, String code) {
                    try {
                        // Only code "1" counts as success. Any other code does nothing here, and
                        // any exception thrown inside is caught and dropped.
                        if (TextUtils.equals("1", code)) {

                            // Cancelling the previous countdown first keeps two timers from
                            // driving the same button when the user asks for a code again.
                            if (timeCount != null)
                                timeCount.cancel();

                            // The total is 5 * 60 * 1000 = 300000 ms, or five minutes, with a 1000
                            // ms interval, and the code button is passed along with them.
                            timeCount = new TimeCount2(tvCodeGetBtn, 5 * 60 * 1000, 1000);
                            timeCount.start();

                            bean.getData().getEmail_code();
                            ToastUtil.showToast(mContext, getResources().getString(R.string.register_verification_code_toast));
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String code, boolean isSuccess) {
                    super.onFinally(jsonObject, code, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    // 重置密码
    private void httpRegister() {
        String email = etEmail.getText().toString();
        String code = etCode.getText().toString();
        String setPassword = etSetPassword.getText().toString();
        String confirmPassword = etConfirmPassword.getText().toString();

        // The checks run in field order and stop at the first failure, so only one toast appears.
        // The two passwords must match exactly, case included, before any request is sent.
        if (TextUtils.isEmpty(email)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.login_hint_enter_email));
            return;
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.register_code_hite));
            return;
        } else if (TextUtils.isEmpty(setPassword)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.login_hint_enter_password));
            return;
        } else if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.register_confirm_password_hite));
            return;
        } else if (!setPassword.equals(confirmPassword)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.register_confirm_password_two));
            return;
        }

        try {
            // The email goes to the server as user_name, alongside the new password and the
            // emailed verify_code.
            mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "user/forget_pass", Consts.POST);
            mRequest.add("new_password", setPassword);
            mRequest.add("user_name", email);
            mRequest.add("verify_code", code);
            // When Consts.APP_ENCRYPT is set, the encrypt value is computed from the parameters
            // present at this point. It has to come after the three adds, because any parameter
            // added later would not be part of it.
            if (Consts.APP_ENCRYPT)
                mRequest.add("encrypt", CommonUtil.getParamEncryptString(mRequest.getParamKeyValues()));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<UserInfoBean>(mContext, true, UserInfoBean.class) {
                @Override
                public void doWork(UserInfoBean bean, String code) {
                    try {
                        // Code "1" means the reset succeeded: a success toast shows and the screen
                        // closes, leaving the user to log in again.
                        if (TextUtils.equals("1", code)) {
                            ToastUtil.showToast(mContext, getResources().getString(R.string.success));
                            finishActivity();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String code, boolean isSuccess) {
                    super.onFinally(jsonObject, code, isSuccess);
                    // Maps the server's failure codes to messages: "3" shows the
                    // wrong-verification-code toast and "4" the unregistered-email toast. Any
                    // other code shows nothing extra here.
                    switch (code) {
                        case "3":
                            ToastUtil.showToast(mContext, getResources().getString(R.string.register_verification_code_error));
                            break;
                        case "4":
                            // 未注册邮箱
                            ToastUtil.showToast(mContext, getResources().getString(R.string.forget_password_email_no));
                            break;
                    }
                }
            }, true, true);
        } catch (Exception e) {
        }
    }
}
