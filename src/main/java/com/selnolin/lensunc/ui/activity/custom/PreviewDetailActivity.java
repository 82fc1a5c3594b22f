/*
 * Shows a preview of a customized product in a full-width banner, lets the user set a quantity and
 * order notes, and then adds the item to a cart or places an order. initData reads the design
 * identifiers, sizes and saved image path from the launching intent and bundle, then requests
 * banner scenes. The banner response is shown together with the locally saved design image and,
 * when one exists, a sheet image from the app files folder. Orders go through createOrder and
 * uploadAndSubmit: the saved image is uploaded first, and the path the server returns is sent with
 * either a store order (jumpStoreSubmit) or a direct order (setTvSubmit). The two order requests
 * share the requestTimes retry counter, and isAppPrint, set by the tapped button, decides which
 * event a printing account receives after a successful order.
 */
package com.selnolin.lensunc.ui.activity.custom;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.application.MyApp;
import com.selnolin.lensunc.base.ActivityStack;
import com.selnolin.lensunc.base.BaseActivity;
import com.selnolin.lensunc.bean.EmptyBean;
import com.selnolin.lensunc.bean.OrderCreateBean;
import com.selnolin.lensunc.bean.ProductImageBean;
import com.selnolin.lensunc.bean.custom.PreviewBean;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.common.HttpIP;
import com.selnolin.lensunc.common.SpParam;
import com.selnolin.lensunc.event.BLensunEvent;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensunc.ui.activity.main.MainActivity;
import com.selnolin.lensunc.ui.activity.order.AllOrderActivity;
import com.selnolin.lensunc.ui.activity.order.NearByStoreActivity;
import com.selnolin.lensunc.ui.adapter.banner.AdapterBanner;
import com.selnolin.lensunc.utils.EventBusUtils;
import com.selnolin.lensunc.utils.FileSizeUtil;
import com.selnolin.lensunc.utils.LogUtil;
import com.selnolin.lensunc.utils.PreferencesUtils;
import com.selnolin.lensunc.utils.WUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.youth.banner.Banner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 自定义个性化——预览详情
 */

public class PreviewDetailActivity extends BaseActivity {

    private static final String TAG = "PreviewDetailActivity";
    /**
     * Filled once in initData and then passed unchanged into the order and cart requests; savePath
     * is the local design image that is decoded for the banner and uploaded as the product image.
     */
    private String cid, gid, fid, name, category_id, plt_name, width, height, category, savePath;
    private String imgName;
    /**
     * Taken from getBundle() and only handed to AdapterBanner; Bundle.getInt yields 0 for a
     * missing key, so an absent size arrives as 0.
     */
    private int backWidth, backHeight;
    private String phoneBackImg;
    private ImageView imgReturn;
    private TextView tvAddShoppingCart, tvCreateOrder;
    private TextView tvAppPrint;
    /**
     * 添加订单备注信息
     */
    private EditText etOrderNotes;
    /**
     * Banner entries from the latest successful scene response, emptied before each refill so
     * repeated responses do not pile up.
     */
    private List<String> bannerList = new ArrayList<>();

    /**
     * Order quantity, never below 1 through onClick; the cart path passes total, while createOrder
     * reads the text that onClick writes into tvNum after each tap.
     */
    public int total = 1;
    private TextView tvAdd, tvNum, tvReduction;
    private Banner banner;
    private LinearLayout llOrderContext;

    /**
     * 设备型号
     */
    private TextView tvDeviceModel;
    /**
     * 款式
     */
    private TextView tvTemplate;
    /**
     * 花样
     */
    private TextView tvPattern;
    /**
     * 数量
     */
    private TextView tvQuantity;
    /**
     * 分界线
     */
    private View view;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_preview_detail);
        hideControlLayout();
    }

    @Override
    public void initView() {
        banner = (Banner) findViewById(R.id.banner);
        imgReturn = (ImageView) findViewById(R.id.img_return);
        llOrderContext = (LinearLayout) findViewById(R.id.ll_order_context);
        tvDeviceModel = (TextView) findViewById(R.id.tv_device_model);
        tvTemplate = (TextView) findViewById(R.id.tv_template);
        tvPattern = (TextView) findViewById(R.id.tv_pattern);
        tvQuantity = (TextView) findViewById(R.id.tv_quantity);
        view = findViewById(R.id.view);
        etOrderNotes = (EditText) findViewById(R.id.et_order_notes);
        tvAddShoppingCart = (TextView) findViewById(R.id.tv_add_shopping_cart);
        tvCreateOrder = (TextView) findViewById(R.id.tv_create_order);
        tvAppPrint = (TextView) findViewById(R.id.tv_app_print);
        tvAdd = (TextView) findViewById(R.id.tv_add);
        tvNum = (TextView) findViewById(R.id.tv_num);
        tvReduction = (TextView) findViewById(R.id.tv_reduction);

        // Makes the banner a square as wide as the screen, so a 1080 px wide screen gives a 1080 x
        // 1080 banner.
        banner.getLayoutParams().width = WUtils.getScreenWidth(mContext);
        banner.getLayoutParams().height = WUtils.getScreenWidth(mContext);

        //判断打印商是否(是:隐藏 否:显示)
        if (PreferencesUtils.getBoolean(mContext, "IS_LENSUNB", false)) {
            // With the IS_LENSUNB flag set, the cart button is hidden, the order button is
            // relabeled and the app-print button appears; storing USER_RESOURCE as "1" is what
            // later makes createOrder skip store selection and use setTvSubmit.
            tvAddShoppingCart.setVisibility(View.GONE);
            tvCreateOrder.setText("PC Printing");
            tvAppPrint.setText("App Printing");
            tvAppPrint.setVisibility(View.VISIBLE);
            //设置打印商订单用户资源
            PreferencesUtils.putString(mContext, SpParam.USER_RESOURCE, "1");
        }

    }

    @Override
    public void initListener() {
        imgReturn.setOnClickListener(this);
        tvAddShoppingCart.setOnClickListener(this);
        tvCreateOrder.setOnClickListener(this);
        tvReduction.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        tvAppPrint.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Most values come from intent extras, while the back image, its size and savePath come
        // from getBundle(), so the caller must supply both.
        cid = getIntent().getStringExtra("cid");
        gid = getIntent().getStringExtra("gid");
        imgName = getIntent().getStringExtra("gidName");
        fid = getIntent().getStringExtra("fid");
        name = getIntent().getStringExtra("name");
        category_id = getIntent().getStringExtra("category_id");
        plt_name = getIntent().getStringExtra("plt_name"); //平台
        width = getIntent().getStringExtra("width");
        height = getIntent().getStringExtra("height");
        category = getIntent().getStringExtra("category");
        phoneBackImg = getBundle().getString("phone_back_img");
        backWidth = getBundle().getInt("back_width");
        backHeight = getBundle().getInt("back_height");
        savePath = getBundle().getString("savePath");
        Log.e(TAG, "=-=预览详情页面接收值:backWidth=" + backWidth +
                "\nbackHeight=" + backHeight +
                "\ncid:" + cid +
                "\ngid:" + gid +
                "\nimgName:" + imgName +
                "\nname:" + name +
                "\ncategory_id:" + category_id +
                "\nplt_name:" + plt_name);
        // TextUtils.isEmpty is true for null as well as "", so a missing category is sent to the
        // server as an empty id rather than null.
        if (!TextUtils.isEmpty(category)) {
            httpBanner(category);
        } else {
            httpBanner("");
        }

        tvDeviceModel.setText(getResources().getString(R.string.device_model) + name);
        tvTemplate.setText(getResources().getString(R.string.template) + plt_name);
        // Without a gidName extra, the pattern label falls back to the local-images string.
        if (!TextUtils.isEmpty(imgName)) {
            tvPattern.setText(getResources().getString(R.string.pattern) + imgName);
        } else {
            tvPattern.setText(getResources().getString(R.string.pattern) + getResources().getString(R.string.local_images));
        }
    }

    /**
     * Retry counter for failed order requests, shared by jumpStoreSubmit and setTvSubmit; it stays
     * between 0 and 3 and returns to 0 after a success or after the last retry.
     */
    private int requestTimes = 0;

    /**
     * 获取运营Banner
     */
    private void httpBanner(final String categoryId) {
        try {
            // Posts the category id to the preview-scene endpoint; only a response code of "1"
            // changes the banner, and any exception in the handler is printed, leaving the
            // previous banner in place.
            mRequest = NoHttp.createStringRequest(HttpIP.Preview_Scene, Consts.POST);
            mRequest.add("id", categoryId);

            CallServer.getRequestInstance().add(PreviewDetailActivity.this, 0, mRequest,
                    new CustomHttpLensunListener<PreviewBean>(this, true, PreviewBean.class) {
                        @Override
                        public void doWork(PreviewBean response, String code) {
                            try {
                                if (TextUtils.equals("1", code)) {
                                    // Clearing first makes bannerList mirror exactly the list in
                                    // this response; an empty list leaves it empty.
                                    bannerList.clear();
                                    if (response.getData().getList().size() > 0) {
                                        for (int i = 0; i < response.getData().getList().size(); i++) {
                                            bannerList.add(response.getData().getList().get(i));
                                        }
                                    }
                                    // The sheet bitmap stays null unless a sheet_id extra is
                                    // present and its file exists; for sheet_id "42" the file read
                                    // is <filesDir>/sheet_42.jpg.
                                    Bitmap tmpCusImg = null;
                                    String sheetID = getIntent().getStringExtra("sheet_id");
                                    if (!TextUtils.isEmpty(sheetID)) {
                                        File file = new File(MyApp.getInstance().getFilesDir().getPath() + File.separator + "sheet_" + sheetID + ".jpg");
                                        if (file.exists()) {
                                            tmpCusImg = BitmapFactory.decodeFile(file.getPath());
                                        }
                                    }
                                    // A new adapter is built on each successful response,
                                    // combining the banner entries, the decoded design image, the
                                    // optional sheet image and the back image with its width and
                                    // height.
                                    banner.setAdapter(new AdapterBanner(bannerList, BitmapFactory.decodeFile(savePath), tmpCusImg, phoneBackImg, backWidth, backHeight));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFinally(JSONObject jo, String code, boolean isSuccess) {
                            super.onFinally(jo, code, isSuccess);
                        }


                    }, true, false);

        } catch (
                Exception e)

        {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_return) {//返回
            finish();
        } else if (id == R.id.tv_add_shopping_cart) {//加入购物车
            // The cart button goes straight to uploadAndSubmit with type 2, which skips the image
            // upload and calls setTvAddShoppingCart.
            uploadAndSubmit(String.valueOf(total), etOrderNotes.getText().toString().trim(), 2);
        } else if (id == R.id.tv_create_order) {//下单
            // isAppPrint must be set before createOrder because setTvSubmit's success handler
            // reads it to pick the event it posts.
            isAppPrint = false;
            createOrder();
        } else if (id == R.id.tv_app_print) {
            isAppPrint = true;
            createOrder();
        } else if (id == R.id.tv_add) {
            // Adding re-enables the minus button, which is disabled once the count has reached 1.
            tvReduction.setEnabled(true);
            total++;
            tvNum.setText(total + "");
        } else if (id == R.id.tv_reduction) {
            // At 1 the minus button disables itself instead of decrementing: from 2 one tap gives
            // 1 with the button still enabled, and the next tap disables it while total stays 1.
            if (total <= 1) {
                tvReduction.setEnabled(false);
            } else {
                total--;
            }

            tvNum.setText(total + "");
        }
    }

    private void createOrder() {
        // The Bundle built below is only used when the store picker is opened; the upload paths
        // take num and remark directly.
        String num = tvNum.getText().toString().trim();
        String remark = etOrderNotes.getText().toString().trim();
        Bundle b = new Bundle();
        b.putString("sureType", "1");
        b.putString("cid", cid);
        b.putString("gid", gid);
        b.putString("gidName", imgName);
        b.putString("fid", fid);
        b.putString("num", num);
        b.putString("remark", remark);
        b.putString("name", name);
        b.putString("sheet_id", getIntent().getStringExtra("sheet_id"));
        b.putString("category_id", category_id);
        b.putString("plt_name", plt_name);
        b.putString("type", "1");
        b.putString("savePath", savePath);
        b.putString("width", String.valueOf(width));
        b.putString("height", String.valueOf(height));
        // Routing: a printing account (USER_RESOURCE "1") uses type 1, a direct order; otherwise a
        // store already saved in MainActivity.saveStoreBean leads to type 0, a store order; with
        // no saved store, the store picker opens and no upload starts.
        if ("1".equals(PreferencesUtils.getString(mContext, SpParam.USER_RESOURCE))) {//打印商账号
            uploadAndSubmit(num, remark, 1);
        } else {
            if (MainActivity.saveStoreBean != null) {
                uploadAndSubmit(num, remark, 0);
            } else {
                startBundleActivity(NearByStoreActivity.class, b);
            }
        }
    }

    /**
     * Set only in onClick, just before createOrder, and read when setTvSubmit succeeds.
     */
    private boolean isAppPrint;

    public void uploadAndSubmit(String num, String remark, int type) {
        File file = new File(savePath);
        // The two sizes are only written to the log; if getFileSize throws, the exception is
        // rethrown as a RuntimeException and no request is sent.
        String autoExpSize = FileSizeUtil.getAutoFileOrFilesSize(savePath);
        long tmpSize = 0;
        try {
            tmpSize = FileSizeUtil.getFileSize(file);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        LogUtil.d("FileSize:" + autoExpSize + "<-->" + tmpSize);
        // Type 0 uploads and then sends a store order, type 1 uploads and then sends a direct
        // order, and any other type sends the cart request; that path parses num with
        // Integer.parseInt, so num must be a decimal number.
        if (type == 0) {
            uploadProduct(num, remark, true);
        } else if (type == 1) {
            uploadProduct(num, remark, false);
        } else {
            setTvAddShoppingCart(Integer.parseInt(num), remark);
        }


    }

    private void uploadProduct(final String num, final String remark, final boolean shop) {
        // Sends the saved design file as the multipart field product_img; on code "1" the returned
        // bean.data.img path is passed on to the chosen order request, and any other code only
        // shows the server-error toast.
        mRequest = NoHttp.createStringRequest(HttpIP.UploadProduct, Consts.POST);
        mRequest.add("product_img", new File(savePath));
        CallServer.getRequestInstance().add(this, 0, mRequest, new CustomHttpLensunListener<ProductImageBean>(PreviewDetailActivity.this, true, ProductImageBean.class) {
            @Override
            public void doWork(ProductImageBean bean, String code) {
                try {
                    LogUtil.d("上传图片返回" + bean);
                    if (TextUtils.equals("1", code)) {
                        // shop is true only for type 0, so it selects the store order; false
                        // selects the direct order with the fixed sid.
                        if (shop) {
                            jumpStoreSubmit(num, remark, bean.data.img);
                        } else {
                            setTvSubmit(num, remark, bean.data.img);
                        }
                    } else {
                        showToast(getString(R.string.server_error));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinally(JSONObject jo, String code, boolean isSuccess) {
                super.onFinally(jo, code, isSuccess);
            }
        }, true, true);
    }

    public void jumpStoreSubmit(final String num, final String remark, String imagePath) {
        mRequest = NoHttp.createStringRequest(HttpIP.Order_Create_New, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(this, SpParam.USER_ID));
        mRequest.add("cart_ids", "");
        mRequest.add("sheet_id", getIntent().getStringExtra("sheet_id"));
        // sid and order_time are read from static fields in MainActivity; createOrder chooses this
        // path only when saveStoreBean is non-null, and retries keep the same type.
        mRequest.add("sid", MainActivity.saveStoreBean.getUid());
        mRequest.add("order_time", MainActivity.saveAppointTime);
        mRequest.add("cid", cid);
        mRequest.add("gid", gid);
        mRequest.add("fid", fid);
        mRequest.add("category_id", category_id);
        mRequest.add("num", num);
        mRequest.add("product_img", imagePath);
        mRequest.add("remark", remark);
        mRequest.add("width", width);
        mRequest.add("height", height);
        mRequest.add("type", WUtils.isPad(plt_name));
        // The logged size is the length of the saved design file in bytes.
        LogUtil.d("立即下单,发送打印数据给后台-----作品宽width=" + width + "---作品高height=" + height + ",图片大小=" + new File(savePath).getAbsoluteFile().length());

        CallServer.getRequestInstance().add(this, 0, mRequest, new CustomHttpLensunListener<EmptyBean>(this, true, EmptyBean.class) {
            @Override
            public void doWork(EmptyBean msg, String code) {
                try {
                    if (TextUtils.equals("1", code)) {
                        Log.e(TAG, "doWork: " + msg.getMsg());
                        // On success every activity except MainActivity is popped, the main screen
                        // is switched to tab 5 if its instance exists, and the order list opens;
                        // other codes change nothing here.
                        ActivityStack.getScreenManager().popAllActivityExceptOne(MainActivity.class);
                        if (MainActivity.mainActivity != null) {
                            MainActivity.mainActivity.setTabSelection(5, false, false);
                        }
                        startActivity(AllOrderActivity.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinally(JSONObject jo, String code, boolean isSuccess) {
                super.onFinally(jo, code, isSuccess);
                if (!isSuccess) {
                    // After a failed order request, this retries up to three more times, so there
                    // are at most four attempts. Each retry goes back through uploadAndSubmit with type
                    // 0, so the image is uploaded again before the order is re-sent. requestTimes
                    // is shared with setTvSubmit and is reset on success or when the retries run
                    // out.
                    if (requestTimes < 3) {
                        uploadAndSubmit(num, remark, 0);
                        requestTimes++;
                    } else {
                        // After the last retry the toast shows the response's msg field; optString
                        // returns "" when that field is missing.
                        showToast(jo.optString("msg"));
                        requestTimes = 0;
                    }
                } else {
                    requestTimes = 0;
                }
            }


        }, true, true);
    }

    /**
     * 立即下单httpUtils
     *
     * @param num  数量
     * @param remark 备注 订单留言
     */
    public void setTvSubmit(final String num, final String remark, String imagePath) {
        mRequest = NoHttp.createStringRequest(HttpIP.Order_Create_New, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(this, SpParam.USER_ID));
        mRequest.add("cart_ids", "");
        // Unlike the store order, sid is fixed to "1", order_time is empty, and gName and category
        // are also sent.
        mRequest.add("sid", "1");
        mRequest.add("order_time", "");
        mRequest.add("sheet_id", getIntent().getStringExtra("sheet_id"));
        mRequest.add("cid", cid);
        mRequest.add("gid", gid);
        mRequest.add("gName", imgName);
        mRequest.add("fid", fid);
        mRequest.add("category_id", category_id);
        mRequest.add("num", num);
        mRequest.add("product_img", imagePath);
        mRequest.add("remark", remark);
        mRequest.add("width", width);
        mRequest.add("height", height);
        mRequest.add("category", category);
        mRequest.add("type", WUtils.isPad(plt_name));
        LogUtil.d("=-=商家账号跳过选择商家立即下单,uid" + PreferencesUtils.getString(this, SpParam.USER_ID) +
                ",sheet_id=" + getIntent().getStringExtra("sheet_id") +
                ",sid=" + "1" +
                ",order_time=" + "''" +
                ",cid=" + cid +
                ",gid=" + gid +
                ",gName=" + imgName +
                ",fid=" + fid +
                ",category_id=" + category_id +
                ",num=" + num +
                ",remark=" + remark +
                ",width=" + width +
                ",height=" + height
        );


        LogUtil.i("onSucceed开始请求：" + "-----");
        CallServer.getRequestInstance().add(this, 0, mRequest, new CustomHttpLensunListener<OrderCreateBean>(this, true, OrderCreateBean.class) {
            @Override
            public void doWork(OrderCreateBean msg, String code) {
                try {
                    if (TextUtils.equals("1", code)) {
                        ActivityStack.getScreenManager().popAllActivityExceptOne(MainActivity.class);

                        //打印商跳转本地订单
                        if (PreferencesUtils.getBoolean(mContext, "IS_LENSUNB", false)) {

                            // For printing accounts, an app-print order that returned an order_no
                            // posts event 1004 carrying that number; otherwise event 1001 is
                            // posted with no payload. Other accounts go to the order list as the
                            // store path does.
                            if (isAppPrint && msg != null && msg.data.order_no != null) {
                                EventBusUtils.post(new BLensunEvent<>(1004, msg.data.order_no));
                            } else {
                                EventBusUtils.post(new BLensunEvent<>(1001));
                            }
                        } else {
                            if (MainActivity.mainActivity != null) {
                                MainActivity.mainActivity.setTabSelection(5, false, false);
                            }
                            startActivity(AllOrderActivity.class);
                        }
                    }
                } catch (
                        Exception e)

                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinally(JSONObject jo, String code, boolean isSuccess) {
                super.onFinally(jo, code, isSuccess);
                if (!isSuccess) {
                    // Same retry rule as the store order: up to three more attempts, each
                    // re-uploading the image through uploadAndSubmit with type 1. The counter is shared
                    // with jumpStoreSubmit and is reset on success or when the retries run out.
                    if (requestTimes < 3) {
                        uploadAndSubmit(num, remark, 1);
                        requestTimes++;
                    } else {
                        showToast(jo.optString("msg"));
                        requestTimes = 0;
                    }
                } else {
                    requestTimes = 0;
                }
            }
        }, true, true);

    }

    public void setTvAddShoppingCart(int num, String remark) {
        LogUtil.d("加入购物车width=" + width + ",height=" + height);
        // The cart request sends the design file itself under img, with an empty id, rather than a
        // path from a separate upload; on code "1" it only returns to MainActivity, and a failure
        // is not retried.
        mRequest = NoHttp.createStringRequest(HttpIP.Cart_List_Add, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(this, SpParam.USER_ID));
        mRequest.add("id", "");
        mRequest.add("sheet_id", getIntent().getStringExtra("sheet_id"));
        mRequest.add("cid", cid);
        mRequest.add("gid", gid);
        mRequest.add("fid", fid);
        mRequest.add("category_id", category_id);
        mRequest.add("num", num);
        mRequest.add("img", new File(savePath));
        mRequest.add("width", width);
        mRequest.add("height", height);
        mRequest.add("remark", remark);
        mRequest.add("type", WUtils.isPad(plt_name));
        LogUtil.d("加入购物车sheet_id=" + getIntent().getStringExtra("sheet_id"));
        CallServer.getRequestInstance().add(this, 0, mRequest, new CustomHttpLensunListener<EmptyBean>(this, true, EmptyBean.class) {
            @Override
            public void doWork(EmptyBean msg, String code) {
                try {
                    if (TextUtils.equals("1", code)) {
                        Log.e(TAG, "doWork: " + msg.getMsg());
                        ActivityStack.getScreenManager().popAllActivityExceptOne(MainActivity.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinally(JSONObject jo, String code, boolean isSuccess) {
                super.onFinally(jo, code, isSuccess);
            }
        }, true, true);
    }


}
