/*
 * Shows a grid of custom-size shape tiles and, when one is tapped, works out a machine type for
 * the connected cutter before opening ModelCutActivity with the chosen tile index. A tap goes
 * through checkIsEHLO, which either decides the type at once from the connection kind or starts a
 * timed handshake over broadcasts. In the handshake, handlerSend steps through message codes 4, 5
 * and 6, each posted 400 ms after the command it waits on. The Event subscriber fills in isEHLO,
 * Consts.DEVICE_VERSION and exlen from device replies in the meantime, and each handler step reads
 * those fields.
 */
package com.selnolin.lensuncustomizpro.ui.activity.my;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.command.CommandUtils;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.activity.model.ModelCutActivity;
import com.selnolin.lensuncustomizpro.ui.adapter.MyCustomerDrawListAdapter;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCustomerDrawSelectActivity extends BaseBActivity {

    private LinearLayout llTitleBg;
    private RelativeLayout rlTitleLayout;
    private ImageView ivModel;

    private ImageView ivBack, ivTitleRight;
    private TextView tvTitle, tvTitleRight;
    private RecyclerView rclView;

    private Intent intentBroadcast; // 蓝牙数据广播
    /**
     * Adapter position of the tapped tile, passed on as "customerType"; it is 0 to 2, or only 0
     * when Consts.ISSIMPLE holds.
     */
    private int mposition;
    /**
     * Set by checkIsEHLO or the handshake steps, then sent as "machine_type" when message 1 opens
     * the cut screen.
     */
    private int machine_type;
    /**
     * Last extension-length text from an EVENT_GETEXLEN event; read only by handler step 6.
     */
    private String exlen;

    /**
     * Drawable ids of the tiles, in the order that fixes each tile's position.
     */
    private List<Integer> mList = new ArrayList<Integer>();

    /**
     * Cleared before each EHLO command and set by EVENT_EHLO, so step 4 sees only a reply that
     * came within its 400 ms wait.
     */
    private boolean isEHLO = false;
    /**
     * Each message code is one step; most steps post the next code after a delay rather than
     * waiting on a callback.
     */
    Handler handlerSend = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Final step, reached from every successful path with machine_type already set.
            if (msg.what == 1) {// 自定义尺寸
                hideCustomProgress();// 隐藏对话框

                Bundle bundle = new Bundle();
                bundle.putString("name", "customerPlt");
                bundle.putInt("customerType", mposition);
                bundle.putInt("machine_type", machine_type);
                startBundleActivity(ModelCutActivity.class, bundle);
            } else if (msg.what == 4) {// EHLO
                // No EHLO reply in 400 ms: the toast text depends on the connection kind, and
                // R.string.fail is used for kinds the switch does not list.
                if (!isEHLO) {
                    String errText = getResources().getString(R.string.fail);
                    switch (Consts.connectType) {
                        case Consts.CONNETCT_SERIAL:
                            errText = getResources().getString(R.string.device_occupied);
                            break;
                        case Consts.CONNETCT_BLUE:
                            errText = getResources().getString(R.string.bluetooth_no_connected) + " "
                                    + getResources().getString(R.string.custom_size_or) + " "
                                    + getResources().getString(R.string.device_occupied);
                            break;
                    }

                    ToastUtil.showToast(mContext, errText);
                    hideCustomProgress();// 隐藏对话框
                } else {
                    // Handshake passed, so the firmware version is requested and step 5 reads it
                    // 400 ms later.
                    intentBroadcast.putExtra("cmd", CommandUtils.Control.MSGDEVICEVERSION);
                    mContext.sendBroadcast(intentBroadcast);
                    handlerSend.sendEmptyMessageDelayed(5, 400L);
                }
            } else if (msg.what == 5) {// 固件版本号
                // The choice goes by version prefix; for example "7…" needs one more query, while
                // "4", "6", "8", "10" and "12" give type 2 straight away.
                if (Consts.DEVICE_VERSION.startsWith("4") || Consts.DEVICE_VERSION.startsWith("6")) {
                    machine_type = 2;
                    handlerSend.sendEmptyMessageDelayed(1, 400L);
                } else {
                    if (Consts.DEVICE_VERSION.startsWith("7")) {
                        // Asks for the extension length; step 6 decides from whatever exlen holds
                        // 400 ms later.
                        intentBroadcast.putExtra("cmd", CommandUtils.Control.MSGGGETEXLEN);
                        mContext.sendBroadcast(intentBroadcast);
                        handlerSend.sendEmptyMessageDelayed(6, 400L);
                    } else if (Consts.DEVICE_VERSION.startsWith("8")) {
                        machine_type = 2;
                        handlerSend.sendEmptyMessageDelayed(1, 400L);
                    } else if (Consts.DEVICE_VERSION.startsWith("10") || Consts.DEVICE_VERSION.startsWith("12")) {
                        machine_type = 2;
                        handlerSend.sendEmptyMessageDelayed(1, 400L);
                    }
                }
            } else if (msg.what == 6) {
                // The extension length arrives as a string through event code 46. Text containing
                // "-" gives type 2, and anything else, or none received in time, gives type 3.
                if (!TextUtils.isEmpty(exlen) && exlen.contains("-")) {
                    machine_type = 2;
                } else {
                    machine_type = 3;
                }
                handlerSend.sendEmptyMessageDelayed(1, 400L);
            } else {
                hideCustomProgress();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_customer_select);
    }

    @Override
    public void initView() {
        llTitleBg = findViewById(R.id.ll_title_bg);
        rlTitleLayout = findViewById(R.id.rl_title_layout);
        ivBack = findViewById(R.id.iv_back);
        ivModel = findViewById(R.id.iv_model);
        tvTitle = findViewById(R.id.tv_title);
        tvTitleRight = findViewById(R.id.tv_title_right);
        ivTitleRight = findViewById(R.id.iv_title_right);
        rclView = findViewById(R.id.rcl_view);

        ivModel.setVisibility(View.GONE);
        // The model button is hidden and the title set on every entry to this screen.
        changeTitle(getResources().getString(R.string.custom_size));
    }

    @Override
    public void initData() {
        // One Intent is reused for every command; only its "cmd" extra changes between sends.
        intentBroadcast = new Intent();
        intentBroadcast.setAction("android.intent.action.cmd");// action

        ivBack.setOnClickListener(this);
        initRclAdapter();
    }

    /**
     * Rebuilds the tile list, the grid and the click listener from scratch, so it can be called
     * again when the orientation changes.
     */
    private void initRclAdapter() {
        mList.clear();
        int a;

        // The cast requires the RecyclerView's parent in the layout to be a FrameLayout.
        FrameLayout.LayoutParams rclLayoutParams = (FrameLayout.LayoutParams) rclView.getLayoutParams();

        int nOrientation = getResources().getConfiguration().orientation;
        // Landscape centres the grid vertically and uses the _land drawables; portrait pins it to
        // the top.
        if (nOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            rclLayoutParams.gravity = Gravity.CENTER_VERTICAL;

            if (Consts.ISSIMPLE) {
                a = R.mipmap.size_arc_land;
                mList.add(a);//0:圆弧形尺寸
            } else {
                a = R.mipmap.size_arc_land;
                mList.add(a);//0:圆弧形尺寸
                a = R.mipmap.size_rect_land;
                mList.add(a);//1:矩形尺寸
                a = R.mipmap.size_rect_arc_land;
                mList.add(a);//2:异形尺寸
            }
        } else {
            rclLayoutParams.gravity = Gravity.TOP;

            if (Consts.ISSIMPLE) {
                a = R.mipmap.size_arc;
                mList.add(a);//0:圆弧形尺寸
            } else {
                a = R.mipmap.size_arc;
                mList.add(a);//0:圆弧形尺寸
                a = R.mipmap.size_rect;
                mList.add(a);//1:矩形尺寸
                a = R.mipmap.size_rect_arc;
                mList.add(a);//2:异形尺寸
            }
        }
        rclView.setLayoutParams(rclLayoutParams);

        MyCustomerDrawListAdapter adapter = new MyCustomerDrawListAdapter(mContext, R.layout.item_my_customer_draw_list,
                mList);
        // Landscape uses 3 columns, so all three tiles fit on one row; portrait uses 2 columns, so
        // the third tile wraps to a second row.
        rclView.setLayoutManager(new GridLayoutManager(mContext,
                (nOrientation == Configuration.ORIENTATION_LANDSCAPE) ? 3 : 2));
        rclView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                mposition = position;
                // In test mode the handshake is skipped and machine_type keeps whatever value it
                // last had.
                if (Consts.ISTEST) {
                    handlerSend.sendEmptyMessage(1);
                } else {
                    checkIsEHLO();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The tiles are rebuilt so that their drawables and column count match the new
        // orientation.
        initRclAdapter();
    }

    @Override
    public void onClick(View v) {
        // Only the back button gets a listener in initData.
        switch (v.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;

            case R.id.iv_model:// 原型
                EventBus.getDefault().post(new Event<String>(EventCode.EVENT_TO_MODEL));
                break;
        }
    }

    /**
     * Wi-Fi and the OQUNBO kinds give a type at once. Bluetooth and serial run the timed
     * handshake: in the "7" branch, EHLO, version, extension length and the final step each wait
     * 400 ms, so about 1600 ms pass from tap to the cut screen. No connection only shows a toast.
     */
    private void checkIsEHLO() {
        switch (Consts.connectType) {
            case Consts.CONNETCT_NO:
                ToastUtil.showToast(mContext, getResources().getString(R.string.no_connect));
                break;
            case Consts.CONNETCT_WIFI:
                machine_type = 1;
                handlerSend.sendEmptyMessage(1);
                break;
            case Consts.CONNETCT_BLUE:
            case Consts.CONNETCT_SERIAL:
                if (Consts.ISTEST) {
                    machine_type = 2;
                    handlerSend.sendEmptyMessage(1);
                } else {
                    showCustomProgress();
                    // Clearing the flag before sending keeps a reply from an earlier tap from
                    // passing the check.
                    isEHLO = false;
                    sendCmd(CommandUtils.Control.MSGGEEHLO);
                    handlerSend.sendEmptyMessageDelayed(4, 400L);
                }
                break;
            case Consts.CONNETCT_OQUNBO_BLUE:
            case Consts.CONNETCT_OQUNBO_SERIAL:
                machine_type = 4;
                // A stored mini-connector flag raises the type from 4 to 5.
                if (PreferencesUtils.getBoolean(mContext, SpParam.ISCONNECTORMINI, false)) {
                    machine_type = 5;
                }
                handlerSend.sendEmptyMessage(1);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        switch (event.getCode()) {
            case EventCode.EVENT_EHLO:
                isEHLO = true;
                break;
            case EventCode.EVENT_REFRESH_VERSION:
                // The global version is replaced here, and handler step 5 reads it by prefix.
                Consts.DEVICE_VERSION = (String) event.getData();
                break;
            case EventCode.EVENT_GETEXLEN:
                // Stores the reply text as is; step 6 only checks that it is non-empty and
                // contains "-".
                exlen = (String) event.getData();
                break;
        }
    }

    /**
     * 发送蓝牙指令
     */
    public void sendCmd(CommandUtils.Control control) {
        // Overwrites the previous command in the shared Intent before broadcasting it on the
        // "android.intent.action.cmd" action.
        intentBroadcast.putExtra("cmd", control);
        sendBroadcast(intentBroadcast);
    }

}
