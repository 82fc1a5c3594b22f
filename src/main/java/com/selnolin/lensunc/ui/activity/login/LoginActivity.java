package com.selnolin.lensunc.ui.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.base.BaseActivity;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.common.HttpIP;
import com.selnolin.lensunc.common.SpParam;
import com.selnolin.lensunc.ui.activity.main.MainActivity;
import com.selnolin.lensunc.ui.activity.set.SetLanguageActivity;
import com.selnolin.lensunc.utils.PreferencesUtils;
import com.selnolin.lensunc.utils.WUtils;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.yanzhenjie.nohttp.NoHttp;

import org.json.JSONObject;

/**
 * 邮箱 + 密码登录；成功后保存 uid / token 并进首页
 */
public class LoginActivity extends BaseActivity {

    private EditText etEmail, etPassword;
    private TextView tvLogin, tvCreate, tvForgetPassword, tvLanguages, tvMoreLanguages, tvWrongToast;
    private CheckBox tvRememberPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        hideControlLayout();
    }

    @Override
    public void initView() {
        etEmail = findViewById(R.id.et_email);
        etPassword = findViewById(R.id.et_password);
        tvLogin = findViewById(R.id.tv_login);
        tvCreate = findViewById(R.id.tv_create);
        tvForgetPassword = findViewById(R.id.tv_forget_password);
        tvLanguages = findViewById(R.id.tv_languages);
        tvMoreLanguages = findViewById(R.id.tv_more_languages);
        tvWrongToast = findViewById(R.id.tv_wrong_toast);
        tvRememberPassword = findViewById(R.id.tv_remember_password);
    }

    @Override
    public void initListener() {
        tvLogin.setOnClickListener(this);
        tvCreate.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
        tvLanguages.setOnClickListener(this);
        tvMoreLanguages.setOnClickListener(this);
    }

    @Override
    public void initData() {
        tvWrongToast.setVisibility(View.GONE);
        etEmail.setText(PreferencesUtils.getString(mContext, SpParam.USER_ACCOUNT, ""));
        String password = PreferencesUtils.getString(mContext, SpParam.USER_PASSWORD, "");
        tvRememberPassword.setChecked(!TextUtils.isEmpty(password));
        etPassword.setText(password);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_login) {
            login();
        } else if (id == R.id.tv_create) {
            startActivity(RegisterActivity.class);
        } else if (id == R.id.tv_forget_password) {
            startActivity(ResetPasswordActivity.class);
        } else if (id == R.id.tv_languages || id == R.id.tv_more_languages) {
            startActivity(SetLanguageActivity.class);
        }
    }

    private void login() {
        final String email = etEmail.getText().toString().trim();
        final String password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            tvWrongToast.setVisibility(View.VISIBLE);
            return;
        }
        tvWrongToast.setVisibility(View.GONE);
        mRequest = NoHttp.createStringRequest(HttpIP.Login, Consts.POST);
        mRequest.add("email", email);
        mRequest.add("password", password);
        mRequest.add("lang_type", WUtils.getLanguageTypeInt());
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<JSONObject>(mContext, false, JSONObject.class) {
            @Override
            public void doWork(JSONObject object, String code) {
                if (!"1".equals(code)) {
                    tvWrongToast.setVisibility(View.VISIBLE);
                    showToast(object.optString("msg"));
                    return;
                }
                JSONObject data = object.optJSONObject("data");
                String uid = data == null ? "" : data.optString("uid", data.optString("id"));
                String token = data == null ? "" : data.optString("token");
                PreferencesUtils.putString(mContext, SpParam.USER_ID, uid);
                PreferencesUtils.putString(mContext, SpParam.TOKEN, token);
                PreferencesUtils.putInt(mContext, SpParam.IS_LOGIN, 1);
                PreferencesUtils.putString(mContext, SpParam.USER_ACCOUNT, email);
                PreferencesUtils.putString(mContext, SpParam.USER_PASSWORD, tvRememberPassword.isChecked() ? password : "");
                startActivity(MainActivity.class);
                finish();
            }
        }, true, true);
    }
}
