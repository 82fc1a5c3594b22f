/*
 * Shows the connection modes the user can pick from and sends them to the matching setup screen.
 * The modes are Wi-Fi (left out when Consts.ISSIMPLE is set) and Bluetooth, shown in a vertical
 * RecyclerView. Tapping a row updates the stored connector preference, opens the setup screen for
 * that mode, clears the device details cached in Consts and closes this screen. initData uses the
 * views that initView looks up, so initView must run first.
 */
package com.selnolin.lensuncustomizpro.ui.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.application.App;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.ConnectTypeBean;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.ui.activity.model.BluetoothDeviceActivity;
import com.selnolin.lensuncustomizpro.ui.adapter.ChooseConnectionModeAdapter;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//选择连接模式

public class ChooseConnectModeActivity extends BaseBActivity {

    private LinearLayout llTitleBg;
    private ImageView ivBack;
    private ImageView ivModel;
    private TextView tvTitle;
    private TextView tvTitleRight;
    private RecyclerView rvInfo;

    private ChooseConnectionModeAdapter chooseConnectionModeAdapter;

    /**
     * Backs the adapter, and the item click reads it by position, so the order of the adds is the
     * order on screen; with ISSIMPLE set, Bluetooth is position 0.
     */
    private List<ConnectTypeBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rv_b);
    }

    @Override
    public void initView() {
        llTitleBg = findViewById(R.id.ll_title_bg);
        ivBack = findViewById(R.id.iv_back);
        ivModel = findViewById(R.id.iv_model);
        tvTitle = findViewById(R.id.tv_title);
        tvTitleRight = findViewById(R.id.tv_title_right);
        rvInfo = findViewById(R.id.rv_info);

        changeTitle(getResources().getString(R.string.title_connector));
    }

    @Override
    public void initData() {
        // ivBack and ivModel are set in initView, so calling this before initView would throw a
        // NullPointerException here.
        ivBack.setOnClickListener(this);
        ivModel.setOnClickListener(this);

        // Wi-Fi is type 1, matched by case 1 in the click switch.
        if(!Consts.ISSIMPLE){
            ConnectTypeBean typeBean1 = new ConnectTypeBean(1,
                    getResources().getString(R.string.setting_wifi));
            mList.add(typeBean1);
        }

        // Bluetooth is type 2 and is added in every build, so the list always has at least one
        // row.
        ConnectTypeBean typeBean2 = new ConnectTypeBean(2,
                getResources().getString(R.string.setting_bluetooth));
        mList.add(typeBean2);



        setRclAdapter();
    }

    private void setRclAdapter(){
        final LinearLayoutManager manager =new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        chooseConnectionModeAdapter = new ChooseConnectionModeAdapter(mContext, R.layout.item_country, mList);
        rvInfo.setLayoutManager(manager);
        rvInfo.setAdapter(chooseConnectionModeAdapter);
        chooseConnectionModeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The connector preference is first set to Bluetooth when the current type is none
                // or Wi-Fi. The Wi-Fi row then overwrites it with CONNETCT_WIFI in case 1. So
                // tapping Wi-Fi always stores Wi-Fi. Tapping Bluetooth stores Bluetooth only if
                // the previous type was none or Wi-Fi, and otherwise leaves the stored value
                // unchanged.
                if(Consts.connectType==Consts.CONNETCT_NO||Consts.connectType==Consts.CONNETCT_WIFI){
                    PreferencesUtils.putInt(App.getInstance(), SpParam.CONNECTOR, Consts.CONNETCT_BLUE);
                }

                // Branches on the bean's connectType rather than the row position, so the same row
                // works whether or not the Wi-Fi entry is present.
                switch (mList.get(position).connectType){
                    case 1:
                        PreferencesUtils.putInt(mContext, SpParam.CONNECTOR, Consts.CONNETCT_WIFI);
                        startActivity(NetWorkActivity.class);
                        break;
                    case 2:
                        startActivity(BluetoothDeviceActivity.class);
                        break;
                    case 3:
                        break;
                    case 4:
                        startActivity(BluetoothDeviceActivity.class);
                        break;
                }

                // Cleared for every choice, so device details from the previous connection don't
                // carry over to the new one.
                Consts.DEVICE_BACK_NUMBER = "";
                Consts.DEVICE_LOCAL_NUMBER = "";
                Consts.DEVICE_VERSION = "";

                // Closing here means pressing back on the setup screen skips this chooser.
                finishActivity();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;
            case R.id.iv_model:
                // Only posts the event on the default bus; whatever subscribes to EVENT_TO_MODEL
                // handles it.
                EventBus.getDefault().post(new Event<>(EventCode.EVENT_TO_MODEL));
                break;
        }
    }
}
