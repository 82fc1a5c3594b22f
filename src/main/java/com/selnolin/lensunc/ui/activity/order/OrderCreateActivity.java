/*
 * Confirms an order for the cart items passed in the "orderList" extra and submits it to the
 * order-create endpoint. The items are listed through CreateOrderAdapter and their ids are joined
 * into one comma-separated string, while the chosen store id, name and appointment time arrive
 * through a sticky OderInfoEvent. The submit click picks one of two request paths by the stored
 * USER_RESOURCE value, and both retry failed requests through the shared requestTimes counter. On
 * success, every activity except MainActivity is closed, and then AllOrderActivity is started or,
 * on one path, an event is posted.
 */
package com.selnolin.lensunc.ui.activity.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.base.ActivityStack;
import com.selnolin.lensunc.base.BaseActivity;
import com.selnolin.lensunc.bean.EmptyBean;
import com.selnolin.lensunc.bean.cart.CartBean;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.common.HttpIP;
import com.selnolin.lensunc.common.SpParam;
import com.selnolin.lensunc.event.BLensunEvent;
import com.selnolin.lensunc.event.MainEvent;
import com.selnolin.lensunc.event.OderInfoEvent;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensunc.ui.activity.main.MainActivity;
import com.selnolin.lensunc.ui.adapter.order.CreateOrderAdapter;
import com.selnolin.lensunc.utils.EventBusUtils;
import com.selnolin.lensunc.utils.PreferencesUtils;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class OrderCreateActivity extends BaseActivity {
    private String TAG = "OrderCreateActivity";
    private LinearLayout llTitleBg;
    private ImageView ivBack;
    private TextView tvTitleLeft;
    private TextView tvTitle;
    private CheckBox tvTitleRightAll;
    private TextView tvTitleRight;
    private RecyclerView recyclerViewCreateOrder;
    private RelativeLayout rlNearbyStore;
    private TextView tvNearbyStore;
    private TextView tvSubmit;
    public List<CartBean.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Comma-separated cart item ids, sent as cart_ids. It stays empty when the list is null or
     * empty.
     */
    private String idsList = "";
    private CreateOrderAdapter adapter;
    private TextView tvStoreName;
    private ImageView imgNearbyStore;
    private String sName;
    /**
     * Store id and appointment time. Both are null until an OderInfoEvent arrives, and the regular
     * submit path refuses to send while either is null.
     */
    private String sid;
    private String time;
    /**
     * Failure count shared by both submit methods. A failed request is reissued while the count is
     * below 3, so one submit makes at most four requests before the message is shown and the count
     * returns to 0.
     */
    private int requestTimes = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sName = getIntent().getStringExtra("sName");
        setContentView(R.layout.activity_order_create);
        hideControlLayout();
    }

    @Override
    public void initView() {
        llTitleBg = findViewById(R.id.ll_title_bg);
        ivBack = findViewById(R.id.iv_back);
        tvTitleLeft = findViewById(R.id.tv_title_left);
        tvTitle = findViewById(R.id.tv_title);
        tvTitleRightAll = findViewById(R.id.tv_title_right_all);
        tvTitleRight = findViewById(R.id.tv_title_right);
        recyclerViewCreateOrder = findViewById(R.id.recyclerView_create_order);
        rlNearbyStore = findViewById(R.id.rl_nearby_store);
        tvNearbyStore = findViewById(R.id.tv_nearby_store);
        tvSubmit = findViewById(R.id.tv_submit);

        changeTitle(getResources().getString(R.string.order));
        llTitleBg.setBackgroundResource(R.color.white);
        tvStoreName = findViewById(R.id.tv_store_name);
        imgNearbyStore = findViewById(R.id.img_nearby_store);
        // The store picker row is hidden when USER_RESOURCE is "1", which matches the submit path
        // that sends a fixed store id instead of a chosen one.
        rlNearbyStore.setVisibility("1".equals(PreferencesUtils.getString(mContext, SpParam.USER_RESOURCE)) ? View.GONE : View.VISIBLE);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(OderInfoEvent event) {
        tvStoreName.setText(event.getsName());
        sid = event.getSid();
        time = event.getTime();
    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(this);
        rlNearbyStore.setOnClickListener(this);
        tvNearbyStore.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The list comes from an unchecked cast of the "orderList" extra and may be null. The
        // adapter is built with it either way, but ids are joined only for a non-empty list.
        list = (List<CartBean.DataBean.ListBean>) getIntent().getSerializableExtra("orderList");
        Log.e(TAG, "onCreate: " + new Gson().toJson(list));

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerViewCreateOrder.setLayoutManager(manager);
        adapter = new CreateOrderAdapter(this, list);
        recyclerViewCreateOrder.setAdapter(adapter);
        if (list != null && list.size() > 0)
            itemIDList();
    }

    /**
     * Joins ids in list order with no trailing comma; for example, items with ids 12, 15 and 20
     * give "12,15,20".
     */
    private void itemIDList() {
        idsList = "";
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                idsList += list.get(i).getId();
            } else {
                idsList += "," + list.get(i).getId();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_nearby_store:
            case R.id.tv_nearby_store:
                //附近门店
                Bundle b = new Bundle();
                // Passes the incoming "sureType" extra unchanged to the store picker.
                b.putString("sureType", getIntent().getStringExtra("sureType"));
                startBundleActivity(NearByStoreActivity.class, b);
                break;
            case R.id.tv_submit:
                if (idsList != null) {
                    // USER_RESOURCE "1" goes straight to setShopTvSubmit without a chosen store or
                    // time. Other users need sid and then time, in that order, before setTvSubmit
                    // runs.
                    if ("1".equals(PreferencesUtils.getString(mContext, SpParam.USER_RESOURCE))){
                        setShopTvSubmit();
                    } else {
                        if (sid != null) {
                            if (time != null) {
                                setTvSubmit();
                            } else {
                                showToast("未选择预约时间");
                            }
                        } else {
                            showToast("未选择商家");
                        }
                    }
                } else {
                    showToast("购物车未选择商品");
                }
                break;
        }
    }

    /**
     * 下单，门店 sid 固定为 1
     */
    public void setShopTvSubmit() {
        // mRequest is rebuilt on every call, so each retry sends a fresh request with the same
        // fields. sid is the constant "1" and order_time is whatever time currently holds.
        mRequest = NoHttp.createStringRequest(HttpIP.Order_Create, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(this, SpParam.USER_ID));
        mRequest.add("sheet_id", getIntent().getStringExtra("sheet_id"));
        mRequest.add("cart_ids", idsList);
        mRequest.add("sid", "1");
        mRequest.add("order_time", time);
        CallServer.getRequestInstance().add(this, 0, mRequest, new CustomHttpLensunListener<EmptyBean>(this, true, EmptyBean.class) {
            @Override
            public void doWork(EmptyBean baseBean, String code) {
                try {
                    // This path treats code "1" as success. setTvSubmit reads the code from the
                    // parsed bean instead.
                    if (TextUtils.equals("1", code)) {
                        Log.e(TAG, "doWork: " + baseBean.getMsg());
                        //关闭前面所有页面
                        ActivityStack.getScreenManager().popAllActivityExceptOne(MainActivity.class);
                        // When the IS_LENSUNB preference is set, a BLensunEvent carrying 1001 is
                        // posted instead of switching tabs and opening AllOrderActivity.
                        if (PreferencesUtils.getBoolean(mContext, "IS_LENSUNB", false)) {
                            EventBusUtils.post(new BLensunEvent<Integer>(1001));
                        } else {
                            if (MainActivity.mainActivity != null)
                                MainActivity.mainActivity.setTabSelection(5, false, false);
                            startActivity(AllOrderActivity.class);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinally(JSONObject jo, String code, boolean isSuccess) {
                super.onFinally(jo, code, isSuccess);
                // Retry trace: failures with requestTimes at 0, 1 and 2 each reissue the request
                // and raise the count. The fourth failure, at 3, shows the server's msg and resets
                // the count.
                if (!isSuccess) {
                    if (requestTimes < 3) {
                        setShopTvSubmit();
                        requestTimes++;
                    } else {
                        showToast(jo.optString("msg"));
                        requestTimes = 0;
                    }
                }
            }
        }, true, true);
    }

    /**
     * 下单
     */
    public void setTvSubmit() {
        mRequest = NoHttp.createStringRequest(HttpIP.Order_Create, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(this, SpParam.USER_ID));
        mRequest.add("sheet_id", getIntent().getStringExtra("sheet_id"));
        mRequest.add("cart_ids", idsList);
        mRequest.add("sid", sid);
        mRequest.add("order_time", time);
        CallServer.getRequestInstance().add(this, 0, mRequest, new CustomHttpLensunListener<EmptyBean>(this, true, EmptyBean.class) {
            @Override
            public void doWork(EmptyBean baseBean, String code) {
                try {
                    // Success is read from the bean's msgcode. Any other value shows the server
                    // message and keeps this screen open.
                    if (TextUtils.equals("1", baseBean.getMsgcode())) {
                        Log.e(TAG, "doWork: " + baseBean.getMsg());
                        //关闭前面所有页面
                        ActivityStack.getScreenManager().popAllActivityExceptOne(MainActivity.class);
                        // After the stack is closed, MainEvent(4) is posted, tab index 5 is
                        // selected on MainActivity when an instance exists, and AllOrderActivity
                        // is opened.
                        EventBusUtils.post(new MainEvent(4));
                        if (MainActivity.mainActivity != null)
                            MainActivity.mainActivity.setTabSelection(5, false, false);
                        startActivity(AllOrderActivity.class);
                    } else {
                        showToast(baseBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinally(JSONObject jo, String code, boolean isSuccess) {
                super.onFinally(jo, code, isSuccess);
                if (!isSuccess) {
                    // Unlike the shop path, this path shows the server msg on every failure,
                    // including retried ones, and once more when the count reaches 3.
                    showToast(jo.optString("msg"));
                    if (requestTimes < 3) {
                        setTvSubmit();
                        requestTimes++;
                    } else {
                        showToast(jo.optString("msg"));
                        requestTimes = 0;
                    }
                }
            }
        }, true, true);
    }
}
