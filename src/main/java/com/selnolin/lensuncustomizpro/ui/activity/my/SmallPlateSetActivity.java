/*
 * Edits the same stored IP, port and mode flag as NetWorkActivity, through the same
 * PreferencesUtils MODEL_IP, MODEL_PORT and MODEL_TYPE keys. Changes made on either screen show up
 * on the other. initData fills the fields and radio group from preferences, the radio listener
 * keeps type current, and onClick either saves the typed values or writes the defaults. Both paths
 * then close the screen. Unlike NetWorkActivity, neither path calls CommandUtils, and there is no
 * browser or Wi-Fi path.
 */
package com.selnolin.lensuncustomizpro.ui.activity.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;

public class SmallPlateSetActivity extends BaseBActivity {

    private ImageView ivBack;
    private ImageView ivModel;
    private RelativeLayout rl_reboot, rl_save;
    private EditText et_ip, et_port;
    private RadioGroup rg_type;
    private RadioButton rb_sta, rb_ap;

    /**
     * These defaults are overwritten in initData. When nothing is stored, the result is "" for IP
     * and PORT and "0" for type. Reset writes these same three literals.
     */
    String IP = "192.168.2.1";
    String PORT = "9100";
    String type = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_plateset);
    }

    @Override
    public void initView() {
        ivModel = (ImageView) findViewById(R.id.iv_model);
        ivModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts EVENT_TO_MODEL on the default EventBus, the same as the other screens.
                // Handling is left to its subscriber.
                EventBus.getDefault().post(new Event<>(EventCode.EVENT_TO_MODEL));
            }
        });
        ivBack = (ImageView) findViewById(R.id.iv_back);
        rl_reboot = (RelativeLayout) findViewById(R.id.rl_reboot);
        rl_save = (RelativeLayout) findViewById(R.id.rl_save);
        et_ip = (EditText) findViewById(R.id.et_ip);
        et_port = (EditText) findViewById(R.id.et_port);
        rg_type = (RadioGroup) findViewById(R.id.rg_type);
        rb_sta = (RadioButton) findViewById(R.id.rb_sta);
        rb_ap = (RadioButton) findViewById(R.id.rb_ap);

        changeTitle(getResources().getString(R.string.smallplate));

        ivBack.setOnClickListener(this);
        rl_reboot.setOnClickListener(this);
        rl_save.setOnClickListener(this);
    }

    /**
     * Depends on initView having bound rg_type, the edit texts and both radio buttons.
     */
    @Override
    public void initData() {
        // Registered before the saved choice is applied below, so a programmatic check that
        // changes the selection also updates type.
        rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_ap:
                        type = "1";
                        break;
                    case R.id.rb_sta:
                        type = "0";
                        break;
                }

            }
        });

        IP = PreferencesUtils.getString(this, PreferencesUtils.MODEL_IP, "");
        PORT = PreferencesUtils.getString(this, PreferencesUtils.MODEL_PORT, "");
        type = PreferencesUtils.getString(this, PreferencesUtils.MODEL_TYPE, "0");
        et_ip.setText(IP);
        et_port.setText(PORT);

        // Anything other than "0" checks rb_ap. A stored "1" keeps AP selected, and the listener
        // keeps type at "1".
        if (type.equals("0")) {
            rb_sta.setChecked(true);
        } else {
            rb_ap.setChecked(true);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;
            // Reset ignores the edit texts and writes the defaults straight to preferences. Its
            // toast uses a literal string, where the save path uses a string resource.
            case R.id.rl_reboot:
                IP = "192.168.2.1";
                PORT = "9100";
                type = "0";
                PreferencesUtils.putString(this, PreferencesUtils.MODEL_IP, IP);
                PreferencesUtils.putString(this, PreferencesUtils.MODEL_PORT, PORT);
                PreferencesUtils.putString(this, PreferencesUtils.MODEL_TYPE, type);
                ToastUtil.showToast(this, "已重置");
                finishActivity();
                break;
            case R.id.rl_save:
                // The fields are replaced before validation. On an empty value, the early return
                // leaves them holding the typed text with nothing persisted.
                IP = et_ip.getText().toString();
                PORT = et_port.getText().toString();

                // Only null or zero-length input is rejected. Whitespace or an invalid address or
                // port still gets stored.
                if (TextUtils.isEmpty(IP)) {
                    ToastUtil.showToast(this, getResources().getString(R.string.input_ip));
                    return;
                }

                if (TextUtils.isEmpty(PORT)) {
                    ToastUtil.showToast(this, getResources().getString(R.string.input_port));
                    return;
                }

                PreferencesUtils.putString(this, PreferencesUtils.MODEL_IP, IP);
                PreferencesUtils.putString(this, PreferencesUtils.MODEL_PORT, PORT);
                // type is the value last set by the checked-change listener, or the loaded
                // preference if the radio selection never changed.
                PreferencesUtils.putString(this, PreferencesUtils.MODEL_TYPE, type);
                ToastUtil.showToast(this, getResources().getString(R.string.saved));
                finishActivity();
                break;
        }
    }

}
