/*
 * Profile editor. initData loads the user's info into the form. showAgePicker lets the user choose
 * an age from 1 to 100 in a dialog. save posts every field back and, on success, stores city,
 * country and address locally before closing. The age field is shared by all three: it holds the
 * loaded value, is replaced by the picker's choice, and is what save sends.
 */
package com.selnolin.lensunc.ui.activity.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.base.BaseActivity;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.common.HttpIP;
import com.selnolin.lensunc.common.SpParam;
import com.selnolin.lensunc.ui.views.picker.PickerScrollView;
import com.selnolin.lensunc.ui.views.picker.Pickers;
import com.selnolin.lensunc.utils.GlideUtil;
import com.selnolin.lensunc.utils.MyDialog;
import com.selnolin.lensunc.utils.PreferencesUtils;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.yanzhenjie.nohttp.NoHttp;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑资料：读取 user/get_userInfo，保存到 user/save_info（头像不在这里修改）
 */
public class EditDataActivity extends BaseActivity {

    private ImageView imgHeader;
    private TextView tvUsername, imgAge, tvSave;
    private EditText tvNickname, tvTelNum, tvCountry, tvCity, tvAddress;
    private CheckBox checkboxMan, checkboxWoman;
    /**
     * Starts empty and keeps that value if the profile never loads, in which case save sends an
     * empty age.
     */
    private String age = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_data);
        hideControlLayout();
    }

    @Override
    public void initView() {
        imgHeader = findViewById(R.id.img_header);
        tvUsername = findViewById(R.id.tv_username);
        imgAge = findViewById(R.id.img_age);
        tvSave = findViewById(R.id.tv_save);
        tvNickname = findViewById(R.id.tv_nickname);
        tvTelNum = findViewById(R.id.tv_tel_num);
        tvCountry = findViewById(R.id.tv_country);
        tvCity = findViewById(R.id.tv_city);
        tvAddress = findViewById(R.id.tv_address);
        checkboxMan = findViewById(R.id.checkbox_man);
        checkboxWoman = findViewById(R.id.checkbox_woman);
    }

    @Override
    public void initListener() {
        tvSave.setOnClickListener(this);
        findViewById(R.id.ll_age).setOnClickListener(this);
        // The two checkboxes behave as a pair: a click sets the other box to the opposite state.
        // Checking "man" unchecks "woman", and unchecking "man" checks "woman", so after any click
        // exactly one is checked.
        checkboxMan.setOnClickListener(v -> checkboxWoman.setChecked(!checkboxMan.isChecked()));
        checkboxWoman.setOnClickListener(v -> checkboxMan.setChecked(!checkboxWoman.isChecked()));
    }

    @Override
    public void initData() {
        mRequest = NoHttp.createStringRequest(HttpIP.My_Info, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<JSONObject>(mContext, false, JSONObject.class) {
            @Override
            public void doWork(JSONObject object, String code) {
                JSONObject data = object.optJSONObject("data");
                // Any code other than "1", or a missing data object, leaves the form as laid out.
                if (!"1".equals(code) || data == null) return;
                GlideUtil.loadHeadImageView(mContext, data.optString("logo"), imgHeader);
                tvUsername.setText(data.optString("user_name"));
                tvNickname.setText(data.optString("nick_name"));
                tvTelNum.setText(data.optString("tel"));
                tvCountry.setText(data.optString("country"));
                tvCity.setText(data.optString("city"));
                tvAddress.setText(data.optString("address"));
                age = data.optString("age");
                imgAge.setText(age);
                // Only sex "2" selects woman; any other value, including an empty one, selects
                // man.
                boolean woman = "2".equals(data.optString("sex"));
                checkboxWoman.setChecked(woman);
                checkboxMan.setChecked(!woman);
            }
        }, true, true);
    }

    private void showAgePicker() {
        final MyDialog dialog = new MyDialog(mContext, R.style.GoodDialog);
        dialog.heightParam(WindowManager.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(mContext).inflate(R.layout.popwindow_age, null);
        dialog.setContentView(view);
        PickerScrollView picker = view.findViewById(R.id.pickerScrollView_age);
        List<Pickers> ages = new ArrayList<>();
        // Each entry uses the number as both display text and value, so list position i holds age
        // i + 1.
        for (int i = 1; i <= 100; i++) {
            ages.add(new Pickers(String.valueOf(i), String.valueOf(i)));
        }
        picker.setData(ages);
        // A one-element array lets the listener lambdas change the pending choice. It falls back
        // to "18" when no age is known.
        final String[] selected = {TextUtils.isEmpty(age) ? "18" : age};
        try {
            // The position is age minus one; e.g. "18" selects position 17. A non-numeric age
            // skips this step and leaves the picker's initial position.
            picker.setSelected(Integer.parseInt(selected[0]) - 1);
        } catch (NumberFormatException ignored) {
        }
        picker.setOnSelectListener(pickers -> selected[0] = pickers.getShowConetnt());
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.tv_sure).setOnClickListener(v -> {
            // The choice is committed only on confirm; cancel or dismiss keeps the previous age.
            age = selected[0];
            imgAge.setText(age);
            dialog.dismiss();
        });
        dialog.show();
    }

    private void save() {
        mRequest = NoHttp.createStringRequest(HttpIP.My_Info_Edit, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
        mRequest.add("nick_name", tvNickname.getText().toString().trim());
        // Sex is derived only from the woman box: "2" if checked, otherwise "1".
        mRequest.add("sex", checkboxWoman.isChecked() ? "2" : "1");
        mRequest.add("age", age);
        mRequest.add("tel", tvTelNum.getText().toString().trim());
        mRequest.add("country", tvCountry.getText().toString().trim());
        mRequest.add("city", tvCity.getText().toString().trim());
        mRequest.add("address", tvAddress.getText().toString().trim());
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<JSONObject>(mContext, false, JSONObject.class) {
            @Override
            public void doWork(JSONObject object, String code) {
                showToast(object.optString("msg"));
                if ("1".equals(code)) {
                    // These three values are written to preferences only after the server accepts
                    // the save, so the local copy matches what was saved.
                    PreferencesUtils.putString(mContext, SpParam.CITY, tvCity.getText().toString().trim());
                    PreferencesUtils.putString(mContext, SpParam.COUNTRY, tvCountry.getText().toString().trim());
                    PreferencesUtils.putString(mContext, SpParam.ADDRESS, tvAddress.getText().toString().trim());
                    finish();
                }
            }
        }, true, true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_save) {
            save();
        } else if (id == R.id.ll_age) {
            showAgePicker();
        }
    }
}
