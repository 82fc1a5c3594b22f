/*
 * Changes the user's password: onClick checks the three fields, posts uid, old_password and
 * password to HttpIP.Pwd_Reset, and shows the server message. On code "1" it updates the locally
 * stored password if one was kept, then closes the screen.
 */
package com.selnolin.lensunc.ui.activity.set;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.base.BaseActivity;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.common.HttpIP;
import com.selnolin.lensunc.common.SpParam;
import com.selnolin.lensunc.utils.PreferencesUtils;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.yanzhenjie.nohttp.NoHttp;

import org.json.JSONObject;

/**
 * 修改密码：原密码（et_email 一栏）+ 两次新密码
 */
public class ChangePasswordActivity extends BaseActivity {

    private EditText etOldPassword, etEnterNewPassword, etConfirmNewPassword;
    private TextView tvSubmit, tvPasswordNoToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        hideControlLayout();
    }

    @Override
    public void initView() {
        // The old password is typed into the view whose id is et_email.
        etOldPassword = findViewById(R.id.et_email);
        etEnterNewPassword = findViewById(R.id.et_enter_new_password);
        etConfirmNewPassword = findViewById(R.id.et_confirm_new_password);
        tvSubmit = findViewById(R.id.tv_submit);
        tvPasswordNoToast = findViewById(R.id.tv_passwordNo_toast);
    }

    @Override
    public void initListener() {
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        tvPasswordNoToast.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.tv_submit) return;
        String oldPassword = etOldPassword.getText().toString().trim();
        final String password = etEnterNewPassword.getText().toString().trim();
        String confirm = etConfirmNewPassword.getText().toString().trim();
        // Any failed check only shows the error label, and no request is sent: a new password of
        // "abc12" (5 characters) fails, and so does "abc123" confirmed as "abc124".
        if (TextUtils.isEmpty(oldPassword) || password.length() < 6 || !password.equals(confirm)) {
            tvPasswordNoToast.setVisibility(View.VISIBLE);
            return;
        }
        tvPasswordNoToast.setVisibility(View.GONE);
        mRequest = NoHttp.createStringRequest(HttpIP.Pwd_Reset, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, ""));
        mRequest.add("old_password", oldPassword);
        mRequest.add("password", password);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<JSONObject>(mContext, false, JSONObject.class) {
            @Override
            public void doWork(JSONObject object, String code) {
                // The server message is shown for every reply code, success or not.
                showToast(object.optString("msg"));
                if ("1".equals(code)) {
                    // The stored password is overwritten only when one is already saved; an empty
                    // stored value stays empty.
                    if (!TextUtils.isEmpty(PreferencesUtils.getString(mContext, SpParam.USER_PASSWORD, ""))) {
                        PreferencesUtils.putString(mContext, SpParam.USER_PASSWORD, password);
                    }
                    finish();
                }
            }
        }, true, true);
    }
}
