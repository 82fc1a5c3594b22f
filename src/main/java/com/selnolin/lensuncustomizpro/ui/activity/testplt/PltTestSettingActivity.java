/*
 * Debug settings screen that exposes six static boolean flags in Consts as switches, plus a button
 * that restarts the app. Each switch writes its flag as soon as it is toggled. The flags are held
 * only in those static fields, since nothing here stores them anywhere else. The restart button
 * relaunches the app's launch activity and then ends the current process.
 */
package com.selnolin.lensuncustomizpro.ui.activity.testplt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.common.Consts;

public class PltTestSettingActivity extends BaseBActivity {
    private LinearLayout llTitleBg;
    private RelativeLayout rlTitleLayout;
    private ImageView ivBack;
    private ImageView ivModel;
    private ImageView ivLogo;
    private TextView tvTitle;
    private TextView tvTitleRight;
    private ImageView ivTitleRight;
    private View viewLine;
    private Switch switchDebug;
    private Switch switchHttp;
    private Switch switchBlutoothSimple;
    private Switch switchUvTest;
    private Switch switchDrawListPreview;
    private Switch switchCutPltPreview;
    private TextView tvReboot;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plt_test_setting);
        hideControlLayout();
    }

    @Override
    public void initView() {
        this.llTitleBg = (LinearLayout) findViewById(R.id.ll_title_bg);
        this.rlTitleLayout = (RelativeLayout) findViewById(R.id.rl_title_layout);
        this.ivBack = (ImageView) findViewById(R.id.iv_back);
        this.ivModel = (ImageView) findViewById(R.id.iv_model);
        this.ivLogo = (ImageView) findViewById(R.id.iv_logo);
        this.tvTitle = (TextView) findViewById(R.id.tv_title);
        this.tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        this.ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        this.viewLine = (View) findViewById(R.id.view_line);

        this.switchDebug = (Switch) findViewById(R.id.switch_debug);
        this.switchHttp = (Switch) findViewById(R.id.switch_http);
        this.switchBlutoothSimple = (Switch) findViewById(R.id.switch_blutooth_simple);
        this.switchUvTest = (Switch) findViewById(R.id.switch_uv_test);
        this.switchDrawListPreview = (Switch) findViewById(R.id.switch_draw_list_preview);
        this.switchCutPltPreview = (Switch) findViewById(R.id.switch_cut_plt_preview);
        this.tvReboot = (TextView) findViewById(R.id.tv_reboot);

        // The title bar on this screen shows the logo and hides the model image.
        ivLogo.setVisibility(View.VISIBLE);
        ivModel.setVisibility(View.GONE);

        // Each listener copies the new checked state straight into its matching Consts flag, so
        // the value takes effect on toggle without any save step.
        switchDebug.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Consts.ISTEST = b;
            }
        });
        switchHttp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Consts.ISOPENHTTPLOG = b;
            }
        });
        switchBlutoothSimple.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Consts.ISSIMPLE = b;
            }
        });
        switchUvTest.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Consts.IS_UV_TEST_MODE = b;
            }
        });
        switchDrawListPreview.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Consts.ISPLTPREVIEW = b;
            }
        });
        switchCutPltPreview.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Consts.ISPLTPREVIEWCUT = b;
            }
        });

        // The listeners are attached before these calls. Any call that changes a switch's state
        // therefore fires its listener, which writes back the same value just read from Consts, so
        // the flags are left as they were.
        switchDebug.setChecked(Consts.ISTEST);
        switchHttp.setChecked(Consts.ISOPENHTTPLOG);
        switchBlutoothSimple.setChecked(Consts.ISSIMPLE);
        switchUvTest.setChecked(Consts.IS_UV_TEST_MODE);
        switchDrawListPreview.setChecked(Consts.ISPLTPREVIEW);
        switchCutPltPreview.setChecked(Consts.ISPLTPREVIEWCUT);
    }

    @Override
    public void initData() {
        this.ivBack.setOnClickListener(this);
        this.tvReboot.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Restarting lets flag changes that are only read at startup take effect.
            case R.id.tv_reboot:
                restartApplication(this);
                break;
        }
    }

    /**
     * 重启app
     * @param context Context
     */
    public static void restartApplication(Context context) {
        // This is the launcher intent for this same package; if none exists, nothing is started
        // but the process still exits below.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing instance of the launch
            // activity in the task, so the relaunch is not stacked on top of this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
        // Ends the process at once after the start request, leaving the system to bring up the
        // launch activity again.
        System.exit(0);
    }
}
