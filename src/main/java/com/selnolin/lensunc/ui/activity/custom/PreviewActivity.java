/*
 * Shows a design the user has made as a square carousel of scene images, and from there lets the
 * user share it, upload it as a saved work, open a detail page, or upload it and create an order.
 * initView reads the back image, its size and the local save path from the bundle, and sets which
 * buttons show from the "IS_LENSUNB" preference. initData reads the intent extras and then loads
 * the carousel, first fetching a back image from the server when none came in the bundle. The two
 * order buttons set the isAppPrint field and start the chain uploadImage then setTvSubmit; the
 * order callback reads that field to pick which event to post. Fields filled at start-up are read
 * by every later request and by the bundle passed on to PreviewDetailActivity.
 */
package com.selnolin.lensunc.ui.activity.custom;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.mob.MobSDK;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.application.MyApp;
import com.selnolin.lensunc.base.ActivityStack;
import com.selnolin.lensunc.base.BaseActivity;
import com.selnolin.lensunc.bean.OrderCreateBean;
import com.selnolin.lensunc.bean.ProductImageBean;
import com.selnolin.lensunc.bean.custom.ChoosePatternDetailsBean;
import com.selnolin.lensunc.bean.custom.PreviewBean;
import com.selnolin.lensunc.bean.picture.UploadBean;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.common.HttpIP;
import com.selnolin.lensunc.common.SpParam;
import com.selnolin.lensunc.event.BLensunEvent;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensunc.ui.activity.main.MainActivity;
import com.selnolin.lensunc.ui.activity.order.AllOrderActivity;
import com.selnolin.lensunc.ui.adapter.banner.AdapterBanner;
import com.selnolin.lensunc.ui.views.RoundAngleImageView;
import com.selnolin.lensunc.utils.EventBusUtils;
import com.selnolin.lensunc.utils.LogUtil;
import com.selnolin.lensunc.utils.PreferencesUtils;
import com.selnolin.lensunc.utils.WUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.youth.banner.Banner;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Handles every button click itself in onClick, and uses the inherited mRequest for every network
 * call, so each new request replaces the field's earlier value.
 */
public class PreviewActivity extends BaseActivity {

    private static final String TAG = "PreviewActivity";

    private LinearLayout llTitleBg;
    private ImageView ivBack;
    private TextView tvTitleLeft;
    private TextView tvTitle;
    private CheckBox tvTitleRightAll;
    private TextView tvTitleRight;
    private RoundAngleImageView previewImg;
    private Banner banner;
    private LinearLayout llImg;
    private TextView tvShare;
    private TextView tvSaveWork;
    private TextView tvSubmit;
    private TextView tvCreateOrder;
    /**
     * Holds the scene image entries for the carousel; httpBanner clears it before each refill, so
     * a repeated response does not stack duplicates.
     */
    private List<String> bannerList = new ArrayList<>();
    private String fileName = "";
    public static Bitmap mBitmap;
    private String cid;
    private String gid;
    private String imgName;
    private String fid;
    private String name;
    private String category_id;
    private String plt_name;
    private String width;
    private String height;
    private String category;
    /**
     * The back image URL and its pixel size come from the bundle, or from getImg_main when the
     * bundle has no URL; they go to AdapterBanner and are passed on to the detail page.
     */
    private String phoneBackImg;
    private int backWidth;
    private int backHeight;
    /**
     * Path of the locally saved design image: it is decoded for the carousel and for sharing, and
     * is the file sent by both upload requests.
     */
    private String savePath;
    private TextView tvAppPrint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_preview);

        // Posts the plain String "hideDIY" on the default EventBus, so any subscriber that takes a
        // String gets it.
        hideControlLayout();
        EventBus.getDefault().post("hideDIY");
    }

    @Override
    public void initView() {
        llTitleBg = (LinearLayout) findViewById(R.id.ll_title_bg);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitleLeft = (TextView) findViewById(R.id.tv_title_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitleRightAll = (CheckBox) findViewById(R.id.tv_title_right_all);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        previewImg = (RoundAngleImageView) findViewById(R.id.preview_img);
        banner = (Banner) findViewById(R.id.banner);
        llImg = (LinearLayout) findViewById(R.id.ll_img);
        tvShare = (TextView) findViewById(R.id.tv_share);
        tvSaveWork = (TextView) findViewById(R.id.tv_save_work);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvCreateOrder = (TextView) findViewById(R.id.tv_create_order);
        tvAppPrint = (TextView) findViewById(R.id.tv_app_print);

        // Bundle.getString gives null for a missing key and getInt gives 0, so a missing back
        // image leaves phoneBackImg null and both sizes 0, which sends initData to the fetch
        // branch.
        phoneBackImg = getBundle().getString("phone_back_img");
        backWidth = getBundle().getInt("back_width");
        backHeight = getBundle().getInt("back_height");
        savePath = getBundle().getString("savePath");

        llTitleBg.setBackgroundResource(R.color.white);
        changeTitle(getResources().getString(R.string.preview));

        fileName = "";
        // Makes the carousel square at the screen width: on a 1080-pixel-wide screen it is 1080 by
        // 1080.
        banner.getLayoutParams().height = WUtils.getScreenWidth(mContext);
        banner.getLayoutParams().width = WUtils.getScreenWidth(mContext);
        LogUtil.d("initView: banner-height=" + WUtils.getScreenWidth(mContext));

        // INVISIBLE hides the share button but keeps its space in the row, unlike GONE.
        if (PreferencesUtils.getBoolean(mContext, "IS_LENSUNB", false)) {
            findViewById(R.id.tv_share).setVisibility(View.INVISIBLE);
        }

        tvSaveWork.setVisibility(PreferencesUtils.getBoolean(mContext, "IS_LENSUNB", false) ? View.INVISIBLE : View.VISIBLE);

        // When the preference is true, the single submit button is removed and the two order
        // buttons are shown, labelled with "PC " and "APP " before the same string; otherwise only
        // submit shows.
        if (PreferencesUtils.getBoolean(mContext, "IS_LENSUNB", false)) {
            tvSubmit.setVisibility(View.GONE);
            tvCreateOrder.setText("PC " + getResources().getString(R.string.orders_contact_print));
            tvAppPrint.setText("APP " + getResources().getString(R.string.orders_contact_print));
            tvCreateOrder.setVisibility(View.VISIBLE);
            tvAppPrint.setVisibility(View.VISIBLE);
        } else {
            tvSubmit.setVisibility(View.VISIBLE);
            tvCreateOrder.setVisibility(View.GONE);
            tvAppPrint.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvSaveWork.setOnClickListener(this);
        tvCreateOrder.setOnClickListener(this);
        tvAppPrint.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Each missing extra is null; width and height stay strings and are sent unchanged in the
        // order request.
        cid = getIntent().getStringExtra("cid");
        gid = getIntent().getStringExtra("gid");
        imgName = getIntent().getStringExtra("gidName");
        fid = getIntent().getStringExtra("fid");
        name = getIntent().getStringExtra("name");
        category_id = getIntent().getStringExtra("category_id");
        plt_name = getIntent().getStringExtra("plt_name");
        width = getIntent().getStringExtra("width");
        height = getIntent().getStringExtra("height");
        category = getIntent().getStringExtra("category");

        Log.e(TAG, "initData: cid:" + cid + "gid" + gid + "fid:" + fid
                + "name:" + name + "width:" + width + "height:" + height);

        LogUtil.d("=-=预览页面接收值,width=" + width + "\n" +
                "cid=" + cid + "\n" +
                "gid=" + gid + "\n" +
                "gidName=" + imgName + "\n" +
                "fid=" + fid + "\n" +
                "name=" + name + "\n" +
                "plt_name=" + plt_name + "\n" +
                "category_id=" + category_id + "\n" +
                "height=" + height + "\n" +
                "category=" + category + "\n" +
                "phone_back_img=" + phoneBackImg + "\n" +
                "back_width=" + backWidth + "\n" +
                "back_height=" + backHeight);

        // initData depends on phoneBackImg having been read in initView: an empty or null URL
        // triggers a server fetch, and the carousel loads only after that request ends.
        if (TextUtils.isEmpty(phoneBackImg)) getImg_main();
        else
            initBanner();
    }

    /**
     * Asks the category endpoint for the fixed name "iphone6plus" and copies the back image URL,
     * width and height only when the code is "1" and every level of the response is non-null; any
     * exception is swallowed and the bundle values stay.
     */
    private void getImg_main() {
        mRequest = NoHttp.createStringRequest(HttpIP.Custom_Category, Consts.POST);
        mRequest.add("name", "iphone6plus");
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<ChoosePatternDetailsBean>(mContext, true, ChoosePatternDetailsBean.class) {
            @Override
            public void doWork(ChoosePatternDetailsBean result, String code) {
                try {
                    if (TextUtils.equals("1", code)) {
                        if (result != null && result.getData() != null && result.getData().getBg_img() != null) {
                            ChoosePatternDetailsBean.DataBean.BgImgBean bg_img = result.getData().getBg_img();
                            phoneBackImg = bg_img.getUrl();
                            backWidth = bg_img.getWidth();
                            backHeight = bg_img.getHeight();
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFinally(JSONObject jsonObject, String code, boolean isSuccess) {
                super.onFinally(jsonObject, code, isSuccess);
                // Runs initBanner whether or not the request succeeded, so the carousel always
                // loads, with the fetched back image or with the bundle values.
                initBanner();
            }
        }, true, true);
    }

    private void initBanner() {
        // A null or empty category is sent as an empty id rather than null.
        if (!TextUtils.isEmpty(category)) httpBanner(category);
        else httpBanner("");
    }

    /**
     * Requests the scene images for the category and, on code "1", builds the carousel adapter
     * from the scene list, the decoded design image, an optional sheet image and the back image
     * data; any exception while building is logged and the carousel is left without an adapter.
     */
    private void httpBanner(String categoryId) {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.Preview_Scene, Consts.POST);
            mRequest.add("id", categoryId);
            CallServer.getRequestInstance().add(PreviewActivity.this, 0, mRequest, new CustomHttpLensunListener<PreviewBean>(PreviewActivity.this, true, PreviewBean.class) {
                @Override
                public void doWork(PreviewBean result, String code) {
                    try {
                        if (TextUtils.equals("1", code)) {
                            bannerList.clear();
                            if (result.getData().getList().size() > 0) {
                                for (int i = 0; i < result.getData().getList().size(); i++) {
                                    bannerList.add(result.getData().getList().get(i));
                                }
                            }

                            Bitmap sheetBitmap = null;
                            // The sheet image is read from the app's files directory as "sheet_"
                            // plus the id plus ".jpg": sheet_id "12" gives filesDir/sheet_12.jpg.
                            // With no id or no file, the adapter gets a null sheet bitmap.
                            String sheetId = getIntent().getStringExtra("sheet_id");
                            if (!TextUtils.isEmpty(sheetId)) {
                                File sheetFile = new File(MyApp.getInstance().getFilesDir().getPath()
                                        + File.separator + "sheet_" + sheetId + ".jpg");
                                LogUtil.d("保存的sheetFile.exists?" + sheetFile.exists());
                                if (sheetFile.exists())
                                    sheetBitmap = BitmapFactory.decodeFile(sheetFile.getPath());
                            }

                            // BitmapFactory.decodeFile returns null when the file is missing or
                            // can't be decoded, so the adapter can get a null design bitmap.
                            Bitmap drawableTop = BitmapFactory.decodeFile(savePath);
                            LogUtil.d("保存到本地的DIY图片file.exists = " + (new File(savePath).exists()) + ",savePath = " + savePath);
                            banner.setAdapter(new AdapterBanner(bannerList, drawableTop, sheetBitmap, phoneBackImg, backWidth, backHeight));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.d("展示轮播图" + e.getLocalizedMessage());
                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String code, boolean isSuccess) {
                    super.onFinally(jsonObject, code, isSuccess);

                }
            }, true, false);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                //跳转至预览详情页面并传值
                Bundle bundle = new Bundle();
                bundle.putString("cid", cid);
                bundle.putString("gid", gid);
                bundle.putString("gidName", imgName);
                bundle.putString("fid", fid);
                bundle.putString("sheet_id", getIntent().getStringExtra("sheet_id"));
                bundle.putString("name", name);
                bundle.putString("category_id", category_id);
                bundle.putString("plt_name", plt_name);
                bundle.putString("width", String.valueOf(width));
                bundle.putString("height", String.valueOf(height));
                bundle.putString("category", category);
                bundle.putString("phone_back_img", phoneBackImg);
                bundle.putInt("back_width", backWidth);
                bundle.putInt("back_height", backHeight);
                bundle.putString("savePath", savePath);
                Log.e(TAG, "=-=跳转预览详情页携带值: width=" + width + "\n" +
                        "height=" + height + "\n" +
                        "back_width=" + backWidth + "\n" +
                        "back_height=" + backHeight + "\n" +
                        "sheet_id=" + getIntent().getStringExtra("sheet_id") + "\n" +
                        "cid:" + cid + "\n" +
                        "gid:" + gid + "\n" +
                        "imgName:" + imgName + "\n" +
                        "name:" + name + "\n" +
                        "category_id:" + category_id + "\n" +
                        "plt_name:" + plt_name);
                startBundleActivity(PreviewDetailActivity.class, bundle);

                break;
            case R.id.tv_share:
                shareFaceBook();
                break;

            case R.id.tv_save_work:
                // num is 1 because the request carries exactly one file part, pic_1.
                saveWork(1);
                break;

            case R.id.tv_create_order:
                // isAppPrint must be set before uploadAndSubmit(). The order-create callback reads it
                // much later to choose between event 1004 and 1001.
                isAppPrint = false;
                uploadAndSubmit();
                break;

            case R.id.tv_app_print:
                // Marks the order as an app print before the upload starts; see the order
                // callback.
                isAppPrint = true;
                uploadAndSubmit();
                break;
        }
    }

    /**
     * Uploads the saved design under the user id with type 1; only a code of "1" closes this page,
     * and any other code leaves the user on the preview.
     */
    private void saveWork(int num) {
        mRequest = NoHttp.createStringRequest(HttpIP.Upload_File, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(PreviewActivity.this, SpParam.USER_ID));
        mRequest.add("type", 1);
        mRequest.add("num", num);
        mRequest.add("pic_1", new File(savePath));
        CallServer.getRequestInstance().add(PreviewActivity.this, 0, mRequest, new CustomHttpLensunListener<UploadBean>(PreviewActivity.this, true, UploadBean.class) {
            @Override
            public void doWork(UploadBean result, String code) {
                try {
                    if (TextUtils.equals("1", code)) {
                        Log.e(TAG, "doWork: " + result.getMsg());
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinally(JSONObject jsonObject, String code, boolean isSuccess) {
                super.onFinally(jsonObject, code, isSuccess);

            }
        }, true, true);
    }

    /**
     * Shares straight to Facebook with the design image, or with the app logo when savePath is
     * empty; the callbacks only log the outcome.
     */
    public void shareFaceBook() {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(getString(R.string.share_text));
        oks.setText(getString(R.string.share_text));

        Bitmap shareBitmap;
        // A non-empty path whose file can't be decoded still gives a null bitmap here, and the
        // logo is not used in that case.
        if (!TextUtils.isEmpty(savePath)) shareBitmap = BitmapFactory.decodeFile(savePath);
        else shareBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.applogo);
        oks.setImageData(shareBitmap);
        oks.setUrl("https://play.google.com/store/apps/details?id=com.selnolin.lensunc");

        oks.setPlatform(Facebook.NAME);

        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                LogUtil.d("分享onComplete");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                throwable.printStackTrace();
                LogUtil.d("分享onError,"+throwable.getLocalizedMessage());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                LogUtil.d("分享onCancel");
            }
        });

        // Shows the share UI with the MobSDK context rather than this activity.
        oks.show(MobSDK.getContext());
    }

    /**
     * Written only by onClick just before an upload starts, and read only in the order-create
     * callback, so it holds the choice made by the last order button tapped.
     */
    private boolean isAppPrint;

    /**
     * Both order buttons share this entry point; the only difference between them is the
     * isAppPrint value set just before.
     */
    private void uploadAndSubmit() {
        uploadImage(new File(savePath));
    }

    /**
     * Posts the design file as product_img; a code other than "1" or an exception stops the chain
     * here, and no order request is sent.
     */
    private void uploadImage(File file) {
        mRequest = NoHttp.createStringRequest(HttpIP.UploadProduct, Consts.POST);
        mRequest.add("product_img", file);
        CallServer.getRequestInstance().add(PreviewActivity.this, 0, mRequest, new CustomHttpLensunListener<ProductImageBean>(PreviewActivity.this, true, ProductImageBean.class) {
            @Override
            public void doWork(ProductImageBean result, String code) {
                try {
                    LogUtil.d("上传图片返回" + result);
                    if (TextUtils.equals("1", code)) {
                        // The order is created only after the upload reports code "1". The
                        // returned image URL becomes product_img.
                        setTvSubmit(result.data.img);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinally(JSONObject jsonObject, String code, boolean isSuccess) {
                super.onFinally(jsonObject, code, isSuccess);

            }
        }, true, true);
    }

    /**
     * Creates a single-item order for the uploaded image, with sid fixed at "1", empty cart_ids,
     * order_time and remark, num 1, and type taken from WUtils.isPad(plt_name); the other fields
     * come from the intent extras read in initData.
     */
    public void setTvSubmit(String url) {
        //跳过商家
        mRequest = NoHttp.createStringRequest(HttpIP.Order_Create_New, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(this, SpParam.USER_ID));
        mRequest.add("cart_ids", "");
        mRequest.add("sid", "1");
        mRequest.add("order_time", "");
        // sheet_id is read again from the intent, as in httpBanner and onClick, because it is
        // never stored in a field.
        mRequest.add("sheet_id", getIntent().getStringExtra("sheet_id"));
        mRequest.add("cid", cid);
        mRequest.add("gid", gid);
        mRequest.add("gName", imgName);
        mRequest.add("fid", fid);
        mRequest.add("category_id", category_id);
        mRequest.add("num", 1);
        mRequest.add("product_img", url);
        mRequest.add("remark", "");
        mRequest.add("width", width);
        mRequest.add("height", height);
        mRequest.add("category", category);
        mRequest.add("type", WUtils.isPad(plt_name));

        LogUtil.d("=-=商家账号跳过选择商家立即下单,uid" + PreferencesUtils.getString(PreviewActivity.this, SpParam.USER_ID) +
                ",sheet_id=" + getIntent().getStringExtra("sheet_id") + ",sid=1,order_time=''" +
                ",cid=" + cid + ",gid=" + gid + ",gName=" + imgName +
                ",fid=" + fid + ",category_id=" + category_id + ",width=" + width +
                ",height=" + height);

        LogUtil.i("onSucceed开始请求：-----");
        CallServer.getRequestInstance().add(PreviewActivity.this, 0, mRequest, new CustomHttpLensunListener<OrderCreateBean>(PreviewActivity.this, true, OrderCreateBean.class) {
            @Override
            public void doWork(OrderCreateBean orderCreateBean, String code) {
                try {
                    if (TextUtils.equals("1", code)) {
                        // On success every activity but MainActivity is closed first, so this page
                        // and the screens before it are gone before the event is posted or the
                        // order list opens.
                        ActivityStack.getScreenManager().popAllActivityExceptOne(MainActivity.class);
                        if (PreferencesUtils.getBoolean(PreviewActivity.this.mContext, "IS_LENSUNB", false)) {
                            // Event 1004 needs all three conditions: for example isAppPrint true
                            // with order_no "A1" posts 1004 carrying "A1", but isAppPrint true
                            // with a null order_no falls back to 1001 with no order number.
                            if (isAppPrint && orderCreateBean != null && orderCreateBean.data.order_no != null)
                                EventBusUtils.post(new BLensunEvent<>(1004, orderCreateBean.data.order_no));
                            else EventBusUtils.post(new BLensunEvent<>(1001));
                        } else {
                            // When the preference is false, MainActivity's tab 5 is selected if
                            // its static instance exists, and the order list is then opened from
                            // this activity.
                            if (MainActivity.mainActivity != null)
                                MainActivity.mainActivity.setTabSelection(5, false, false);
                            PreviewActivity.this.startActivity(AllOrderActivity.class);
                        }
                    } else {
                        // A code other than "1" shows the server message. A null bean throws here,
                        // and the catch only logs it.
                        showToast(orderCreateBean.msg);
                    }
                } catch (
                        Exception e)

                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinally(JSONObject jsonObject, String code, boolean isSuccess) {
                super.onFinally(jsonObject, code, isSuccess);

            }
        }, true, true);

    }

}
