/*
 * Shows and edits the stored device connection settings: an IP, a port and a mode flag of "0" or
 * "1" picked with two radio buttons. The fields IP, PORT and type are the shared state. initData
 * loads them from PreferencesUtils, the radio listener updates type, and the click handlers read
 * the text boxes into IP and PORT. Save and reset both write the three values under the MODEL_*
 * keys, call CommandUtils.getInstance().initServiceStream() and close the screen. The set button
 * instead opens the entered address in a browser, and does so only when Wi-Fi is connected.
 */
package com.selnolin.lensuncustomizpro.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.command.CommandUtils;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;

public class NetWorkActivity extends BaseBActivity {

    private static final String TAG = "NetWorkActivity";
    private ImageView ivBack;
    private ImageView ivModel;
    private TextView tvTitleRight;
    private RelativeLayout rl_select, rl_set, rl_reboot, rl_save;
    private EditText et_ip, et_port;
    private RadioGroup rg_type;
    private RadioButton rb_sta, rb_ap;

    /**
     * These starting values are replaced in initData. There, a missing preference yields "" for IP
     * and PORT and "0" for type. The same three literals are what the reset button writes back.
     */
    String IP = "192.168.2.1";
    String PORT = "9100";
    String type = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network);
    }

    @Override
    public void initView() {
        ivModel = (ImageView) findViewById(R.id.iv_model);
        ivModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts EVENT_TO_MODEL on the default EventBus. What happens next depends on
                // whichever subscriber is registered for that code.
                EventBus.getDefault().post(new Event<>(EventCode.EVENT_TO_MODEL));
            }
        });
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        rl_select = (RelativeLayout) findViewById(R.id.rl_select);
        rl_set= (RelativeLayout) findViewById(R.id.rl_set);
        rl_reboot = (RelativeLayout) findViewById(R.id.rl_reboot);
        rl_save = (RelativeLayout) findViewById(R.id.rl_save);
        et_ip = (EditText) findViewById(R.id.et_ip);
        et_port = (EditText) findViewById(R.id.et_port);
        rg_type = (RadioGroup) findViewById(R.id.rg_type);
        rb_sta = (RadioButton) findViewById(R.id.rb_sta);
        rb_ap = (RadioButton) findViewById(R.id.rb_ap);

        changeTitle(getResources().getString(R.string.netset));
        tvTitleRight.setText(getResources().getString(R.string.smallPlate));
        // The label gets its text but is hidden right away. Its click case in onClick can only
        // fire if something makes it visible again.
        tvTitleRight.setVisibility(View.GONE);

        tvTitleRight.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        rl_select.setOnClickListener(this);
        rl_set.setOnClickListener(this);
        rl_reboot.setOnClickListener(this);
        rl_save.setOnClickListener(this);

        // The hint is cleared while the field has focus and put back when focus leaves. The port
        // field below does the same with its own hint string.
        et_ip.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_ip.setHint(null);
                } else {
                    et_ip.setHint(getResources().getString(R.string.login_input_ip));
                }
            }
        });
        et_port.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_port.setHint(null);
                } else {
                    et_port.setHint(getResources().getString(R.string.login_input_no));
                }
            }
        });
    }

    /**
     * Uses rg_type, the edit texts and the radio buttons, so initView must already have bound
     * them.
     */
    @Override
    public void initData() {
        // The listener is registered before the setChecked calls below, so restoring the saved
        // choice also runs it. This holds whenever checking the button changes the group's
        // selection.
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

        // Any stored value other than "0" checks rb_ap. For example, a stored "2" checks AP, and
        // the listener then sets type to "1".
        if (type.equals("0")) {
            rb_sta.setChecked(true);
        } else {
            rb_ap.setChecked(true);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_right:
                startActivity(SmallPlateSetActivity.class);
                break;

            case R.id.iv_back:
                finishActivity();
                break;
            case R.id.rl_select:
                toWifiSettingActivity(0);
                break;
            case R.id.rl_set:
                netSet();
                break;
            case R.id.rl_reboot:
                // Reset overwrites both the fields and the preferences with the defaults. It
                // ignores whatever is typed in the edit texts.
                IP = "192.168.2.1";
                PORT = "9100";
                type = "0";
                PreferencesUtils.putString(this, PreferencesUtils.MODEL_IP, IP);
                PreferencesUtils.putString(this, PreferencesUtils.MODEL_PORT, PORT);
                PreferencesUtils.putString(this, PreferencesUtils.MODEL_TYPE, type);
                ToastUtil.showToast(this, getResources().getString(R.string.reset));
                // Runs only after all three preferences are written, so anything it reads from
                // them sees the new values.
                CommandUtils.getInstance().initServiceStream();
                finishActivity();
                break;

            case R.id.rl_save:
                // IP and PORT are overwritten before validation. If a check fails, the fields keep
                // the typed text even though nothing is saved.
                IP = et_ip.getText().toString();
                PORT = et_port.getText().toString();

                // TextUtils.isEmpty only rejects null or zero-length text. Spaces or a malformed
                // address or port pass and are stored as typed.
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
                // type is not read from the radio group here. It holds whatever the checked-change
                // listener last set, or the loaded preference if the user never changed the
                // selection.
                PreferencesUtils.putString(this, PreferencesUtils.MODEL_TYPE, type);
                ToastUtil.showToast(this, getResources().getString(R.string.saved));
                CommandUtils.getInstance().initServiceStream();
                finishActivity();
                break;

        }
    }

    /**
     * Validates the typed IP and port the same way save does, but never writes them to
     * preferences. It only updates the IP and PORT fields.
     */
    private void netSet() {
        IP = et_ip.getText().toString();
        PORT = et_port.getText().toString();

        if (TextUtils.isEmpty(IP)) {
            ToastUtil.showToast(this, getResources().getString(R.string.input_ip));
            return;
        }

        if (TextUtils.isEmpty(PORT)) {
            ToastUtil.showToast(this, getResources().getString(R.string.input_port));
            return;
        }

        if (isWifiConnect()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://" + IP + "/"));
            startActivity(intent);
        } else {
            Toast.makeText(getApplication(), getResources().getString(R.string.check_network), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks ConnectivityManager for the Wi-Fi NetworkInfo and returns its isConnected flag. Mobile
     * data or other network types never count.
     */
    public boolean isWifiConnect() {
        ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return networkInfo.isConnected();
    }

}
