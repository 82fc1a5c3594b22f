/*
 * Fragment that connects to a network UV printer and shows the connection state. initView binds
 * the views and disables the advanced-settings entry. initData builds a UVIPConnectUtils over the
 * four IP fields and the port field, and registers a listener whose callbacks drive
 * updateConnectStatues. That method keeps isConnected, the status icon, the status text and the
 * enabled state of the advanced entry in step with each other. The advanced panel is created
 * lazily inside flContent, and its configuration and oil-tool results are passed on to it by the
 * same listener.
 */
package com.selnolin.lensuncustomizpro.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.base.BaseFragment;
import com.selnolin.lensuncustomizpro.bean.PrintUPResultBean;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.ui.activity.print.UVIPConnectUtils;
import com.selnolin.lensuncustomizpro.ui.layoututils.UVSettingAdvancesViewUtils;
import com.selnolin.lensuncustomizpro.utils.ConsHttpUtils;

/**
 * UV 打印机设置：连接局域网 UV 打印机（IP + 端口，可自动搜索网段），显示连接状态和机型，
 * 连接后可打开密码保护的高级设置（白墨、光油层数、速度、羽化、中心位置、偏移）。
 * 用于主页第 6 个标签（type 0）和 UVSettingActivity（type 1，带返回键）。
 */
public class UVSettingFragment extends BaseFragment {

    /**
     * Argument keys, so that type and printType can be read back in initView from the arguments
     * Bundle.
     */
    private static final String KEY_TYPE = "type";
    private static final String KEY_PRINT_TYPE = "print_type";

    /**
     * 0 when the fragment is embedded as a tab, 1 when it is a standalone page; only 1 shows the
     * back button.
     */
    private int type;
    private int printType;

    private ImageView ivBack;
    private EditText editText0, editText1, editText2, editText3, etPort;
    private TextView tvConnect, tvAutoSearch, tvStatues, tvAdvancedSettings;
    private ImageView ivConnectStatues;
    private FrameLayout flContent;

    private UVIPConnectUtils uvipConnectUtils;
    private UVSettingAdvancesViewUtils uvSettingAdvancesViewUtils;
    /**
     * Last connection state passed to updateConnectStatues; getMachineIDSuccess reads it.
     */
    private boolean isConnected;

    public UVSettingFragment() {
        // The no-argument form used for the tab: type 0 and the print type currently held by
        // ConsHttpUtils.
        this(0, ConsHttpUtils.getInstance().print_type);
    }

    /**
     * @param type      0 主页标签，1 独立页面
     * @param printType 打印机类型（6 为 S8，有光油层设置）
     */
    public UVSettingFragment(int type, int printType) {
        this.type = type;
        this.printType = printType;
        // The values are also stored in the arguments Bundle, so initView can restore them when
        // the fragment is rebuilt through the no-argument constructor.
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        args.putInt(KEY_PRINT_TYPE, printType);
        setArguments(args);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_uv_setting;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The constructor fields serve as defaults, so a missing key keeps the value already
            // held.
            type = getArguments().getInt(KEY_TYPE, type);
            printType = getArguments().getInt(KEY_PRINT_TYPE, printType);
        }
        ivBack = view.findViewById(R.id.iv_back);
        editText0 = view.findViewById(R.id.editText0);
        editText1 = view.findViewById(R.id.editText1);
        editText2 = view.findViewById(R.id.editText2);
        editText3 = view.findViewById(R.id.editText3);
        etPort = view.findViewById(R.id.et_port);
        tvConnect = view.findViewById(R.id.tv_connect);
        tvAutoSearch = view.findViewById(R.id.tv_auto_search);
        tvStatues = view.findViewById(R.id.tv_statues);
        ivConnectStatues = view.findViewById(R.id.iv_connect_statues);
        tvAdvancedSettings = view.findViewById(R.id.tv_advanced_settings);
        flContent = view.findViewById(R.id.fl_content);

        ivBack.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        ivBack.setOnClickListener(this);
        tvConnect.setOnClickListener(this);
        tvAutoSearch.setOnClickListener(this);
        tvAdvancedSettings.setOnClickListener(this);
        // The advanced-settings entry stays disabled until updateConnectStatues(true) enables it.
        tvAdvancedSettings.setEnabled(false);
        ivConnectStatues.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initData() {
        // mContext is cast to BaseBActivity, so the host must extend it or this throws
        // ClassCastException.
        BaseBActivity activity = (BaseBActivity) mContext;
        uvipConnectUtils = new UVIPConnectUtils(activity, editText0, editText1, editText2, editText3, etPort);
        // 监听必须在输入框内容变化前设置
        uvipConnectUtils.setOnViewClickListener(onViewClickListener);
        uvipConnectUtils.init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                mContext.finish();
                break;
            case R.id.tv_connect:
                // Runs a connection check through uvipConnectUtils; the result comes back through
                // onViewClickListener.
                uvipConnectUtils.httpCheckConnect("");
                break;
            case R.id.tv_auto_search:
                uvipConnectUtils.httpSearchIp();
                break;
            case R.id.tv_advanced_settings:
                showUvSettingAdvancesView();
                break;
        }
    }

    /**
     * 打开高级设置（首次打开时创建）
     */
    private void showUvSettingAdvancesView() {
        // The panel is built and added to flContent only on the first open, so repeated opens
        // never stack duplicate views.
        if (uvSettingAdvancesViewUtils == null) {
            uvSettingAdvancesViewUtils = new UVSettingAdvancesViewUtils((BaseBActivity) mContext, uvipConnectUtils,
                    new UVSettingAdvancesViewUtils.OnViewClickListener() {
                        @Override
                        public void syncInfo() {
                            // When the panel asks to sync, the printer info is fetched again
                            // through the shared uvipConnectUtils.
                            uvipConnectUtils.httpGetPrinterInfo(true);
                        }
                    });
            flContent.addView(uvSettingAdvancesViewUtils.getView());
        }
        // Each open passes the current printType and machine string, then reloads the panel data.
        uvSettingAdvancesViewUtils.show(printType, Consts.UV_PRINTER_MACHINE);
        uvSettingAdvancesViewUtils.updateData();
    }

    /**
     * 关闭高级设置（切换标签时调用）
     */
    public void hideUvSettingAdvancesView() {
        // Does nothing if the panel has never been opened.
        if (uvSettingAdvancesViewUtils != null) {
            uvSettingAdvancesViewUtils.hide();
        }
    }

    private void updateConnectStatues(boolean connected) {
        // The flag is stored before the view check, so the state is kept even when the views are
        // not bound yet.
        isConnected = connected;
        if (ivConnectStatues == null) {
            return;
        }
        ivConnectStatues.setVisibility(connected ? View.VISIBLE : View.INVISIBLE);
        tvAdvancedSettings.setEnabled(connected);
        if (connected) {
            // Shows the machine string when one is known, and the generic success text otherwise.
            tvStatues.setText(TextUtils.isEmpty(Consts.UV_PRINTER_MACHINE)
                    ? getString(R.string.device_connect_successfully) : Consts.UV_PRINTER_MACHINE);
        } else {
            tvStatues.setText(getString(R.string.device_connect_no));
            // Losing the connection also closes the advanced panel, because its settings need a
            // live printer.
            hideUvSettingAdvancesView();
        }
    }

    /**
     * Callbacks from UVIPConnectUtils. Each view access is null-guarded, so a callback that
     * arrives while the views are unbound does nothing. Several callbacks are left empty.
     */
    private final UVIPConnectUtils.OnViewClickListener onViewClickListener = new UVIPConnectUtils.OnViewClickListener() {
        @Override
        public void isCanEanble(boolean isEnable) {
            if (tvConnect != null) tvConnect.setEnabled(isEnable);
        }

        @Override
        public void searchLoading() {
            if (tvStatues != null) tvStatues.setText(getString(R.string.device_connecting));
            if (ivConnectStatues != null) ivConnectStatues.setVisibility(View.INVISIBLE);
        }

        // A search that finds no printer is treated as disconnected.
        @Override
        public void searchFinishNodata() {
            updateConnectStatues(false);
        }

        @Override
        public void clearCacheData() {
            if (tvStatues != null) tvStatues.setText("");
        }

        @Override
        public void searchStop() {
        }

        @Override
        public void printColorImage(boolean isSuccess) {
        }

        @Override
        public void successPrinterInfo(PrintUPResultBean.DataContentDTO dataContentDTO) {
            // Receiving printer info counts as connected.
            updateConnectStatues(true);
        }

        @Override
        public void successPrinterfail() {
        }

        @Override
        public void httpsuccess(String TYPE, String code) {
        }

        @Override
        public void logPrint(String msg) {
        }

        @Override
        public void httpfail(String TYPE) {
        }

        @Override
        public void setConfigSuccess(String TYPE, String code) {
            // Configuration results are passed on only if the advanced panel has been created.
            if (uvSettingAdvancesViewUtils != null) uvSettingAdvancesViewUtils.setConfigSuccess(TYPE, code);
        }

        @Override
        public void setConfigfail(String TYPE) {
            if (uvSettingAdvancesViewUtils != null) uvSettingAdvancesViewUtils.setConfigfail(TYPE);
        }

        @Override
        public void getOilToolSuccess(String result) {
            if (uvSettingAdvancesViewUtils != null) uvSettingAdvancesViewUtils.updateGetOilTool(result);
        }

        @Override
        public void getOilToolFail(String result) {
            if (uvSettingAdvancesViewUtils != null) uvSettingAdvancesViewUtils.getOilToolFail(result);
        }

        @Override
        public void getMachineIDSuccess(boolean isOnlyCheck, String machineString) {
            // Refreshes the status text only while connected, so a machine string that has just
            // arrived replaces the generic success text.
            if (isConnected) updateConnectStatues(true);
        }

        @Override
        public void getMachineIDfail(boolean isOnlyCheck, String msg) {
        }

        @Override
        public void connectStatues(boolean connected) {
            updateConnectStatues(connected);
        }
    };

    @Override
    public void onDestroy() {
        if (uvipConnectUtils != null) {
            // Releases the connection helper before the fragment itself is torn down; it is
            // null-checked because initData may not have run.
            uvipConnectUtils.onDestroy();
        }
        super.onDestroy();
    }
}
