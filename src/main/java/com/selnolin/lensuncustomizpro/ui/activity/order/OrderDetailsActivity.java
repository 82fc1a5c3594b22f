/*
 * Shows the details of one order passed in the launching intent under "orderBean" and offers
 * actions that depend on that order's state. initView binds the views, and initData then fills
 * them from the order's fields, so initData relies on initView having run first.
 * order_business_status chooses the status text and which of the print, cut, finished-time and
 * title-right controls appear. onClick routes to the message-reply, cut and print screens, or
 * sends the business_order_cancle request. The title-right icon asks for camera permission and
 * then opens a scan screen. onResume works out that icon's visibility again from global Consts
 * flags and the order status.
 */
package com.selnolin.lensuncustomizpro.ui.activity.order;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.EmptyBean;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.bean.OrderListBean;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.selnolin.lensuncustomizpro.common.HttpIP;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.activity.model.ModelCutActivity;
import com.selnolin.lensuncustomizpro.ui.activity.print.ModelPrintActivity;
import com.selnolin.lensuncustomizpro.utils.CommonUtil;
import com.selnolin.lensuncustomizpro.utils.GlideBUtil;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class OrderDetailsActivity extends BaseBActivity {

    private static final String TAG = "OrderDetailsActivity";
    /**
     * Shared scratch holder for extras; each click branch creates a fresh Bundle before filling
     * it, so no values leak between branches.
     */
    private Bundle bundle;
    private LinearLayout llTitleBg;
    private ImageView ivBack;
    private ImageView ivModel;
    private TextView tvTitle;
    private TextView tvTitleRight;
    private ImageView ivTitleRight;
    private TextView tvOrderNoText;
    private TextView tvOrderNo;
    private ImageView ivQr;
    private TextView tvOrderStatus;
    private RoundedImageView imgOrder;
    private LinearLayout llOrderContext;
    private TextView tvDeviceModel;
    private TextView tvTemplate;
    private TextView tvPattern;
    private TextView tvCut;
    private TextView tvCompleted;
    private TextView tvStoreName;
    private TextView tvStoreAddress;
    private TextView tvStorePhone;
    private TextView timeAppointment;
    private TextView tvComment;
    private TextView tvCreateTime;
    private LinearLayout llFinishedTime;
    private TextView tvOrderFinish;
    private TextView tvPrint;
    private LinearLayout llScheduleAppointment;

    /**
     * Set once in initData from the intent. onClick, both requests and onResume read it
     * afterwards, so it must be non-null before any of them run.
     */
    public OrderListBean.DataDTO.ListDTO orderBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details_b);
        hideControlLayout();
    }

    @Override
    public void initView() {
        llTitleBg = (LinearLayout) findViewById(R.id.ll_title_bg);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivModel = (ImageView) findViewById(R.id.iv_model);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        tvOrderNoText = (TextView) findViewById(R.id.tv_order_no_text);
        tvOrderNo = (TextView) findViewById(R.id.tv_order_no);
        ivQr = (ImageView) findViewById(R.id.iv_qr);
        tvOrderStatus = (TextView) findViewById(R.id.tv_order_status);
        imgOrder = (RoundedImageView) findViewById(R.id.img_order);
        llOrderContext = (LinearLayout) findViewById(R.id.ll_order_context);
        tvDeviceModel = (TextView) findViewById(R.id.tv_device_model);
        tvTemplate = (TextView) findViewById(R.id.tv_template);
        tvPattern = (TextView) findViewById(R.id.tv_pattern);
        tvCut = (TextView) findViewById(R.id.tv_cut);
        tvCompleted = (TextView) findViewById(R.id.tv_completed);
        tvStoreName = (TextView) findViewById(R.id.tv_store_name);
        tvStoreAddress = (TextView) findViewById(R.id.tv_store_address);
        tvStorePhone = (TextView) findViewById(R.id.tv_store_phone);
        timeAppointment = (TextView) findViewById(R.id.time_appointment);
        tvComment = (TextView) findViewById(R.id.tv_comment);
        tvCreateTime = (TextView) findViewById(R.id.tv_create_time);
        llFinishedTime = (LinearLayout) findViewById(R.id.ll_finished_time);
        tvOrderFinish = (TextView) findViewById(R.id.tv_order_finish);
        tvPrint = (TextView) findViewById(R.id.tv_print);
        llScheduleAppointment = (LinearLayout) findViewById(R.id.ll_schedule_appointment);

        // The model icon in the title bar has no use on this screen, so it is hidden.
        ivModel.setVisibility(View.GONE);
        changeTitle(getResources().getString(R.string.b_orders_details));
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        tvComment.setOnClickListener(this);
        ivQr.setOnClickListener(this);
        tvCompleted.setOnClickListener(this);
        tvCut.setOnClickListener(this);
        tvPrint.setOnClickListener(this);

        // Scanning is offered only when the connection is neither of the two serial types. With a
        // serial connection the tap does nothing, even if the icon is visible.
        ivTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Consts.connectType != Consts.CONNETCT_SERIAL && Consts.connectType != Consts.CONNETCT_OQUNBO_SERIAL)
                    addTvMaterial();
            }
        });

        // Precondition: the caller must put an OrderListBean.DataDTO.ListDTO under "orderBean".
        // The fields below are read without a null check.
        orderBean = (OrderListBean.DataDTO.ListDTO) getIntent().getSerializableExtra("orderBean");
        // Only orders with status 0 trigger the extra info request. Any other status shows only
        // what the intent carried.
        if (orderBean.status == 0) {
            httpBusinessOrderInfo();
        }

        // The leading space separates the number from the label text in the layout.
        tvOrderNo.setText(" " + orderBean.order_no);
        tvDeviceModel.setText(getResources().getString(R.string.b_orders_model) + " " + orderBean.cname);
        tvTemplate.setText(getResources().getString(R.string.b_orders_drawing) + " " + orderBean.fname);

        // A null or empty pattern name means the picture came from the device, so the local-images
        // label is shown instead of a pattern name.
        if (!TextUtils.isEmpty(orderBean.gname)) {
            tvPattern.setText(getResources().getString(R.string.b_orders_pattern) + " " + orderBean.gname);
        } else {
            tvPattern.setText(getResources().getString(R.string.b_orders_pattern) + " " + getResources().getString(R.string.b_local_images));
        }

        GlideBUtil.loadImageView(mContext, orderBean.product_img, imgOrder);

        timeAppointment.setText(orderBean.order_time);

        // For example, status 1 shows the print button unless Consts.isSerial is set and hides the
        // title icon. Status 2 shows the icon and the cut button. Status 3 shows the finished-time
        // row. Any other value leaves the layout's default visibilities.
        switch (orderBean.order_business_status) {
            case 1:
                if (!Consts.isSerial) {
                    tvPrint.setVisibility(View.VISIBLE);
                }
                ivTitleRight.setVisibility(View.GONE);
                tvOrderStatus.setText(mContext.getResources().getString(R.string.b_orders_receiving));
                break;

            case 2:
                ivTitleRight.setVisibility(View.VISIBLE);
                tvOrderStatus.setText(mContext.getResources().getString(R.string.b_orders_cut));
                tvCut.setVisibility(View.VISIBLE);
                break;

            case 3:
                ivTitleRight.setVisibility(View.GONE);
                tvOrderStatus.setText(mContext.getResources().getString(R.string.b_orders_completed));
                llFinishedTime.setVisibility(View.VISIBLE);
                break;
        }

        // These fields are filled whatever the status. The completion time becomes visible only
        // through the status-3 branch above.
        tvCreateTime.setText(orderBean.create_time);
        tvOrderFinish.setText(orderBean.business_complete_time);
        tvStoreName.setText(orderBean.nick_name);
        tvStoreAddress.setText(orderBean.address);
        tvStorePhone.setText(orderBean.phone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back closes this screen through the base class's finishActivity.
            case R.id.iv_back:
                finishActivity();
                break;

            case R.id.tv_comment:
                bundle = new Bundle();
                // An empty id with the order's uid as "cid" opens the reply screen for that
                // customer rather than for one message.
                bundle.putString("id", "");
                bundle.putString("cid", orderBean.uid);
                startBundleActivity(MessageReplyDetailsActivity.class, bundle);
                break;

            // This button sends the business_order_cancle request. The cut and completed buttons
            // are hidden only when the server answers with msgcode "1".
            case R.id.tv_completed:
                httpBusinessOrderCancle();
                break;

            case R.id.tv_cut:
                // Only the first entry of category_info.info is handed to the cut screen. An empty
                // list shows the no-file toast instead.
                if (orderBean.category_info.info.size() > 0) {
                    bundle = new Bundle();
                    // The model id, its name and the order number go with the info entry so the
                    // cut screen can tie its work to this order.
                    bundle.putString("id", orderBean.cid);//模型id
                    bundle.putString("name", orderBean.cname);
                    bundle.putString("order_no", orderBean.order_no);
                    bundle.putSerializable("infoBean", orderBean.category_info.info.get(0));
                    startBundleActivity(ModelCutActivity.class, bundle);
                } else {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.no_file));
                }
                break;

            case R.id.tv_print:
                // Printing needs both the product image and the order code. If either is null or
                // empty, a toast is shown and nothing is launched.
                if (TextUtils.isEmpty(orderBean.product_img) || TextUtils.isEmpty(orderBean.order_code)) {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.no_file));
                    return;
                }

                bundle = new Bundle();
                // The whole order object is forwarded, so the print screen reads the same fields
                // shown here.
                bundle.putSerializable("orderBean", orderBean);
                startBundleActivity(ModelPrintActivity.class, bundle);
                break;
        }
    }

    /**
     * Posts the current user id from preferences and the order number. On msgcode "1" it shows a
     * success toast, posts EVENT_UPDATE_ORDER on EventBus so subscribers can refresh, and hides
     * the cut and completed buttons. Any other msgcode shows a fail toast, and all views stay as
     * they were.
     */
    private void httpBusinessOrderCancle() {
        mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/business_order_cancle", Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
        mRequest.add("order_no", orderBean.order_no);

        CallServer.getRequestInstance().add(mContext, 0, mRequest,
                new CustomHttpLensunListener<EmptyBean>(mContext, true, EmptyBean.class) {
                    @Override
                    public void doWork(EmptyBean bean, String code) {
                        if (bean.getMsgcode().equals("1")) {
                            ToastUtil.showToast(OrderDetailsActivity.this.mContext, OrderDetailsActivity.this.getResources().getString(R.string.success));
                            EventBus.getDefault().post(new Event(EventCode.EVENT_UPDATE_ORDER));
                            tvCut.setVisibility(View.GONE);
                            tvCompleted.setVisibility(View.GONE);
                        } else {
                            ToastUtil.showToast(OrderDetailsActivity.this.mContext, OrderDetailsActivity.this.getResources().getString(R.string.fail));
                        }
                    }

                    @Override
                    public void onFinally(JSONObject jo, String code, boolean isSuccess) {
                    }
                }, true, true);
    }

    /**
     * Asks for CAMERA through XXPermissions. The scan screen opens only when every requested
     * permission is granted. A permanent denial sends the user to the permission settings page,
     * and an ordinary denial does nothing.
     */
    private void addTvMaterial() {
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            toScanActivity();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            // When the user has chosen never to be asked again, the dialog cannot
                            // be shown again, so the settings page is the only remaining path.
                            XXPermissions.startPermissionActivity(mContext, permissions);
                        }
                    }
                });
    }

    /**
     * Sent only for status-0 orders. It posts the user id and order number to business_order_info.
     */
    private void httpBusinessOrderInfo() {
        try {
            mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/business_order_info", Consts.POST);

            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
            mRequest.add("order_no", orderBean.order_no);

            CallServer.getRequestInstance()
                    .add(mContext, 0, mRequest, new CustomHttpLensunListener<OrderListBean>(mContext, true, OrderListBean.class) {
                        @Override
                        public void doWork(OrderListBean reqInfo, String code) {
                            // Success is judged by code "1" alone. Only Event 0 is posted, and
                            // the views keep the intent values.
                            if (TextUtils.equals("1", code)) {
                                EventBus.getDefault().post(new Event(0));
                            }
                        }

                        @Override
                        public void onFinally(JSONObject jo, String code, boolean isSuccess) {
                            super.onFinally(jo, code, isSuccess);
                        }
                    }, true, imgOrder.isVerticalFadingEdgeEnabled());
        } catch (Exception e) {
        }
    }

    private void toScanActivity() {
        // The three null arguments leave any extra scan parameters of CommonUtil.toScanActivity
        // unset.
        CommonUtil.toScanActivity(mContext, null, null, null);
    }

    /**
     * Runs after initData and again on each return, so the icon rules are applied again every time
     * the screen comes to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Consts.ISSIMPLE is a global switch, so its current value is read on every resume rather
        // than once.
        if (Consts.ISSIMPLE) {
            ivTitleRight.setVisibility(View.GONE);
        } else {
            ivTitleRight.setVisibility(View.VISIBLE);
        }

        // This check runs after ISSIMPLE, so connectType 3 or 5 hides the icon even when ISSIMPLE is false.
        if (Consts.connectType == Consts.CONNETCT_SERIAL || Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL)
            ivTitleRight.setVisibility(View.GONE);

        // Receiving and completed orders keep the icon hidden, as initData sets it.
        if (orderBean.order_business_status == 1 || orderBean.order_business_status == 3)
            ivTitleRight.setVisibility(View.GONE);
    }
}
