package com.selnolin.lensunc.ui.activity.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.base.BaseActivity;
import com.selnolin.lensunc.common.SpParam;
import com.selnolin.lensunc.ui.activity.main.MainActivity;
import com.selnolin.lensunc.utils.PreferencesUtils;

/**
 * 启动页：首次打开进引导页，已登录进首页，否则进登录页
 */
public class SplashActivity extends BaseActivity {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        hideControlLayout();
    }

    @Override
    public boolean setStatusBar() {
        return false;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        handler.postDelayed(() -> {
            if (isFinishing()) return;
            if (!"1".equals(PreferencesUtils.getString(mContext, SpParam.IS_FIRST, ""))) {
                startActivity(GuideActivity.class);
            } else if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN, 0) == 1) {
                startActivity(MainActivity.class);
            } else {
                startActivity(LoginActivity.class);
            }
            finish();
        }, 1500);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }
}
