/*
 * Lets the user type a code by hand and submit it to the server instead of scanning it. The
 * confirm button is enabled only while the field has text. A successful request posts a
 * model-count refresh event, pops ModelUseEndActivity and MyMaterialCount2Activity, opens a new
 * MyMaterialCount2Activity with type 1, and closes this screen. initData depends on the views
 * looked up in initView.
 */
package com.selnolin.lensuncustomizpro.ui.activity.scan;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensunc.base.ActivityStack;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.EmptyBean;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.activity.model.ModelUseEndActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.MyMaterialCount2Activity;
import com.selnolin.lensuncustomizpro.ui.views.EditTextClearable;
import com.selnolin.lensuncustomizpro.utils.CommonUtil;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;
import com.yanzhenjie.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;

public class ScanInputNumberActivity extends BaseBActivity {
    private LinearLayout llPasswordLayout;
    private EditTextClearable etQrNumber;
    private TextView tvSure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_input_number);
    }

    @Override
    public void initView() {
        llPasswordLayout = (LinearLayout) findViewById(R.id.ll_password_layout);
        etQrNumber = (EditTextClearable) findViewById(R.id.et_qr_number);
        tvSure = (TextView) findViewById(R.id.tv_sure);
    }

    @Override
    public void initData() {
        // Taps on the confirm button are handled by this activity's onClick.
        tvSure.setOnClickListener(this);

        etQrNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than the change; a space-only entry counts as
                // non-empty and enables the button.
                if (!TextUtils.isEmpty(etQrNumber.getText().toString())) {
                    tvSure.setBackgroundResource(R.drawable.selector_pressed_my_right);
                    tvSure.setEnabled(true);
                } else {
                    tvSure.setBackgroundResource(R.drawable.anniu21_b);
                    tvSure.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                // The typed text is sent exactly as entered, with no trimming or format check.
                httpScanUpdateData(etQrNumber.getText().toString());
                break;
        }
    }

    private void httpScanUpdateData(String code_id) {
        // Each submit builds a new request in the inherited mRequest field.
        mRequest = HttpConfig.noHttpRequest(HttpConfig.update_cut_num_serial, Consts.POST);
        mRequest.add("code_id", code_id);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, ""));
        // The encrypt value is computed from the parameters already added, so it has to be added
        // after code_id and uid.
        if (Consts.APP_ENCRYPT) {
            mRequest.add("encrypt", CommonUtil.getParamEncryptString(mRequest.getParamKeyValues()));
        }
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(true, EmptyBean.class, false) {


            @Override
            public void doWork(EmptyBean result, String info) {
                EventBus.getDefault().post(new Event(EventCode.EVENT_REFRESH_MODEL_COUNT));
                // Both screens are popped before a fresh MyMaterialCount2Activity is started with
                // type 1.
                ActivityStack.getScreenManager().popOneActivity(ModelUseEndActivity.class);
                ActivityStack.getScreenManager().popOneActivity(MyMaterialCount2Activity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                startBundleActivity(MyMaterialCount2Activity.class, bundle);

                finishActivity();
            }

            @Override
            public void doError(int errorCode, String e) {
                // Server-reported errors and transport failures show the same generic failure
                // toast; onFailed runs the base handling first.
                ToastUtil.showToast(mContext, getResources().getString(R.string.fail));
            }

            @Override
            public void onFailed(int failedCode, Response<String> response) {
                super.onFailed(failedCode, response);
                ToastUtil.showToast(mContext, getResources().getString(R.string.fail));
            }
        }, true, true);
    }

}
