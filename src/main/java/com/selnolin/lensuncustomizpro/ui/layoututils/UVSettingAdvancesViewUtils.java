/*
 * Builds and drives a network UV printer's advanced-settings panel from one inflated layout: a
 * password gate, tag rows for white-ink layers, oil layers, speed and feathering, a custom
 * feathering value, and millimetre X/Y fields for either a centre position or separate case and
 * skin offsets. Tag taps go out through UVIPConnectUtils, and each row restores its selection from
 * the SpUtils value under its type key. Position and offset values are fetched and saved with
 * NoHttp requests to the printer's host address. show() sets printType and uv_printer_machine, and
 * updateData() reads them to choose the layout and the requests. A global-layout listener scrolls
 * the recorded field above the keyboard, and clearFocusAll() resets every input.
 */
package com.selnolin.lensuncustomizpro.ui.layoututils;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.luck.picture.libb.tools.ScreenUtils;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.PrintConfigResultBean;
import com.selnolin.lensuncustomizpro.bean.UVConfigModeBean;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.nohttp.HttpListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpLogUtils;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.activity.my.AboutUsActivity;
import com.selnolin.lensuncustomizpro.ui.activity.print.UVIPConnectUtils;
import com.selnolin.lensuncustomizpro.ui.views.EditTextClearable;
import com.selnolin.lensuncustomizpro.utils.DecimalStringUtil;
import com.selnolin.lensuncustomizpro.utils.KeyboardManageUtils;
import com.selnolin.lensuncustomizpro.utils.KeyboardUtil;
import com.selnolin.lensuncustomizpro.utils.SpUtils;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

/**
 * Owns the view returned by getView(); the host decides where it is attached. Every listener
 * closes over this instance's fields. Each request is written to the activity's shared mRequest
 * field, so a new request replaces the one stored there.
 */
public class UVSettingAdvancesViewUtils {
    private BaseBActivity activity;
    /**
     * Supplies the host address, port and the tool requests used by the tag rows. Only the
     * sync-tile handler checks it for null before use.
     */
    private UVIPConnectUtils uvipConnectUtils;
    public OnViewClickListener onViewClickListener;


    private ImageView ivBackB,ivXReduce, ivXAdd, ivYReduce, ivYAdd, ivLocationTips, ivQualityCustomerSure;
    private View view;
    private ImageView ivOffsetTips, ivOffsetXReduce, ivOffsetXAdd, ivOffsetYReduce, ivOffsetYAdd;

    private TextView tvCaseTab, tvSkinTab, tvEmptyYuhua;
    private EditText tvXValue, tvYValue, tvQualityCustomer, tvOffsetXValue, tvOffsetYValue;


    private TextView tvSave, tvSure, tvOffsetSave, tvOffsetSave2;
    private LinearLayout llPositionLayout, llOffsetLayout, llPasswordLayout, llOilLayerLayout, llQualityCustomer, llCasePositionLayout, llCasePositionLayout2, llYuhuaRootLayout, llRootMain;
    private View viewBottom;
    private TextView tvLog;
    private StringBuilder stringBuilder;
    private ScrollView scrollView;
    private FrameLayout flSync;
    private TagFlowLayout flowlayoutBaimo, flowlayoutOilLayer, flowlayoutSpeed, flowlayoutYuhua;
    private TagAdapter baimoModeTagAdapter, oilLayerModeTagAdapter, speedModeTagAdapter, yuhuaModeTagAdapter;
    /**
     * Each list is filled only on the first call of its init method, while its adapter is still
     * null. The adapter wraps the same list, so a tag's position is also its index into the list
     * when the click handler looks up the key.
     */
    private List<UVConfigModeBean> baimoList = new ArrayList<>();
    private List<UVConfigModeBean> oilLayerList = new ArrayList<>();
    private List<UVConfigModeBean> speedModeList = new ArrayList<>();
    private List<UVConfigModeBean> yuhuaModeList = new ArrayList<>();
    /**
     * Created on the first CustomFlight selection and attached to tvQualityCustomer; the null
     * check keeps it from being added a second time.
     */
    TextWatcher textWatcherYuhuaCustomer;
    /**
     * Selects the offset tab: 1 shows the case fields and 2 the skin fields.
     * updateS8OffsetAdjustType() shows neither block and fetches nothing for any other value.
     */
    private int S8OffsetAdjustType = 1;
    private ImageView ivOffsetXReduce2;
    private EditText tvOffsetXValue2;
    private ImageView ivOffsetXAdd2;
    private ImageView ivOffsetYReduce2;
    private EditText tvOffsetYValue2;
    private ImageView ivOffsetYAdd2;
    private EditTextClearable etNewPassword;

    /**
     * Amount added or removed by each plus/minus tap. It is passed to DecimalStringUtil as a
     * decimal string rather than being parsed as a double here.
     */
    private String stepValue = "0.1";
    /**
     * The field whose tap last asked for the keyboard, and the view whose bottom edge the keyboard
     * listener scrolls to. Both are set together in each field's click listener and are never
     * reset to null, so they keep the last target after the keyboard closes.
     */
    private EditText showSoftInputEditText = null;
    private View showSoftInputLayout = null;


    /**
     * Inflates with a null parent, so the root element's layout params take effect only once the
     * host adds the view. initView() runs before initData(), and initView() already ends with
     * updateData(), so the first tag syncs and network fetches start during construction.
     */
    public UVSettingAdvancesViewUtils(BaseBActivity activity, UVIPConnectUtils uvipConnectUtils, OnViewClickListener onViewClickListener) {
        this.activity = activity;
        this.uvipConnectUtils = uvipConnectUtils;
        this.onViewClickListener = onViewClickListener;
        view = LayoutInflater.from(activity).inflate(R.layout.layout_uv_setting_advanced, null);
        initView();
        initData();
    }

    /**
     * Looks up every view by id and wires the two fields whose taps must record a keyboard target.
     * It then installs the keyboard listener, the case/skin tab handlers and the first data sync,
     * in that order.
     */
    private void initView() {
        llRootMain = view.findViewById(R.id.ll_root_main);
        ivBackB = view.findViewById(R.id.iv_back_b);
        flSync = view.findViewById(R.id.fl_sync);
        scrollView = view.findViewById(R.id.scroll_view);
        flowlayoutBaimo = view.findViewById(R.id.flowlayout_baimo);
        llOilLayerLayout = view.findViewById(R.id.ll_oil_layer_layout);
        flowlayoutOilLayer = view.findViewById(R.id.flowlayout_oil_layer);
        flowlayoutSpeed = view.findViewById(R.id.flowlayout_speed);
        llYuhuaRootLayout = view.findViewById(R.id.ll_yuhua_root_layout);

        flowlayoutYuhua = view.findViewById(R.id.flowlayout_yuhua);
        tvEmptyYuhua = view.findViewById(R.id.tv_empty_yuhua);
        llQualityCustomer = view.findViewById(R.id.ll_quality_customer);
        tvQualityCustomer = view.findViewById(R.id.tv_quality_customer);
        ivQualityCustomerSure = view.findViewById(R.id.iv_quality_customer_sure);

        llPositionLayout = view.findViewById(R.id.ll_position_layout);
        ivLocationTips = view.findViewById(R.id.iv_location_tips);
        ivXReduce = view.findViewById(R.id.iv_x_reduce);
        tvXValue = view.findViewById(R.id.tv_x_value);
        ivXAdd = view.findViewById(R.id.iv_x_add);
        ivYReduce = view.findViewById(R.id.iv_y_reduce);
        tvYValue = view.findViewById(R.id.tv_y_value);
        ivYAdd = view.findViewById(R.id.iv_y_add);
        tvSave = view.findViewById(R.id.tv_save);

        llOffsetLayout = view.findViewById(R.id.ll_offset_layout);
        ivOffsetTips = view.findViewById(R.id.iv_offset_tips);
        tvCaseTab = view.findViewById(R.id.tv_case_tab);
        tvSkinTab = view.findViewById(R.id.tv_skin_tab);
        ivOffsetXReduce = view.findViewById(R.id.iv_offset_x_reduce);
        tvOffsetXValue = view.findViewById(R.id.tv_offset_x_value);
        ivOffsetXAdd = view.findViewById(R.id.iv_offset_x_add);
        ivOffsetYReduce = view.findViewById(R.id.iv_offset_y_reduce);
        tvOffsetYValue = view.findViewById(R.id.tv_offset_y_value);
        ivOffsetYAdd = view.findViewById(R.id.iv_offset_y_add);
        tvOffsetSave = view.findViewById(R.id.tv_offset_save);

        viewBottom = view.findViewById(R.id.view_bottom);
        llPasswordLayout = view.findViewById(R.id.ll_password_layout);
        etNewPassword = view.findViewById(R.id.et_new_password);
        tvSure = view.findViewById(R.id.tv_sure);

        llCasePositionLayout = view.findViewById(R.id.ll_case_position_layout);


        llCasePositionLayout2 = view.findViewById(R.id.ll_case_position_layout2);
        ivOffsetXReduce2 = view.findViewById(R.id.iv_offset_x_reduce2);
        tvOffsetXValue2 = view.findViewById(R.id.tv_offset_x_value2);
        ivOffsetXAdd2 = view.findViewById(R.id.iv_offset_x_add2);
        ivOffsetYReduce2 = view.findViewById(R.id.iv_offset_y_reduce2);
        tvOffsetYValue2 = view.findViewById(R.id.tv_offset_y_value2);
        ivOffsetYAdd2 = view.findViewById(R.id.iv_offset_y_add2);
        tvOffsetSave2 = view.findViewById(R.id.tv_offset_save2);
        tvLog = view.findViewById(R.id.tv_log);

        // The password box records itself as the scroll target, so when the keyboard opens the
        // root scrolls by the box's own bottom coordinate.
        etNewPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSoftInputEditText = etNewPassword;
                showSoftInputLayout = etNewPassword;
                KeyboardManageUtils.showSoftInput(etNewPassword);
            }
        });


        // The custom feathering box uses the whole feathering block as its scroll target, so the
        // scroll distance comes from the block's bottom edge rather than the box's.
        tvQualityCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSoftInputEditText = tvQualityCustomer;
                showSoftInputLayout = llYuhuaRootLayout;
                KeyboardManageUtils.showSoftInput(tvQualityCustomer);
            }
        });
        ivBackB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        // initS8POsition() already calls updateS8OffsetAdjustType(), which starts a case-offset
        // fetch. updateData() then starts the centre fetch, because printType is still 0 and
        // uv_printer_machine still null at this point.
        setupKeyboardListener();
        initS8POsition();
        updateData();
    }


    /**
     * The buttons are routed through onClickListener, which dispatches on view id. The two
     * position fields get focus and click handlers that strip and restore the mm suffix.
     */
    private void initData() {
        ivXReduce.setOnClickListener(onClickListener);
        ivXAdd.setOnClickListener(onClickListener);
        ivYReduce.setOnClickListener(onClickListener);
        ivYAdd.setOnClickListener(onClickListener);
        tvSave.setOnClickListener(onClickListener);
        ivLocationTips.setOnClickListener(onClickListener);
        tvSure.setOnClickListener(onClickListener);
        flSync.setOnClickListener(onClickListener);
        ivQualityCustomerSure.setOnClickListener(onClickListener);
        tvEmptyYuhua.setOnClickListener(onClickListener);

        // Keeps the confirm button greyed and disabled while the password box is empty, so tv_sure
        // can only fire once some text has been typed.
        etNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(etNewPassword.getText().toString())) {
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

        // On gaining focus the suffix is dropped so the user edits a bare number; on losing focus
        // "mm" is put back. Because every "m" is stripped first, repeated blurs stay stable:
        // "12.5mm" becomes "12.5" on focus and "12.5mm" again on blur, never "12.5mmmm".
        // setSelection puts the cursor after the last character.
        tvXValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String value = tvXValue.getText().toString().replace("m", "");
                if (hasFocus) {
                    tvXValue.setText(value);
                } else {
                    tvXValue.setText(value + "mm");
                }
                tvXValue.setSelection(tvXValue.getText().length());
            }
        });

        tvYValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String value = tvYValue.getText().toString().replace("m", "");
                if (hasFocus) {
                    tvYValue.setText(value);
                } else {
                    tvYValue.setText(value + "mm");
                }
                tvYValue.setSelection(tvYValue.getText().length());
            }
        });

        // After clearFocusAll() has turned off focusable-in-touch-mode, a tap reaches onClick
        // instead of focusing the field. The handler strips the suffix, records the field and
        // llPositionLayout as keyboard targets, and asks KeyboardManageUtils for the keyboard. A
        // tap on a field that is already focused is ignored, so an edit in progress is not
        // rewritten.
        tvXValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!tvXValue.isFocused()) {
                    String value = tvXValue.getText().toString().replace("m", "");
                    tvXValue.setText(value);
                    showSoftInputEditText = tvXValue;
                    showSoftInputLayout = llPositionLayout;
                    KeyboardManageUtils.showSoftInput(tvXValue);
                }
            }
        });

        tvYValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!tvYValue.isFocused()) {
                    String value = tvYValue.getText().toString().replace("m", "");
                    tvYValue.setText(value);
                    showSoftInputEditText = tvYValue;
                    showSoftInputLayout = llPositionLayout;
                    KeyboardManageUtils.showSoftInput(tvYValue);
                }
            }
        });
    }

    public View getView() {
        return view;
    }

    /**
     * Stores the printer type and machine name for isCaseAndSkinPositionLayout() and updateData(),
     * then puts the panel back in its locked state. The password block is shown and the keyboard
     * requested for it, the oil row appears only for type 6, and either the centre block or the
     * offset block is shown. show() does not reload any data itself.
     */
    public void show(int printType, String uv_printer_machine) {
        this.printType = printType;
        this.uv_printer_machine = uv_printer_machine;
        getView().setVisibility(View.VISIBLE);
        llPasswordLayout.setVisibility(View.VISIBLE);
        KeyboardUtil.popInputMethod(etNewPassword);
        if (printType == 6) {
            llOilLayerLayout.setVisibility(View.VISIBLE);
        } else {
            llOilLayerLayout.setVisibility(View.GONE);
        }
        if (isCaseAndSkinPositionLayout()) {
            llPositionLayout.setVisibility(View.GONE);
            llOffsetLayout.setVisibility(View.VISIBLE);
        } else {
            llPositionLayout.setVisibility(View.VISIBLE);
            llOffsetLayout.setVisibility(View.GONE);
        }
        // The log is emptied only if addLogStringBuilder() has created the builder; before the
        // first logged response there is nothing to clear.
        if (stringBuilder != null) {
            stringBuilder.setLength(0);
            tvLog.setText("");
        }
        clearFocusAll();
    }


    /**
     * 打印类型为6或机型以L7开头时使用手机壳/手机膜偏移布局
     */
    private boolean isCaseAndSkinPositionLayout() {
        // && binds tighter than ||, so printType 6 alone is enough. For printType 3 and a name
        // starting "L7" the second clause gives true. For printType 3 and a null name the null
        // check stops evaluation before startsWith, giving false.
        return this.printType == 6 || this.uv_printer_machine != null && this.uv_printer_machine.startsWith("L7");
    }

    /**
     * Set by show() and read by updateData(), show() and the custom feathering confirm handler.
     * Both fields are public, so a caller can also set them directly before calling updateData().
     */
    public int printType;
    public String uv_printer_machine;

    /**
     * Re-syncs all four tag rows from stored choices, creating each row on its first call. It asks
     * for the current oil layer only when printType is 6. It then fetches either the active
     * case/skin tab's offsets or the centre position.
     */
    public void updateData() {
        initBaimoFlowLayout();
        initOilLayerFlowLayout();
        initSpeedModeTagFlowLayout();
        initYuhuaModeTagFlowLayout();
        if (printType == 6) {
            updateOilLayer();
        }
        if (isCaseAndSkinPositionLayout()) {
            updateS8OffsetAdjustType();
        } else {
            httpGetCentre();
        }
    }

    private void updateOilLayer() {
        uvipConnectUtils.httpGetOilTool(false);
    }

    /**
     * Maps an oil layer number to its enum name and stores it under TYPE_OilLayer, then re-syncs
     * the oil row. For example, "2" becomes SetOilinkNum2, which matches tag index 1. Any other
     * string leaves value empty, so nothing is stored and the row keeps its current selection.
     */
    public void updateGetOilTool(String oilLayer) {
        String value = "";
        switch (oilLayer) {
            case "1":
                value = UVIPConnectUtils.AlayerOilMode.SetOilinkNum1.name();
                break;

            case "2":
                value = UVIPConnectUtils.AlayerOilMode.SetOilinkNum2.name();
                break;

            case "3":
                value = UVIPConnectUtils.AlayerOilMode.SetOilinkNum3.name();
                break;
        }

        if (!TextUtils.isEmpty(value)) {
            SpUtils.putData(activity, UVIPConnectUtils.TYPE_OilLayer, value);
            initOilLayerFlowLayout();
        }

    }

    public void getOilToolFail(String msg) {
    }

    /**
     * Hides the panel but makes the password block visible again, so the next time the view is
     * shown the password must be entered before httpCheckConnect() runs.
     */
    public void hide() {
        getView().setVisibility(View.GONE);
        llPasswordLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shared dispatcher for the buttons wired in initData(); any id not listed in the switch falls
     * through and does nothing.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Every "m" is stripped, so "12.3mm" becomes "12.3". The value and stepValue go
                // through DecimalStringUtil, and the result is written back with the mm suffix.
                // This works whether or not the field currently shows the suffix.
                case R.id.iv_x_reduce: {
                    String oldValue = tvXValue.getText().toString().replace("m", "");
                    String newValue = DecimalStringUtil.subtract(oldValue, stepValue);
                    tvXValue.setText(newValue + "mm");
                }
                break;

                case R.id.iv_x_add: {
                    String oldValue = tvXValue.getText().toString().replace("m", "");
                    String newValue = DecimalStringUtil.add(oldValue, stepValue);
                    tvXValue.setText(newValue + "mm");
                }
                break;

                case R.id.iv_y_reduce: {
                    String oldValue = tvYValue.getText().toString().replace("m", "");
                    String newValue = DecimalStringUtil.subtract(oldValue, stepValue);
                    tvYValue.setText(newValue + "mm");
                }
                break;

                case R.id.iv_y_add: {
                    String oldValue = tvYValue.getText().toString().replace("m", "");
                    String newValue = DecimalStringUtil.add(oldValue, stepValue);
                    tvYValue.setText(newValue + "mm");
                }
                break;

                // Empty input only shows a toast. Otherwise every % is removed, so "35%" becomes
                // "35". For case/skin printers the bare value goes to httpSetCustomFlightTool.
                // Other printers get one comma-joined parameter through httpPrintTool, here
                // "CustomFlight,35". Both paths pass "Flight" as the config type, the same string
                // that setConfigSuccess and setConfigfail switch on.
                case R.id.iv_quality_customer_sure:
                    String flightValue = tvQualityCustomer.getText().toString();
                    if (TextUtils.isEmpty(flightValue)) {
                        ToastUtil.showToast(activity, activity.getResources().getString(R.string.b_input_hide));
                        return;
                    }
                    flightValue = flightValue.replaceAll("%", "");
                    String mode = UVIPConnectUtils.FlightMode.CustomFlight.name();


                    if (isCaseAndSkinPositionLayout()) {
                        //手机壳纹理位置适用L7PRO或S8
                        uvipConnectUtils.httpSetCustomFlightTool(flightValue, "Flight");
                    } else {
                        String param = mode + ",";
                        param += flightValue;
                        uvipConnectUtils.httpPrintTool(param, "Flight");
                    }
                    clearFocusAll();
                    break;
                // Stores CustomFlight as the feathering mode without contacting the printer, then
                // re-syncs the row. CustomFlight is not one of the three tags, so the selection is
                // cleared and the custom input panel is shown.
                case R.id.tv_empty_yuhua:
                    SpUtils.putData(activity, "Flight", UVIPConnectUtils.FlightMode.CustomFlight.name());
                    initYuhuaModeTagFlowLayout();
                    break;

                case R.id.tv_save: {
                    httpUpdateCentre();
                }
                break;


                // Opens AboutUsActivity with the TYPE extra 9 and the details title. The offset
                // help icon in initS8POsition() uses 11 instead.
                case R.id.iv_location_tips: {
                    Bundle bundle = new Bundle();
                    bundle.putInt("TYPE", 9);
                    bundle.putString("TITLE", activity.getResources().getString(R.string.details));
                    Intent intent = new Intent(activity, AboutUsActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
                break;

                // The entry must equal the stored "uv_password" exactly; if no password is stored,
                // every entry is rejected. On a match the keyboard is hidden and the password
                // block removed before httpCheckConnect(), so the block stays hidden even if the
                // connection fails, until hide() or show() brings it back.
                case R.id.tv_sure: {
                    String pws = SpUtils.getString(activity, "uv_password", "");
                    if (!TextUtils.isEmpty(pws) && etNewPassword.getText().toString().equals(pws)) {
                        KeyboardUtil.hideKeyboard(activity);
                        llPasswordLayout.setVisibility(View.GONE);
                        httpCheckConnect();
                    } else {
                        ToastUtil.showToast(activity, activity.getResources().getString(R.string.control_password_error));
                    }
                }
                break;

                // Sync fires only when both the connection helper and the listener exist;
                // otherwise the tap is silently ignored.
                case R.id.fl_sync: {
                    if (uvipConnectUtils != null && onViewClickListener != null) {
                        onViewClickListener.syncInfo();
                    }
                }
                break;
            }
        }
    };


    /**
     * Only the "Flight" type has an action here: on success focus is cleared and the keyboard
     * hidden. Every other type is ignored.
     */
    public void setConfigSuccess(String configType, String param) {
        switch (configType) {
            case "Flight":
                clearFocusAll();
                break;
        }
    }

    /**
     * Only "Flight" failures are reported. The toast shows the fail string with the digit 4
     * appended; other types show nothing.
     */
    public void setConfigfail(String configType) {
        switch (configType) {
            case "Flight":
                ToastUtil.showToast(activity, activity.getResources().getString(R.string.fail) + "4");
                break;
        }
    }

    /**
     * Builds the white-ink row once, then on every call restores its selection from the
     * TYPE_ALayer value in SpUtils. Each tag displays its value ("1" to "3") and carries its enum
     * name as the key that a tap sends through httpPrintTool.
     */
    private void initBaimoFlowLayout() {
        if (baimoModeTagAdapter == null) {
            baimoList.add(new UVConfigModeBean(UVIPConnectUtils.AlayerWhiteinkMode.ALayerWhiteink.name(), "1"));
            baimoList.add(new UVConfigModeBean(UVIPConnectUtils.AlayerWhiteinkMode.DoubleWhiteink.name(), "2"));
            baimoList.add(new UVConfigModeBean(UVIPConnectUtils.AlayerWhiteinkMode.ThreeLayersWhiteink.name(), "3"));

            // Each tag is a new plain TextView styled in code; the selector background shows the
            // selected state.
            baimoModeTagAdapter = new TagAdapter<UVConfigModeBean>(baimoList) {
                @Override
                public View getView(FlowLayout parent, int position, UVConfigModeBean o) {
                    TextView tv = new TextView(activity);
                    tv.setTextColor(Color.WHITE);
                    tv.setTextSize(14);
                    tv.setGravity(Gravity.CENTER);
                    tv.setText(o.value);
                    tv.setBackgroundResource(R.drawable.selector_uv_tab_number);
                    return tv;
                }
            };
            flowlayoutBaimo.setAdapter(baimoModeTagAdapter);
            flowlayoutBaimo.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // The request is sent only if the row reports at least one selected tag after
                    // the tap. A tap that leaves the row with nothing selected sends no request.
                    if (flowlayoutBaimo.getSelectedList().size() > 0) {
                        String mode = baimoList.get(position).key;
                        if (!TextUtils.isEmpty(mode)) {
                            uvipConnectUtils.httpPrintTool(mode, UVIPConnectUtils.TYPE_ALayer);
                        }
                    }
                    return true;
                }
            });
        }

        // A stored "DoubleWhiteink" matches index 1 and selects it, and the method returns at
        // once. An empty, unknown or stale value clears the selection, so no tag stays highlighted
        // from an earlier state.
        String mode = SpUtils.getString(activity, UVIPConnectUtils.TYPE_ALayer, "");
        if (!TextUtils.isEmpty(mode)) {
            for (int i = 0; i < baimoList.size(); i++) {
                if (baimoList.get(i).key.equals(mode)) {
                    baimoModeTagAdapter.setSelectedList(i);
                    return;
                }
            }
            baimoModeTagAdapter.setSelectedList(new HashSet<Integer>());
        } else {
            baimoModeTagAdapter.setSelectedList(new HashSet<Integer>());
        }
    }

    /**
     * Built the same way as the white-ink row, but a tap sends the tag's value ("1", "2" or "3")
     * through httpSetOilTool. Selection is restored by comparing the enum name that
     * updateGetOilTool stores with each tag's key.
     */
    private void initOilLayerFlowLayout() {
        if (oilLayerModeTagAdapter == null) {
            oilLayerList.add(new UVConfigModeBean(UVIPConnectUtils.AlayerOilMode.SetOilinkNum1.name(), "1"));
            oilLayerList.add(new UVConfigModeBean(UVIPConnectUtils.AlayerOilMode.SetOilinkNum2.name(), "2"));
            oilLayerList.add(new UVConfigModeBean(UVIPConnectUtils.AlayerOilMode.SetOilinkNum3.name(), "3"));

            oilLayerModeTagAdapter = new TagAdapter<UVConfigModeBean>(oilLayerList) {
                @Override
                public View getView(FlowLayout parent, int position, UVConfigModeBean o) {
                    TextView tv = new TextView(activity);
                    tv.setTextColor(Color.WHITE);
                    tv.setTextSize(14);
                    tv.setGravity(Gravity.CENTER);
                    tv.setText(o.value);
                    tv.setBackgroundResource(R.drawable.selector_uv_tab_number);
                    return tv;
                }
            };
            flowlayoutOilLayer.setAdapter(oilLayerModeTagAdapter);
            flowlayoutOilLayer.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    if (flowlayoutOilLayer.getSelectedList().size() > 0) {
                        String mode = oilLayerList.get(position).key;
                        if (!TextUtils.isEmpty(mode)) {
                            uvipConnectUtils.httpSetOilTool(oilLayerList.get(position).value, UVIPConnectUtils.TYPE_OilLayer);
                        }
                    }
                    return true;
                }
            });
        }

        String mode = SpUtils.getString(activity, UVIPConnectUtils.TYPE_OilLayer, "");
        if (!TextUtils.isEmpty(mode)) {
            for (int i = 0; i < oilLayerList.size(); i++) {
                if (oilLayerList.get(i).key.equals(mode)) {
                    oilLayerModeTagAdapter.setSelectedList(i);
                    return;
                }
            }
            oilLayerModeTagAdapter.setSelectedList(new HashSet<Integer>());
        } else {
            oilLayerModeTagAdapter.setSelectedList(new HashSet<Integer>());
        }
    }

    /**
     * Labels come from string resources, but keys are SpeedMode enum names, so restoring from the
     * stored TYPE_SPeed value does not depend on the display language. Padding and margins are
     * converted from dp with dip2px because these tags are created in code.
     */
    private void initSpeedModeTagFlowLayout() {
        if (speedModeTagAdapter == null) {
            speedModeList.add(new UVConfigModeBean(UVIPConnectUtils.SpeedMode.LowSPeed.name(),
                    activity.getResources().getString(R.string.uv_print_speed_slow)));
            speedModeList.add(new UVConfigModeBean(UVIPConnectUtils.SpeedMode.MidSPeed.name(),
                    activity.getResources().getString(R.string.uv_print_speed_medium)));
            speedModeList.add(new UVConfigModeBean(UVIPConnectUtils.SpeedMode.HighSPeed.name(),
                    activity.getResources().getString(R.string.uv_print_speed_high)));
            speedModeTagAdapter = new TagAdapter<UVConfigModeBean>(speedModeList) {
                @Override
                public View getView(FlowLayout parent, int position, UVConfigModeBean o) {
                    TextView tv = new TextView(activity);
                    tv.setTextColor(Color.WHITE);
                    tv.setTextSize(14);
                    tv.setGravity(Gravity.CENTER);
                    tv.setText(o.value);
                    tv.setBackgroundResource(R.drawable.selector_uv_tab60);
                    tv.setPadding(ScreenUtils.dip2px(activity, 20), 0, ScreenUtils.dip2px(activity, 20), 0);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(ScreenUtils.dip2px(activity, 8), ScreenUtils.dip2px(activity, 5),
                            ScreenUtils.dip2px(activity, 8), ScreenUtils.dip2px(activity, 5));
                    tv.setLayoutParams(params);
                    return tv;
                }
            };
            flowlayoutSpeed.setAdapter(speedModeTagAdapter);
            flowlayoutSpeed.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    if (flowlayoutSpeed.getSelectedList().size() > 0) {
                        String mode = speedModeList.get(position).key;
                        if (!TextUtils.isEmpty(mode)) {
                            uvipConnectUtils.httpPrintTool(mode, UVIPConnectUtils.TYPE_SPeed);
                        }
                    }
                    return true;
                }
            });
        }

        String mode = SpUtils.getString(activity, UVIPConnectUtils.TYPE_SPeed, "");
        if (!TextUtils.isEmpty(mode)) {
            for (int i = 0; i < speedModeList.size(); i++) {
                if (speedModeList.get(i).key.equals(mode)) {
                    speedModeTagAdapter.setSelectedList(i);
                    return;
                }
            }
            speedModeTagAdapter.setSelectedList(new HashSet<Integer>());
        } else {
            speedModeTagAdapter.setSelectedList(new HashSet<Integer>());
        }
    }


    /**
     * Holds three feathering tags: off, high precision and high enhancement. The custom mode has
     * no tag and is reached through tv_empty_yuhua. The row's state is stored under the plain key
     * "Flight" rather than a UVIPConnectUtils constant.
     */
    private void initYuhuaModeTagFlowLayout() {
        if (yuhuaModeTagAdapter == null) {
            yuhuaModeList.add(new UVConfigModeBean(UVIPConnectUtils.FlightMode.CloseFlight.name(),
                    activity.getResources().getString(R.string.uv_print_feathering_off)));
            yuhuaModeList.add(new UVConfigModeBean(UVIPConnectUtils.FlightMode.HighFlight.name(),
                    activity.getResources().getString(R.string.uv_print_feathering_high_precision)));
            yuhuaModeList.add(new UVConfigModeBean(UVIPConnectUtils.FlightMode.HigherFlight.name(),
                    activity.getResources().getString(R.string.uv_print_feathering_high_enhancement)));
            yuhuaModeTagAdapter = new TagAdapter<UVConfigModeBean>(yuhuaModeList) {
                @Override
                public View getView(FlowLayout parent, int position, UVConfigModeBean o) {
                    TextView tv = new TextView(activity);
                    tv.setTextColor(Color.WHITE);
                    tv.setTextSize(14);
                    tv.setGravity(Gravity.CENTER);
                    tv.setText(o.value);
                    tv.setBackgroundResource(R.drawable.selector_uv_tab60);
                    tv.setPadding(ScreenUtils.dip2px(activity, 20), 0, ScreenUtils.dip2px(activity, 20), 0);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(ScreenUtils.dip2px(activity, 8), ScreenUtils.dip2px(activity, 5),
                            ScreenUtils.dip2px(activity, 8), ScreenUtils.dip2px(activity, 5));
                    tv.setLayoutParams(params);
                    return tv;
                }
            };
            flowlayoutYuhua.setAdapter(yuhuaModeTagAdapter);
            flowlayoutYuhua.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    if (flowlayoutYuhua.getSelectedList().size() > 0) {
                        String mode = yuhuaModeList.get(position).key;
                        // The list holds no CustomFlight tag, so each tap here sends its mode.
                        // clickYuhuaModeTagCustomer() then shows or hides the custom panel to
                        // match.
                        if (!mode.equals(UVIPConnectUtils.FlightMode.CustomFlight.name())) {
                            uvipConnectUtils.httpPrintTool(mode, "Flight");
                        }
                        clickYuhuaModeTagCustomer(mode);
                    }
                    return true;
                }
            });
        }

        // With a stored "CustomFlight" no tag matches, so the selection is cleared and the custom
        // panel hidden; the final call with the stored mode then shows the panel again and refills
        // the saved value. With "HighFlight", index 1 is selected and the final call hides the
        // panel.
        String mode = SpUtils.getString(activity, "Flight", "");
        if (!TextUtils.isEmpty(mode)) {
            boolean hasSetSelectedList = false;
            for (int i = 0; i < yuhuaModeList.size(); i++) {
                if (yuhuaModeList.get(i).key.equals(mode)) {
                    yuhuaModeTagAdapter.setSelectedList(i);
                    hasSetSelectedList = true;
                    break;
                }
            }
            if (!hasSetSelectedList) {
                yuhuaModeTagAdapter.setSelectedList(new HashSet<Integer>());
                clickYuhuaModeTagCustomer("");
            }
        } else {
            yuhuaModeTagAdapter.setSelectedList(new HashSet<Integer>());
            clickYuhuaModeTagCustomer("");
        }
        clickYuhuaModeTagCustomer(mode);
    }

    /**
     * Shows the custom icon state and panel for CustomFlight and hides them for any other mode. In
     * both branches the text box is refilled from the stored "FlightValue". Once the watcher
     * exists, that refill fires it, recolouring the box and enabling or disabling the confirm
     * icon.
     */
    private void clickYuhuaModeTagCustomer(String mode) {
        if (mode.equals(UVIPConnectUtils.FlightMode.CustomFlight.name())) {
            tvEmptyYuhua.setBackgroundResource(R.mipmap.uv_setting_seno);
            llQualityCustomer.setVisibility(View.VISIBLE);
            if (textWatcherYuhuaCustomer == null) {
                textWatcherYuhuaCustomer = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        updateYuhuaCustmerView();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                tvQualityCustomer.addTextChangedListener(textWatcherYuhuaCustomer);
            }
            updateYuhuaCustmerView();
        } else {
            tvEmptyYuhua.setBackgroundResource(R.mipmap.uv_setting_se);
            llQualityCustomer.setVisibility(View.GONE);
        }
        String value = SpUtils.getString(activity, "FlightValue", "");
        if (!TextUtils.isEmpty(value)) {
            tvQualityCustomer.setText(value);
        } else {
            tvQualityCustomer.setText("");
        }
    }


    /**
     * The confirm icon is enabled only while the box holds text; an empty box switches to the grey
     * background, grey text and a disabled icon.
     */
    private void updateYuhuaCustmerView() {
        if (!TextUtils.isEmpty(tvQualityCustomer.getText().toString())) {
            tvQualityCustomer.setBackgroundResource(R.mipmap.uv_yuhua_bg_checked);
            tvQualityCustomer.setTextColor(activity.getResources().getColor(R.color.theme));
            ivQualityCustomerSure.setImageResource(R.mipmap.uv_yuhua_checked);
            ivQualityCustomerSure.setEnabled(true);
        } else {
            tvQualityCustomer.setBackgroundResource(R.mipmap.uv_yuhua_bg_checkno);
            tvQualityCustomer.setTextColor(activity.getResources().getColor(com.selnolin.lensunc.R.color.color9));
            ivQualityCustomerSure.setImageResource(R.mipmap.uv_yuhua_checkno);
            ivQualityCustomerSure.setEnabled(false);
        }
    }

    //检测与打印机的连接
    public void httpCheckConnect() {
        // The unicast address, PORT and host address must all be non-empty; if any is empty, the
        // progress indicator is hidden and a no-connection toast shown without sending a request.
        // PORT is only checked here, because the URL is built from getHOSTIP() alone.
        String ipAddres = uvipConnectUtils.getUnicastAddress();
        String port = uvipConnectUtils.PORT;
        if (TextUtils.isEmpty(ipAddres) || TextUtils.isEmpty(port) || TextUtils.isEmpty(uvipConnectUtils.getHOSTIP())) {
            activity.hideCustomProgress();
            ToastUtil.showToast(activity, activity.getResources().getString(R.string.no_connect));
            return;
        }

        // The 500 ms connect timeout makes an unreachable printer fail quickly instead of blocking
        // the password step.
        activity.mRequest = HttpConfig.noHttpRequest(uvipConnectUtils.getHOSTIP() + "/rest/connect", Consts.GET);
        activity.mRequest.setConnectTimeout(500);
        CallServer.getRequestInstance().add(activity, 0, activity.mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    // Only a JSON body whose "type" is "success" calls syncInfo(). Any other type
                    // shows the no-connection toast. A missing "type" key or an unparseable body
                    // throws and is caught, which shows the same toast and hides the progress
                    // indicator.
                    JSONObject jsonObject = new JSONObject(response.get());
                    String type = jsonObject.getString("type");
                    if (type != null && type.equals("success")) {
                        if (onViewClickListener != null) {
                            onViewClickListener.syncInfo();
                        }
                    } else {
                        ToastUtil.showToast(activity, activity.getResources().getString(R.string.no_connect));
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(activity, activity.getResources().getString(R.string.no_connect));
                    activity.hideCustomProgress();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                ToastUtil.showToast(activity, activity.getResources().getString(R.string.no_connect));
                activity.hideCustomProgress();
            }
        }, true, true);
    }

    /**
     * Sends the two centre fields as centreX and centreY after stripping the suffix, so "12.3mm"
     * goes out as "12.3". The reply only decides between a success toast and a save-failed toast;
     * an unparseable body counts as a failure.
     */
    public void httpUpdateCentre() {
        String x = tvXValue.getText().toString().replace("m", "");
        String y = tvYValue.getText().toString().replace("m", "");

        activity.mRequest = HttpConfig.noHttpRequest(uvipConnectUtils.getHOSTIP() + "/rest/single/updateCentre", Consts.POST);
        activity.mRequest.add("centreX", x);
        activity.mRequest.add("centreY", y);
        activity.mRequest.setConnectTimeout(500);
        CallServer.getRequestInstance().add(activity, 0, activity.mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    String type = jsonObject.getString("type");
                    if (type.equals("success")) {
                        ToastUtil.showToast(activity, activity.getResources().getString(R.string.success));
                    } else {
                        ToastUtil.showToast(activity, activity.getResources().getString(R.string.title_save) + " " + activity.getResources().getString(R.string.fail));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(activity, activity.getResources().getString(R.string.title_save) + " " + activity.getResources().getString(R.string.fail));
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                ToastUtil.showToast(activity, activity.getResources().getString(R.string.title_save) + " " + activity.getResources().getString(R.string.fail));
            }
        }, true, true);

    }

    /**
     * Writes the saved centre into both fields with the mm suffix, formatted by
     * decimalFloatDouble. The emptiness check runs before infoBean.type is read, and any parse or
     * null error is caught. A bad reply or a failed request leaves the fields unchanged and shows
     * no message.
     */
    public void httpGetCentre() {

        activity.mRequest = HttpConfig.noHttpRequest(uvipConnectUtils.getHOSTIP() + "/rest/single/getCentre", Consts.GET);
        activity.mRequest.setConnectTimeout(500);
        CallServer.getRequestInstance().add(activity, 100, activity.mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    PrintConfigResultBean infoBean = new Gson().fromJson(response.get(), PrintConfigResultBean.class);
                    if (!TextUtils.isEmpty(response.get()) && infoBean.type.equals("success")) {
                        String offsetX = DecimalStringUtil.decimalFloatDouble(infoBean.data.centreX);
                        String offsetY = DecimalStringUtil.decimalFloatDouble(infoBean.data.centreY);
                        tvXValue.setText(offsetX + "mm");
                        tvYValue.setText(offsetY + "mm");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
            }
        }, true, false);
    }

    public int visibleFrameHeight;
    /**
     * Height seen at the previous layout pass. It starts at 0, so the first pass always counts as
     * a change and takes the reset branch before the real height is recorded.
     */
    public int rootViewVisibleHeight;

    /**
     * Detects the keyboard by comparing the visible window height between layout passes, because
     * the listener gets no direct keyboard event. It scrolls the whole root rather than the inner
     * ScrollView.
     */
    private void setupKeyboardListener() {
        llRootMain.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                llRootMain.getWindowVisibleDisplayFrame(r);
                // visibleFrameHeight holds the height of the visible window frame,
                // not the keyboard's height. The difference from the previous layout pass is what
                // shows whether the keyboard is open.
                visibleFrameHeight = r.height();

                // A pass with no height change returns early, so ordinary relayouts neither scroll
                // nor clear focus.
                if (rootViewVisibleHeight == visibleFrameHeight) {
                    return;
                }
                if (showSoftInputEditText != null) {
                    // A shrink of more than 100 px while the recorded field is focused counts as
                    // the keyboard opening: 2000 to 1200 gives 800, and the root scrolls by the
                    // target's bottom coordinate. A growth, 1200 back to 2000, gives -800, which
                    // resets the scroll and clears all focus. The focus listeners then put the mm
                    // suffixes back.
                    if ((rootViewVisibleHeight - visibleFrameHeight) > 100 && showSoftInputEditText.isFocused()) {
                        llRootMain.scrollTo(0, showSoftInputLayout.getBottom());
                    } else {
                        llRootMain.scrollTo(0, 0);
                        clearFocusAll();
                    }
                } else {
                    llRootMain.scrollTo(0, 0);
                    clearFocusAll();
                }
                //更新当前RootView的显示高度
                rootViewVisibleHeight = visibleFrameHeight;
            }
        });
    }

    /**
     * Wires the case and skin tabs to set S8OffsetAdjustType and redraw, and the help icon to
     * AboutUsActivity with TYPE 11. It then shows the current tab, which fetches its offsets, and
     * finally installs the field handlers for both tabs.
     */
    private void initS8POsition() {
        tvCaseTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                S8OffsetAdjustType = 1;
                updateS8OffsetAdjustType();
            }
        });
        tvSkinTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                S8OffsetAdjustType = 2;
                updateS8OffsetAdjustType();
            }
        });


        ivOffsetTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("TYPE", 11);
                bundle.putString("TITLE", activity.getResources().getString(R.string.details));
                Intent intent = new Intent(activity, AboutUsActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });
        updateS8OffsetAdjustType();
        caseViewListener();
        skinViewListener();
    }

    /**
     * Resets both tabs to grey text on a transparent background and hides both blocks before
     * highlighting the chosen one, so a switch never leaves two tabs selected. Each switch
     * refetches that tab's offsets, and a successful reply overwrites any unsaved edits in its
     * fields.
     */
    private void updateS8OffsetAdjustType() {
        tvCaseTab.setBackgroundColor(Color.TRANSPARENT);
        tvSkinTab.setBackgroundColor(Color.TRANSPARENT);
        tvCaseTab.setTextColor(activity.getResources().getColor(R.color.text_666));
        tvSkinTab.setTextColor(activity.getResources().getColor(R.color.text_666));
        llCasePositionLayout.setVisibility(View.GONE);
        llCasePositionLayout2.setVisibility(View.GONE);

        switch (S8OffsetAdjustType) {
            case 1:
                tvCaseTab.setTextColor(Color.WHITE);
                tvCaseTab.setBackgroundResource(R.mipmap.uv_setting_left_tab);
                llCasePositionLayout.setVisibility(View.VISIBLE);

                httpGetOffsetCaseCentre();
                break;
            case 2:
                tvSkinTab.setTextColor(Color.WHITE);
                tvSkinTab.setBackgroundResource(R.mipmap.uv_setting_right_tab);
                llCasePositionLayout2.setVisibility(View.VISIBLE);

                httpGetOffsetCaseCentre2();
                break;
        }
    }


    /**
     * Gives the case fields the same suffix and keyboard handling as the centre fields, with
     * llCasePositionLayout as the scroll target. The plus/minus buttons step by stepValue, and
     * Save posts both values through httpUpdateOffsetCaseCentre().
     */
    private void caseViewListener() {
        tvOffsetXValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String value = tvOffsetXValue.getText().toString().replace("m", "");
                if (hasFocus) {
                    tvOffsetXValue.setText(value);
                } else {
                    tvOffsetXValue.setText(value + "mm");
                }
                tvOffsetXValue.setSelection(tvOffsetXValue.getText().length());
            }
        });
        tvOffsetYValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String value = tvOffsetYValue.getText().toString().replace("m", "");
                if (hasFocus) {
                    tvOffsetYValue.setText(value);
                } else {
                    tvOffsetYValue.setText(value + "mm");
                }
                tvOffsetYValue.setSelection(tvOffsetYValue.getText().length());
            }
        });
        tvOffsetXValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!tvOffsetXValue.isFocused()) {
                    String value = tvOffsetXValue.getText().toString().replace("m", "");
                    tvOffsetXValue.setText(value);
                    showSoftInputEditText = tvOffsetXValue;
                    showSoftInputLayout = llCasePositionLayout;
                    KeyboardManageUtils.showSoftInput(tvOffsetXValue);
                }
            }
        });

        tvOffsetYValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!tvOffsetYValue.isFocused()) {
                    String value = tvOffsetYValue.getText().toString().replace("m", "");
                    tvOffsetYValue.setText(value);
                    showSoftInputEditText = tvOffsetYValue;
                    showSoftInputLayout = llCasePositionLayout;
                    KeyboardManageUtils.showSoftInput(tvOffsetYValue);
                }
            }
        });
        ivOffsetXReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldValue = tvOffsetXValue.getText().toString();
                String newValue = DecimalStringUtil.subtract(oldValue, stepValue);
                tvOffsetXValue.setText(newValue + "mm");
            }
        });

        ivOffsetXAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldValue = tvOffsetXValue.getText().toString();
                String newValue = DecimalStringUtil.add(oldValue, stepValue);
                tvOffsetXValue.setText(newValue + "mm");
            }
        });

        ivOffsetYReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldValue = tvOffsetYValue.getText().toString();
                String newValue = DecimalStringUtil.subtract(oldValue, stepValue);
                tvOffsetYValue.setText(newValue + "mm");
            }
        });

        ivOffsetYAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldValue = tvOffsetYValue.getText().toString();
                String newValue = DecimalStringUtil.add(oldValue, stepValue);
                tvOffsetYValue.setText(newValue + "mm");
            }
        });

        tvOffsetSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpUpdateOffsetCaseCentre();
            }
        });
    }

    /**
     * Fetches the phone-case offset and shows PrintOffset_PhoneCase_X and _Y with the mm suffix.
     * When HTTP logging is on, the raw response, the applied values and any exception message are
     * appended to the on-screen log. The fields stay unchanged on any failure.
     */
    public void httpGetOffsetCaseCentre() {

        activity.mRequest = HttpConfig.noHttpRequest(uvipConnectUtils.getHOSTIP() + "/rest/single/getCaseOffset", Consts.GET);
        activity.mRequest.setConnectTimeout(500);
        CallServer.getRequestInstance().add(activity, 100, activity.mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    addLogStringBuilder(HttpLogUtils.printLog(response));

                    PrintConfigResultBean infoBean = new Gson().fromJson(response.get(), PrintConfigResultBean.class);
                    if (!TextUtils.isEmpty(response.get()) && infoBean.type.equals("success")) {
                        String offsetX = DecimalStringUtil.decimalFloatDouble(infoBean.data.PrintOffset_PhoneCase_X);
                        String offsetY = DecimalStringUtil.decimalFloatDouble(infoBean.data.PrintOffset_PhoneCase_Y);
                        tvOffsetXValue.setText(offsetX + "mm");
                        tvOffsetYValue.setText(offsetY + "mm");
                        addLogStringBuilder("设置成功手机壳偏移" + offsetX + "&&" + offsetY);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    addLogStringBuilder(e.getMessage());
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                addLogStringBuilder(HttpLogUtils.printLog(response));

            }
        }, true, false);
    }


    /**
     * Posts the case fields as offSetX and offSetY with every "m" stripped. clearFocusAll() runs
     * after success, failure and parse errors alike, so the keyboard closes and the suffixes
     * return whatever the outcome.
     */
    public void httpUpdateOffsetCaseCentre() {
        String x = tvOffsetXValue.getText().toString();
        String y = tvOffsetYValue.getText().toString();
        x = x.replace("m", "");
        y = y.replace("m", "");
        activity.mRequest = HttpConfig.noHttpRequest(uvipConnectUtils.getHOSTIP() + "/rest/single/caseOffset", Consts.POST);
        activity.mRequest.add("offSetX", x);
        activity.mRequest.add("offSetY", y);
        activity.mRequest.setConnectTimeout(500);
        CallServer.getRequestInstance().add(activity, 0, activity.mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    addLogStringBuilder(HttpLogUtils.printLog(response));
                    JSONObject jsonObject = new JSONObject(response.get());
                    String type = jsonObject.getString("type");
                    if (type.equals("success")) {
                        ToastUtil.showToast(activity, activity.getResources().getString(R.string.success));
                    } else {
                        ToastUtil.showToast(activity, activity.getResources().getString(R.string.title_save) + " " + activity.getResources().getString(R.string.fail));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(activity, activity.getResources().getString(R.string.title_save) + " " + activity.getResources().getString(R.string.fail));
                }
                clearFocusAll();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                ToastUtil.showToast(activity, activity.getResources().getString(R.string.title_save) + " " + activity.getResources().getString(R.string.fail));
                addLogStringBuilder(HttpLogUtils.printLog(response));
                clearFocusAll();
            }
        }, true, true);

    }

    /**
     * For each of the eight inputs it hides the keyboard, turns off focusable-in-touch-mode and
     * clears focus. With touch focus off, later taps reach the click listeners, which record the
     * keyboard target again. Clearing focus fires the focus listeners, which put the mm suffix
     * back on the position and offset fields.
     */
    private void clearFocusAll() {
        KeyboardManageUtils.hideSoftInput(tvQualityCustomer);
        tvQualityCustomer.setFocusableInTouchMode(false);
        tvQualityCustomer.clearFocus();


        KeyboardManageUtils.hideSoftInput(etNewPassword);
        etNewPassword.setFocusableInTouchMode(false);
        etNewPassword.clearFocus();

        KeyboardManageUtils.hideSoftInput(tvXValue);
        tvXValue.setFocusableInTouchMode(false);
        tvXValue.clearFocus();

        KeyboardManageUtils.hideSoftInput(tvYValue);
        tvYValue.setFocusableInTouchMode(false);
        tvYValue.clearFocus();

        KeyboardManageUtils.hideSoftInput(tvOffsetXValue);
        tvOffsetXValue.setFocusableInTouchMode(false);
        tvOffsetXValue.clearFocus();

        KeyboardManageUtils.hideSoftInput(tvOffsetYValue);
        tvOffsetYValue.setFocusableInTouchMode(false);
        tvOffsetYValue.clearFocus();

        KeyboardManageUtils.hideSoftInput(tvOffsetXValue2);
        tvOffsetXValue2.setFocusableInTouchMode(false);
        tvOffsetXValue2.clearFocus();

        KeyboardManageUtils.hideSoftInput(tvOffsetYValue2);
        tvOffsetYValue2.setFocusableInTouchMode(false);
        tvOffsetYValue2.clearFocus();
    }

    /**
     * Mirrors caseViewListener() for the skin tab, using the second set of fields,
     * llCasePositionLayout2 as the scroll target, and httpUpdateOffsetCaseCentre2() for Save.
     */
    private void skinViewListener() {
        tvOffsetXValue2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String value = tvOffsetXValue2.getText().toString().replace("m", "");
                if (hasFocus) {
                    tvOffsetXValue2.setText(value);
                } else {
                    tvOffsetXValue2.setText(value + "mm");
                }
                tvOffsetXValue2.setSelection(tvOffsetXValue2.getText().length());
            }
        });
        tvOffsetYValue2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String value = tvOffsetYValue2.getText().toString().replace("m", "");
                if (hasFocus) {
                    tvOffsetYValue2.setText(value);
                } else {
                    tvOffsetYValue2.setText(value + "mm");
                }
                tvOffsetYValue2.setSelection(tvOffsetYValue2.getText().length());
            }
        });
        tvOffsetXValue2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!tvOffsetXValue2.isFocused()) {
                    String value = tvOffsetXValue2.getText().toString().replace("m", "");
                    tvOffsetXValue2.setText(value);
                    showSoftInputEditText = tvOffsetXValue2;
                    showSoftInputLayout = llCasePositionLayout2;
                    KeyboardManageUtils.showSoftInput(tvOffsetXValue2);
                }
            }
        });

        tvOffsetYValue2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!tvOffsetYValue2.isFocused()) {
                    String value = tvOffsetYValue2.getText().toString().replace("m", "");
                    tvOffsetYValue2.setText(value);
                    showSoftInputEditText = tvOffsetYValue2;
                    showSoftInputLayout = llCasePositionLayout2;
                    KeyboardManageUtils.showSoftInput(tvOffsetYValue2);
                }
            }
        });
        ivOffsetXReduce2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldValue = tvOffsetXValue2.getText().toString();
                String newValue = DecimalStringUtil.subtract(oldValue, stepValue);
                tvOffsetXValue2.setText(newValue + "mm");
            }
        });

        ivOffsetXAdd2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldValue = tvOffsetXValue2.getText().toString();
                String newValue = DecimalStringUtil.add(oldValue, stepValue);
                tvOffsetXValue2.setText(newValue + "mm");
            }
        });

        ivOffsetYReduce2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldValue = tvOffsetYValue2.getText().toString();
                String newValue = DecimalStringUtil.subtract(oldValue, stepValue);
                tvOffsetYValue2.setText(newValue + "mm");
            }
        });

        ivOffsetYAdd2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldValue = tvOffsetYValue2.getText().toString();
                String newValue = DecimalStringUtil.add(oldValue, stepValue);
                tvOffsetYValue2.setText(newValue + "mm");
            }
        });

        tvOffsetSave2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpUpdateOffsetCaseCentre2();
            }
        });
    }


    /**
     * Skin counterpart of httpGetOffsetCaseCentre(), reading PrintOffset_PhoneBackFilm_X and _Y
     * from getSkinOffset. Unlike the case version, an exception here is only printed and is not
     * added to the on-screen log.
     */
    public void httpGetOffsetCaseCentre2() {
        activity.mRequest = HttpConfig.noHttpRequest(uvipConnectUtils.getHOSTIP() + "/rest/single/getSkinOffset", Consts.GET);
        activity.mRequest.setConnectTimeout(500);
        CallServer.getRequestInstance().add(activity, 100, activity.mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    addLogStringBuilder(HttpLogUtils.printLog(response));

                    PrintConfigResultBean infoBean = new Gson().fromJson(response.get(), PrintConfigResultBean.class);
                    if (!TextUtils.isEmpty(response.get()) && infoBean.type.equals("success")) {
                        String offsetX = DecimalStringUtil.decimalFloatDouble(infoBean.data.PrintOffset_PhoneBackFilm_X);
                        String offsetY = DecimalStringUtil.decimalFloatDouble(infoBean.data.PrintOffset_PhoneBackFilm_Y);
                        tvOffsetXValue2.setText(offsetX + "mm");
                        tvOffsetYValue2.setText(offsetY + "mm");
                        addLogStringBuilder("设置成功手机膜偏移" + offsetX + "&&" + offsetY);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                addLogStringBuilder(HttpLogUtils.printLog(response));

            }
        }, true, false);
    }


    /**
     * Posts the skin fields to skinOffset under the same offSetX and offSetY names as the case
     * endpoint. The response is logged before parsing, so even an unparseable body appears in the
     * log.
     */
    public void httpUpdateOffsetCaseCentre2() {
        String x = tvOffsetXValue2.getText().toString();
        String y = tvOffsetYValue2.getText().toString();
        x = x.replace("m", "");
        y = y.replace("m", "");

        activity.mRequest = HttpConfig.noHttpRequest(uvipConnectUtils.getHOSTIP() + "/rest/single/skinOffset", Consts.POST);
        activity.mRequest.add("offSetX", x);
        activity.mRequest.add("offSetY", y);
        activity.mRequest.setConnectTimeout(500);
        CallServer.getRequestInstance().add(activity, 0, activity.mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                addLogStringBuilder(HttpLogUtils.printLog(response));
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    String type = jsonObject.getString("type");
                    if (type.equals("success")) {
                        ToastUtil.showToast(activity, activity.getResources().getString(R.string.success));
                    } else {
                        ToastUtil.showToast(activity, activity.getResources().getString(R.string.title_save) + " " + activity.getResources().getString(R.string.fail));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(activity, activity.getResources().getString(R.string.title_save) + " " + activity.getResources().getString(R.string.fail));
                }
                clearFocusAll();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                ToastUtil.showToast(activity, activity.getResources().getString(R.string.title_save) + " " + activity.getResources().getString(R.string.fail));
                addLogStringBuilder(HttpLogUtils.printLog(response));
                clearFocusAll();
            }
        }, true, true);

    }


    /**
     * Does nothing unless Consts.ISOPENHTTPLOG is set. The builder is created on first use, and
     * each entry is followed by a blank line. The whole accumulated text is pushed to tvLog after
     * every append, and show() empties it.
     */
    private void addLogStringBuilder(String text) {
        if (Consts.ISOPENHTTPLOG) {
            if (stringBuilder == null) {
                stringBuilder = new StringBuilder();
            }
            stringBuilder.append(text);
            stringBuilder.append("\n");
            stringBuilder.append("\n");
            tvLog.setText(stringBuilder);
        }
    }

    /**
     * Host callback with a single method. It is invoked from the sync tile and after a connection
     * check that returns success.
     */
    public interface OnViewClickListener {
        void syncInfo();
    }
}
