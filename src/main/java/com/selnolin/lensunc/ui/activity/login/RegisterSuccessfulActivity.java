/*
 * Confirmation screen shown after registration; its only action opens the login screen and closes
 * this one.
 */
package com.selnolin.lensunc.ui.activity.login;

import android.os.Bundle;
import android.view.View;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.base.BaseActivity;
import com.selnolin.lensuncustomizpro.ui.activity.login.LoginActivity;

/**
 * 注册成功，点"登录"回到登录页
 */
public class RegisterSuccessfulActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_successful);
        hideControlLayout();
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
        findViewById(R.id.tv_login).setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_login) {
            startActivity(LoginActivity.class);
            // Finishing here keeps the back key on the login screen from returning to this
            // confirmation page.
            finish();
        }
    }
}
