/*
 * Checks three password fields locally and, if they pass, posts the change with the stored user
 * name. onClick sends the submit button to submit, which checks the fields in a fixed order and
 * stops at the first problem with a toast. The response callback does one of three things: logs
 * the user out and restarts at the login screen, reports a wrong old password, or shows the
 * server's own message. Click listeners are attached in initData, so the buttons react only after
 * that runs.
 */
package com.selnolin.lensuncustomizpro.ui.activity.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnolin.lensunc.base.ActivityStack;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.HttpIP;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.activity.login.LoginActivity;
import com.selnolin.lensuncustomizpro.utils.CommonUtil;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;

import org.json.JSONObject;

/**
 * 修改密码：输入旧密码和两次新密码，提交 user/reset_pass（user_name、old_password、new_password）。
 * 成功后清除登录状态并回到登录页；返回码 2 表示旧密码错误。
 */
public class ChangePasswordActivity extends BaseBActivity {

    private ImageView ivBack;
    private EditText etOldPassword;
    private EditText etNewPassword;
    private EditText etConfirmPassword;
    private TextView tvSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        hideControlLayout();
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        etOldPassword = findViewById(R.id.et_old_password);
        etNewPassword = findViewById(R.id.et_enter_new_password);
        etConfirmPassword = findViewById(R.id.et_confirm_new_password);
        tvSubmit = findViewById(R.id.tv_submit);
        changeTitle(getResources().getString(R.string.change_password));
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    private void submit() {
        // All three inputs are trimmed, so surrounding spaces are never part of a password and an
        // all-space entry counts as empty.
        String oldPassword = etOldPassword.getText().toString().trim();
        String newPassword = etNewPassword.getText().toString().trim();
        String confirmPassword = etConfirmPassword.getText().toString().trim();
        // Checks run in this order: old, new, confirm, then match. Only the first failure is
        // shown; for example, an empty old field with mismatched new fields shows only the
        // old-password prompt.
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.please_enter_old_password));
            return;
        } else if (TextUtils.isEmpty(newPassword)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.please_enter_new_password));
            return;
        } else if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.register_confirm_password_hite));
            return;
        } else if (!newPassword.equals(confirmPassword)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.register_confirm_password_two));
            return;
        }

        mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "user/reset_pass", Consts.POST);
        // The user name comes from preferences, not from input; if it was never saved, an empty
        // string is sent.
        mRequest.add("user_name", PreferencesUtils.getString(mContext, SpParam.USER_NAME, ""));
        mRequest.add("old_password", oldPassword);
        mRequest.add("new_password", newPassword);
        // The encrypt value is computed from the parameters added so far, so any new parameter has
        // to be added above this point to be covered.
        if (Consts.APP_ENCRYPT) {
            mRequest.add("encrypt", CommonUtil.getParamEncryptString(mRequest.getParamKeyValues()));
        }
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<JSONObject>(mContext, false, JSONObject.class) {
            @Override
            public void doWork(JSONObject object, String code) {
                if (TextUtils.equals("1", code)) {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.password_reset_success));
                    // 密码已修改，需要重新登录
                    PreferencesUtils.putString(mContext, "token", "");
                    PreferencesUtils.putInt(mContext, SpParam.IS_LOGIN, 0);
                    // The stack is popped before LoginActivity starts, so the new login screen is
                    // not among the screens being closed.
                    ActivityStack.getScreenManager().popAllActivitys();
                    startActivity(LoginActivity.class);
                } else if (TextUtils.equals("2", code)) {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.old_password_error));
                } else {
                    // Any other code shows the server's msg; if msg is absent, optString gives an
                    // empty toast.
                    ToastUtil.showToast(mContext, object.optString("msg"));
                }
            }
        }, true, true);
    }
}
