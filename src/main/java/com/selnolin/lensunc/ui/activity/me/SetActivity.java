/*
 * Shows the settings screen: initView binds the title bar and option rows, then fills in the
 * version label and the current cache size. initListener sends taps on those rows to this
 * activity's onClick, which dispatches on the view id. The rows open the about page, language or
 * password screens, clear the cache and refresh its label, or start the logout flow. Logging out
 * goes through a confirmation dialog, and only its confirm branch clears the stored login state
 * and opens the login screen.
 */
package com.selnolin.lensunc.ui.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.lzf.easyfloat.EasyFloat;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.base.ActivityStack;
import com.selnolin.lensunc.base.BaseActivity;
import com.selnolin.lensunc.common.SpParam;
import com.selnolin.lensunc.ui.activity.html.HtmlActivity;
import com.selnolin.lensuncustomizpro.ui.activity.login.LoginActivity;
import com.selnolin.lensunc.ui.activity.set.ChangePasswordActivity;
import com.selnolin.lensunc.ui.activity.set.SetLanguageActivity;
import com.selnolin.lensunc.utils.CommonUtil;
import com.selnolin.lensunc.utils.PreferencesUtils;

/**
 * 设置
 */
public class SetActivity extends BaseActivity {
    private LinearLayout llTitleBg;
    private ImageView ivBack;
    private TextView tvTitleLeft;
    private TextView tvTitle;
    private TextView tvTitleRight;
    private TextView tvAboutUs;
    private TextView tvLanguageSet;
    private TextView tvPasswordSet;
    private TextView tvClearCache;
    private RelativeLayout rlVersionInformation;
    private TextView tvVersionInformation;
    private TextView tvVersion;
    private TextView tvExit;
    private CheckBox tvTitleRightAll;
    private RelativeLayout rlClearCache;
    private TextView tvCache;
    private TextView tvGuide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_set);
        hideControlLayout();
    }


    @Override
    public void initView() {
        // 标题
        llTitleBg = findViewById(R.id.ll_title_bg);
        ivBack = findViewById(R.id.iv_back);
        tvTitleLeft = findViewById(R.id.tv_title_left);
        tvTitle = findViewById(R.id.tv_title);
        tvTitleRight = findViewById(R.id.tv_title_right);

        // 控件
        tvAboutUs = findViewById(R.id.tv_about_us);
        tvLanguageSet = findViewById(R.id.tv_language_set);
        tvPasswordSet = findViewById(R.id.tv_password_set);
        tvClearCache = findViewById(R.id.tv_clear_cache);
        rlVersionInformation = findViewById(R.id.rl_version_information);
        tvVersionInformation = findViewById(R.id.tv_version_information);
        tvVersion = findViewById(R.id.tv_version);
        tvExit = findViewById(R.id.tv_exit);
        tvTitleRightAll = findViewById(R.id.tv_title_right_all);
        rlClearCache = findViewById(R.id.rl_clear_cache);
        tvCache = findViewById(R.id.tv_cache);
        tvGuide = findViewById(R.id.tv_guide);

        // 初始化
        changeTitle(getResources().getString(R.string.set));
        llTitleBg.setBackgroundResource(R.color.white);
        // Shows the getVersionCode value followed by the getVersion value in parentheses, so 12
        // and "1.2" would display as "12(1.2)".
        tvVersion.setText(CommonUtil.getVersionCode(this) + "(" + CommonUtil.getVersion(this) + ")");
        // If reading the cache size throws, the trace is printed and the label keeps whatever text
        // the layout gave it.
        try {
            String cache = CommonUtil.getTotalCacheSize(this);
            tvCache.setText(cache);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(this);
        tvAboutUs.setOnClickListener(this);
        tvLanguageSet.setOnClickListener(this);
        tvPasswordSet.setOnClickListener(this);
        tvClearCache.setOnClickListener(this);
        rlVersionInformation.setOnClickListener(this);
        tvExit.setOnClickListener(this);
        tvGuide.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            // 返回
            finish();
        } else if (id == R.id.tv_about_us) {
            // 关于我们
            Intent intent2 = new Intent(mContext, HtmlActivity.class);
            intent2.putExtra("title", getString(R.string.about_us));
            // The page's title and the "type" value are passed as extras, and HtmlActivity decides
            // what "2" selects.
            intent2.putExtra("type", "2");
            mContext.startActivity(intent2);
        } else if (id == R.id.tv_language_set) {
            // 语言设置
            startActivity(SetLanguageActivity.class);
        } else if (id == R.id.tv_password_set) {
            // 密码修改
            startActivity(ChangePasswordActivity.class);
        } else if (id == R.id.tv_clear_cache) {
            // 清除缓存
            CommonUtil.clearAllCache(this);
            // The size is read again after clearing, so the label shows what remains rather than
            // the figure from initView.
            try {
                String cache = CommonUtil.getTotalCacheSize(this);
                tvCache.setText(cache);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.rl_version_information) {
            // 版本信息：无操作
        } else if (id == R.id.tv_exit) {
            // 退出登录
            exit();
        }
    }

    /**
     * Asks for confirmation before logging out; cancelling does nothing.
     */
    private void exit() {
        new AlertView(getResources().getString(R.string.exit), null,
                getResources().getString(R.string.cancel),
                new String[]{getResources().getString(R.string.sure)}, null, mContext,
                null, new OnItemClickListener() {
            @Override
            public void onItemClick(Object object, int position) {
                // Position 0 is the first and only entry of the others array, the confirm button.
                if (position == 0) {
                    // Every activity on the stack is popped before the login screen starts, so
                    // going back from login does not return to a logged-in screen.
                    ActivityStack.getScreenManager().popAllActivitys();
                    // IS_LOGIN is set to 0, and the user id, name, location and header keys are
                    // overwritten with empty strings rather than removed.
                    PreferencesUtils.putInt(mContext, SpParam.IS_LOGIN, 0);
                    PreferencesUtils.putString(mContext, SpParam.USER_ID, "");
                    PreferencesUtils.putString(mContext, SpParam.USER_NAME, "");
                    PreferencesUtils.putString(mContext, "country", "");
                    PreferencesUtils.putString(mContext, "city", "");
                    PreferencesUtils.putString(mContext, "address", "");
                    PreferencesUtils.putString(mContext, "header", "");
                    PreferencesUtils.putString(mContext, "lat", "");
                    PreferencesUtils.putString(mContext, "long", "");
                    startActivity(LoginActivity.class);
                    // The floating window tagged "float" is hidden only when EasyFloat reports one
                    // is showing.
                    if (EasyFloat.isShow()) {
                        EasyFloat.hide("float");
                    }
                }
            }
        }).show();
    }
}
