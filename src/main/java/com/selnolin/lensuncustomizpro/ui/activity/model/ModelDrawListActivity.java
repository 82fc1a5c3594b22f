/*
 * Shows the cutting patterns for one phone model in a two-column grid. When a pattern is tapped,
 * it checks that a cutting machine answers before opening the cutting screen. The model header and
 * list come either from an order passed in the intent or from a category_info POST whose type and
 * factory_type depend on Consts.connectType. A tap in normal mode clears stringmachine_statues,
 * sends a probe command as a broadcast, and after 400 ms handlerCut reads that buffer. MyReceiver
 * and the EventBus handler fill the buffer from device replies, but only while the screen is in
 * front. Any non-empty reply opens ModelCutActivity with the chosen InfoBean; no reply shows a
 * message chosen by connection type.
 */
package com.selnolin.lensuncustomizpro.ui.activity.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.libb.tools.ScreenUtils;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.bean.InfoBean;
import com.selnolin.lensuncustomizpro.bean.ModelDetailsBean;
import com.selnolin.lensuncustomizpro.bean.OrderListBean;
import com.selnolin.lensuncustomizpro.command.CommandUtils;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.activity.testplt.PltTestDrawActivity;
import com.selnolin.lensuncustomizpro.ui.adapter.ModelDrawListAdapter;
import com.selnolin.lensuncustomizpro.utils.DeviceUtils;
import com.selnolin.lensuncustomizpro.utils.GlideBUtil;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 切割的图案列表界面
 */
public class ModelDrawListActivity extends BaseBActivity {

    private static final String TAG = "ModelDrawListActivity";
    /**
     * What value of the delayed handlerCut message that ends the 400 ms wait for a device reply
     * after a probe is sent.
     */
    private static final int MSG_CUT = 4;
    private ImageView ivBack;
    private ImageView ivModel;
    private ImageView ivScan;
    private ImageView ivLogo;
    private TextView tvVersion;
    private TextView tvType;
    private TextView tvModel;
    private ImageView ivModelImage;
    private LinearLayout llTitleBg;
    private RecyclerView rclView;
    private TextView tvNoData;

    /**
     * Model identity taken from the intent or the order. toModelCutActivity forwards all three,
     * and httpRequestData sends id as the category id. typeName stays null when the screen is
     * opened from an order.
     */
    private String id;
    private String name;
    private String typeName;
    /**
     * One broadcast intent is reused for every command, and each send overwrites its cmd extra.
     */
    private Intent intentBroadcast;
    private ModelDrawListAdapter modelDrawListAdapter;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * keeps the same reference.
     */
    private List<InfoBean> mList = new ArrayList<>();
    private ModelDetailsBean.DataBean modelDetailsBean;
    private OrderListBean.DataDTO.ListDTO orderBean;
    private Bundle bundle;
    /**
     * Item last tapped. It is kept in a field because the machine check finishes later in
     * handlerCut, which passes it on through toModelCutActivity.
     */
    private InfoBean infoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The landscape layout is used only when the requested orientation is exactly landscape;
        // unspecified, sensor or portrait requests all get the portrait layout.
        setContentView(mContext.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? R.layout.activity_model_draw_list_b_land : R.layout.activity_model_draw_list_b);
        llBottom.setBackgroundResource(R.color.background);
    }

    @Override
    public void initView() {
        llTitleBg = findViewById(R.id.ll_title_bg);
        ivBack = findViewById(R.id.iv_back);
        ivModel = findViewById(R.id.iv_model);
        ivScan = findViewById(R.id.iv_scan);
        ivLogo = findViewById(R.id.iv_logo);
        tvVersion = findViewById(R.id.tv_version);
        tvType = findViewById(R.id.tv_type);
        tvModel = findViewById(R.id.tv_model);
        ivModelImage = findViewById(R.id.iv_model_image);
        rclView = findViewById(R.id.rcl_view);
        tvNoData = findViewById(R.id.tv_no_data);
        // The model shortcut button is hidden here, though initData still gives it a click
        // listener.
        ivModel.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        intentBroadcast = new Intent();
        intentBroadcast.setAction("android.intent.action.cmd");

        ivBack.setOnClickListener(this);
        ivModel.setOnClickListener(this);

        // The adapter must exist before either branch below, since setDetails calls
        // notifyDataSetChanged on it.
        initApapter();

        // An order in the extras supplies the model and its pattern list directly, with no network
        // call and with the control layout hidden. Without an order, the id, name and type name
        // come from plain extras and the list is fetched from the server.
        orderBean = (OrderListBean.DataDTO.ListDTO) getIntent().getSerializableExtra("orderBean");
        if (orderBean == null) {
            showControlLayout();
            id = getIntent().getStringExtra("id");
            name = getIntent().getStringExtra("name");
            typeName = getIntent().getStringExtra("typeName");
            httpRequestData();
        } else {
            hideControlLayout();
            id = orderBean.cid;
            name = orderBean.cname;
            setDetails(orderBean.category_info.phone_img, orderBean.category_info.info);
        }
    }

    /**
     * Mapping traced: Bluetooth or serial gives type 2, factory 1. OQUNBO Bluetooth or serial
     * gives factory 2, and type 4 when the saved connector-mini flag is set, else 3, overriding
     * the first switch. Any other connection, such as Wi-Fi or none, gives type 1, factory 1.
     */
    private void httpRequestData() {
        int type;
        switch (Consts.connectType) {
            case Consts.CONNETCT_BLUE:
            case Consts.CONNETCT_SERIAL:
            case Consts.CONNETCT_OQUNBO_BLUE:
                type = 2;
                break;
            case Consts.CONNETCT_OQUNBO_SERIAL:
                type = 3;
                break;
            default:
                type = 1;
                break;
        }

        int factoryType;
        switch (Consts.connectType) {
            case Consts.CONNETCT_OQUNBO_BLUE:
            case Consts.CONNETCT_OQUNBO_SERIAL:
                factoryType = 2;
                break;
            default:
                factoryType = 1;
                break;
        }

        boolean isConnectorMini = PreferencesUtils.getBoolean(mContext, SpParam.ISCONNECTORMINI, false);

        mRequest = HttpConfig.noHttpRequest(HttpConfig.category_info, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
        mRequest.add("id", id);
        mRequest.add("factory_type", factoryType);
        if (factoryType == 2) {
            type = isConnectorMini ? 4 : 3;
        }
        mRequest.add("type", type);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new
                CustomHttpListener<ModelDetailsBean>(true, ModelDetailsBean.class) {
                    @Override
                    public void doWork(ModelDetailsBean baseBean, String result) {
                        // On success the header and list are filled and the no-data text is
                        // hidden. On error the text is shown and a toast appears, while the
                        // previous list stays as it was.
                        modelDetailsBean = baseBean.getData();
                        setDetails(modelDetailsBean.getPhone_img(), baseBean.getData().getInfo());
                        tvNoData.setVisibility(View.GONE);
                    }

                    @Override
                    public void doError(int what, String result) {
                        tvNoData.setVisibility(View.VISIBLE);
                        ToastUtil.showToast(mContext, getResources().getString(R.string.cut_draw_no_model));
                    }
                }, true, true);
    }

    /**
     * Sets the header image, the model name and the pattern list. A non-empty URL is loaded twice:
     * first as a bitmap to size the view, then into the view. Items whose is_uv equals 1 are
     * dropped. info must not be null, as it is iterated directly.
     */
    public void setDetails(String phone_img, List<InfoBean> info) {
        if (!TextUtils.isEmpty(phone_img)) {
            Glide.with(mContext).asBitmap().load(phone_img)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            final float width = resource.getWidth();
                            final float height = resource.getHeight();
                            ViewGroup.LayoutParams layoutParams = ivModelImage.getLayoutParams();
                            layoutParams.height = ScreenUtils.dip2px(mContext, 140);
                            // Height is fixed at 140 dp and width keeps the bitmap's aspect ratio.
                            // For example, a 600 by 1200 bitmap gives a width of 0.5 times the 140
                            // dp pixel height.
                            layoutParams.width = (int) (width / height * ScreenUtils.dip2px(mContext, 140));
                            ivModelImage.setLayoutParams(layoutParams);

                            RequestOptions options = new RequestOptions();
                            options.placeholder(R.mipmap.empty_image);
                            options.error(R.mipmap.empty_image);
                            options.dontAnimate();
                            // The second load shows the image, with a placeholder and error
                            // picture and no fade, in the view just resized.
                            Glide.with(mContext).asBitmap().load(phone_img).apply(options).into(ivModelImage);
                        }
                    });
        } else {
            // With an empty URL, the saved language picks which GlideBUtil loader receives the
            // empty path; any value other than 1, including the default 2, uses the second loader.
            String language = PreferencesUtils.getString(mContext, SpParam.LANGUAGE, "2");
            switch (language) {
                case "1":
                    GlideBUtil.loadImageViewTransDraw1(mContext, phone_img, ivModelImage);
                    break;
                case "2":
                default:
                    GlideBUtil.loadImageViewTransDraw2(mContext, phone_img, ivModelImage);
                    break;
            }
        }
        tvModel.setText(name);
        // mList is cleared and refilled rather than replaced, because the adapter holds this same
        // list.
        mList.clear();
        for (InfoBean infoBean : info) {
            if (infoBean.getIs_uv() != 1) {
                mList.add(infoBean);
            }
        }
        modelDrawListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finishActivity();
        } else if (id == R.id.iv_model) {
            EventBus.getDefault().post(new Event<String>(EventCode.EVENT_TO_MODEL));
        }
    }

    /**
     * Builds a two-column grid over mList with nested scrolling off, and routes item taps through
     * the mode flags.
     */
    private void initApapter() {
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        rclView.setLayoutManager(manager);
        rclView.setNestedScrollingEnabled(false);
        modelDrawListAdapter = new ModelDrawListAdapter(mContext, R.layout.item_model_draw_list_b, mList);
        rclView.setAdapter(modelDrawListAdapter);
        modelDrawListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                infoBean = mList.get(position);
                // An item without a film name is refused with a toast before any mode check.
                if (infoBean == null || TextUtils.isEmpty(infoBean.getFilm_name())) {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.content_empty));
                    return;
                }
                // Flags are checked in order. PLT preview opens the test draw screen with the
                // item's file path. Test mode and the UV add-sample mode skip the machine check.
                // Otherwise the account must have USER_IS_DEL equal to 1, and the machine must
                // answer cutModeStatues.
                if (Consts.ISPLTPREVIEW) {
                    bundle = new Bundle();
                    bundle.putString("url", infoBean.getFile_path());
                    startBundleActivity(PltTestDrawActivity.class, bundle);
                } else if (Consts.ISTEST) {
                    toModelCutActivity();
                } else if (Consts.IS_UV_TEST_MODE_ADD_SIMPLE) {
                    toModelCutActivity();
                } else {
                    if (Consts.USER_IS_DEL != 1) {
                        ToastUtil.showToast(mContext, getResources().getString(R.string.account_unavailable));
                        return;
                    }
                    cutModeStatues();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void toModelCutActivity() {
        bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("name", name);
        bundle.putString("typeName", typeName);
        bundle.putSerializable("infoBean", infoBean);
        startBundleActivity(ModelCutActivity.class, bundle);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessageMain(Event event) {
        // The event data is read as a String id. A delete clears file_new_path on the first item
        // with that id and redraws only that row. An add refetches the whole list from the server
        // using the current id.
        String modeTxtId = (String) event.getData();
        switch (event.getCode()) {
            case EventCode.EVENT_EDITPLT_DELETE:
                for (int i = 0; i < mList.size(); i++) {
                    if (modeTxtId.equals(mList.get(i).getId())) {
                        mList.get(i).setFile_new_path(null);
                        modelDrawListAdapter.notifyItemChanged(i);
                        break;
                    }
                }
                break;
            case EventCode.EVENT_EDITPLT_ADD:
                httpRequestData();
                break;
        }
    }

    /**
     * Collects raw device replies during one machine check. cutModeStatues replaces it before each
     * probe, MyReceiver and onEventMessage append to it, and handlerCut only tests whether it is
     * empty.
     */
    private StringBuffer stringmachine_statues;

    /**
     * 查询切割机状态
     */
    private void cutModeStatues() {
        // A fresh buffer is made before the probe so that a reply left from an earlier check
        // cannot count.
        stringmachine_statues = new StringBuffer();
        showCustomProgress();
        // Each connection type gets its own probe: Wi-Fi asks for the machine id, Bluetooth and
        // serial send the hello command, and OQUNBO links send the check command. All three then
        // wait 400 ms before handlerCut reads the buffer.
        switch (Consts.connectType) {
            case Consts.CONNETCT_NO:
                //未连接设备
                hideCustomProgress();
                ToastUtil.showToast(mContext, getResources().getString(R.string.no_connect));
                break;
            case Consts.CONNETCT_WIFI:
                sendCmdMachineID();
                handlerCut.sendEmptyMessageDelayed(MSG_CUT, 400);
                break;
            case Consts.CONNETCT_BLUE:
            case Consts.CONNETCT_SERIAL:
                sendCmd(CommandUtils.Control.MSGGEEHLO);
                handlerCut.sendEmptyMessageDelayed(MSG_CUT, 400);
                break;
            case Consts.CONNETCT_OQUNBO_BLUE:
            case Consts.CONNETCT_OQUNBO_SERIAL:
                sendCmd(CommandUtils.Control.CMDCECK);
                handlerCut.sendEmptyMessageDelayed(MSG_CUT, 400);
                break;
        }
    }

    /**
     * On MSG_CUT it hides the progress. If any reply text arrived within the 400 ms, it opens the
     * cutting screen; otherwise it shows a connection message chosen by connection type.
     */
    Handler handlerCut = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CUT:
                    hideCustomProgress();
                    String textStatues = getResources().getString(R.string.no_connect);
                    // Any non-empty content counts as an answer; the content itself is not checked
                    // here.
                    boolean hasReply = !TextUtils.isEmpty(stringmachine_statues.toString());
                    if (hasReply) {
                        toModelCutActivity();
                    } else {
                        switch (Consts.connectType) {
                            case Consts.CONNETCT_NO:
                                textStatues = getResources().getString(R.string.no_connect);
                                break;
                            case Consts.CONNETCT_WIFI:
                                textStatues = getResources().getString(R.string.check_network);
                                break;
                            case Consts.CONNETCT_BLUE:
                                textStatues = getResources().getString(R.string.bluetooth_no_connected);
                                break;
                            case Consts.CONNETCT_SERIAL:
                                textStatues = getResources().getString(R.string.no_connect);
                                break;
                            // OQUNBO links add a "device occupied" alternative to the
                            // not-connected text, so the message names both causes.
                            case Consts.CONNETCT_OQUNBO_BLUE:
                                textStatues = getResources().getString(R.string.bluetooth_no_connected) + " " +
                                        getResources().getString(R.string.custom_size_or) + " " + getResources().getString(R.string.device_occupied);
                                break;
                            case Consts.CONNETCT_OQUNBO_SERIAL:
                                textStatues = getResources().getString(R.string.no_connect) + " " +
                                        getResources().getString(R.string.custom_size_or) + " " + getResources().getString(R.string.device_occupied);
                                break;
                        }
                        ToastUtil.showToast(mContext, textStatues);
                    }
                    break;
                default:
                    hideCustomProgress();
                    break;
            }
        }
    };

    private IntentFilter filter;
    private MyReceiver receiver;
    /**
     * False between onStop and the next onResume. While it is false, the receiver and
     * onEventMessage drop device replies, so nothing is added to the buffer from the background.
     */
    private boolean isResume = true;//是否在前台

    /**
     * 获取机器码
     */
    private void sendCmdMachineID() {
        // Wi-Fi, Bluetooth and serial send the plain machine-id read. OQUNBO links reset the
        // buffer first and then send their own read command. With no connection, only a toast is
        // shown.
        switch (Consts.connectType) {
            case Consts.CONNETCT_NO:
                ToastUtil.showToast(mContext, getResources().getString(R.string.no_connect));
                break;
            case Consts.CONNETCT_WIFI:
            case Consts.CONNETCT_BLUE:
            case Consts.CONNETCT_SERIAL:
                intentBroadcast.putExtra("cmd", CommandUtils.Control.MSGMACHINEIDREAD);
                mContext.sendBroadcast(intentBroadcast);
                break;
            case Consts.CONNETCT_OQUNBO_BLUE:
            case Consts.CONNETCT_OQUNBO_SERIAL:
                stringmachine_statues = new StringBuffer();
                intentBroadcast.putExtra("cmd", CommandUtils.Control.MSGMACHINEIDREADOQUNBO);
                sendBroadcast(intentBroadcast);
                break;
        }
    }

    /**
     * 设备应答事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(Event event) {
        // Replies arriving while the activity is stopped are ignored. Both handled codes append
        // the same marker text, so either one makes the buffer non-empty and lets a pending check
        // pass; a refresh also stores the reported device number.
        if (isResume) {
            switch (event.getCode()) {
                case EventCode.EVENT_REFRESH_NUMBER:
                    if (stringmachine_statues == null) {
                        stringmachine_statues = new StringBuffer();
                    }
                    Consts.DEVICE_LOCAL_NUMBER = (String) event.getData();
                    stringmachine_statues.append("B_isEHLO");
                    break;
                case EventCode.EVENT_EHLO:
                    if (stringmachine_statues == null) {
                        stringmachine_statues = new StringBuffer();
                    }
                    stringmachine_statues.append("B_isEHLO");
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        // The receiver is created and registered only once, guarded by the null check, so repeated
        // resumes do not register it again. When DeviceUtils.ISRECEIVEREXPORTE() is true, it is
        // registered as not exported.
        try {
            //注册广播
            if (receiver == null) {
                receiver = new MyReceiver();
                filter = new IntentFilter();
                filter.addAction("android.intent.action.command");
                if (DeviceUtils.ISRECEIVEREXPORTE()) {
                    registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    registerReceiver(receiver, filter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Consts.IS_TOAST_BLUE_NOCON = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared here rather than in onPause, so replies still count while the screen is paused
        // but visible.
        isResume = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver stays registered from the first onResume until here, including while
        // stopped; isResume makes it ignore input meanwhile.
        unregisterReceiver(receiver);
        isResume = false;
    }

    /**
     * 发送命令
     *
     * @param cmd
     */
    public void sendCmd(CommandUtils.Control cmd) {
        // The same intent object is reused, so the previous cmd extra is replaced rather than
        // added to.
        intentBroadcast.putExtra("cmd", cmd);
        sendBroadcast(intentBroadcast);
    }

    /**
     * Handles command broadcasts while the activity is in front and appends each reply text to the
     * check buffer, which alone decides whether the pending check passes.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent its) {
            if (its.getAction().equals("android.intent.action.command")) {
                if (!isResume) {
                    return;
                }
                CommandUtils.Statues cmd = (CommandUtils.Statues) its.getSerializableExtra("cmd");
                String msg = its.getStringExtra("msg");
                switch (cmd) {
                    case UPDATEMACHINEID:
                        if (stringmachine_statues == null) {
                            stringmachine_statues = new StringBuffer();
                        }
                        stringmachine_statues.append(msg);
                        boolean contains = stringmachine_statues.toString().contains("CBM");
                        if (contains) {
                            // Once the buffer holds CBM and more than 10 characters, the text
                            // after the first CBM= loses its last character and becomes
                            // DEVICE_LOCAL_NUMBER. For example, XCBM=12345; splits into X and
                            // 12345; and gives 12345.
                            if (stringmachine_statues.length() > 10) {
                                String[] split = stringmachine_statues.toString().split("CBM=");
                                if (split.length > 1) {
                                    String machine_id = split[1];
                                    machine_id = machine_id.substring(0, machine_id.length() - 1);
                                    Consts.DEVICE_LOCAL_NUMBER = machine_id;
                                }
                            }
                        }
                        break;
                    case UPDATE_CHECK:
                        if (stringmachine_statues == null) {
                            stringmachine_statues = new StringBuffer();
                        }
                        stringmachine_statues.append(msg);
                        break;
                }
            }
        }
    }
}
