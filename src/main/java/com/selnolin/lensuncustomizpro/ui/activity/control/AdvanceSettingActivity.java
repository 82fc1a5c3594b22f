/*
 * Screen that guards the advanced control screen behind a fixed password typed into a text field.
 * initData attaches this activity as the click listener of the views that initView looks up, so
 * initView must run first. onClick then routes taps: back closes the screen, the model icon posts
 * an event, and confirm checks the password.
 */
package com.selnolin.lensuncustomizpro.ui.activity.control;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 高级设置页
 */
public class AdvanceSettingActivity extends BaseBActivity {

    private ImageView ivBack;
    private ImageView ivModel;
    private EditText etPassword;
    private TextView tvSure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_setting);
    }


    @Override
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivModel = (ImageView) findViewById(R.id.iv_model);
        etPassword = (EditText) findViewById(R.id.et_password);
        tvSure = (TextView) findViewById(R.id.tv_sure);
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        ivModel.setOnClickListener(this);
        tvSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;
            case R.id.iv_model:
                // Only posts an event on the default EventBus; what happens next depends on
                // whichever subscriber handles EVENT_TO_MODEL.
                EventBus.getDefault().post(new Event<>(EventCode.EVENT_TO_MODEL));
                break;
            // The checks run in order. Empty input shows the enter-password hint. Any text other
            // than the exact literal, case and spacing included, shows the error toast. A match
            // opens AdvanceControlActivity and then finishes this screen.
            case R.id.tv_sure:
                String password = etPassword.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.login_hint_enter_password));
                } else if (!password.equals("6666")) {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.control_password_error));
                } else {
                    startActivity(AdvanceControlActivity.class);
                    finishActivity();
                }
                break;
        }
    }

}
