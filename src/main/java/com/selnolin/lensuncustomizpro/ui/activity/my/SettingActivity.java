/*
 * Settings menu that routes taps to three places. The language row opens ChooseLanguageActivity
 * with a "type" of 0, and the network row opens NetWorkActivity. The exit label asks for
 * confirmation, then clears the stored login state and opens LoginActivity.
 */
package com.selnolin.lensuncustomizpro.ui.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.ui.activity.login.LoginActivity;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseBActivity {

    private ImageView ivBack;
    private ImageView ivModel;
    private RelativeLayout rlSetting,rl_network;
    private TextView tvLanguage;
    private TextView tvExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void initView() {
        ivModel = (ImageView) findViewById(R.id.iv_model);
        ivModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same EventBus post as the other settings screens. Any reaction comes from a
                // subscriber registered for EVENT_TO_MODEL.
                EventBus.getDefault().post(new Event<>(EventCode.EVENT_TO_MODEL));
            }
        });
        ivBack = (ImageView) findViewById(R.id.iv_back);
        // The field named rlSetting is bound to the language row, R.id.rl_language. onClick
        // matches it by that id.
        rlSetting = (RelativeLayout) findViewById(R.id.rl_language);
        tvLanguage = (TextView) findViewById(R.id.tv_language);
        tvExit = (TextView) findViewById(R.id.tv_exit);
        rl_network = (RelativeLayout) findViewById(R.id.rl_network);

        changeTitle(getResources().getString(R.string.setting_title));
        // The label is set from R.string.english on every initView and is not read from any stored
        // choice.
        tvLanguage.setText(getResources().getString(R.string.english));

        ivBack.setOnClickListener(this);
        rlSetting.setOnClickListener(this);
        tvExit.setOnClickListener(this);
        rl_network.setOnClickListener(this);
    }

    /**
     * Empty because this screen loads no stored data. Everything it needs is set up in initView.
     */
    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;
            case R.id.rl_language:
                Bundle bundle = new Bundle();
                // The receiving activity reads this "type" value. The value 0 is passed as is from
                // here.
                bundle.putInt("type", 0);
                startBundleActivity(ChooseLanguageActivity.class, bundle);
                break;
            case R.id.rl_network:
                startActivity(NetWorkActivity.class);
                break;
            case R.id.tv_exit:
                exit();
                break;
        }
    }

    private void exit() {
        // The confirm text is the single entry of the button array, so position 0 in the callback
        // is that confirm button. Dismissing with cancel leaves the login state untouched.
        AlertView alertView = new AlertView(getResources().getString(R.string.b_exit), null, getResources().getString(R.string.cancle), new String[]{getResources().getString(R.string.b_sure)}, null, mContext, null, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    // IS_LOGIN becomes 0 and USER_ID becomes an empty string before LoginActivity
                    // starts. This ordering means the login screen never sees the old session
                    // values.
                    PreferencesUtils.putInt(mContext, SpParam.IS_LOGIN, 0);
                    PreferencesUtils.putString(mContext, SpParam.USER_ID, "");
                    startActivity(LoginActivity.class);
                }
            }
        });
        alertView.show();
    }
}
