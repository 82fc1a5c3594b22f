/*
 * Shows one store passed in the intent bundle, lets the user pick an appointment date and two-hour
 * slot in a bottom dialog, and then confirms according to how the screen was opened. initData
 * reads the store bean and, unless the "tag" extra is "main", the order fields from the intent.
 * The confirm button has three outcomes: storing the choice on MainActivity statics and posting
 * MainEvent(3), posting order-info events, or uploading the work image and creating an order.
 * uploadImage's success callback passes the returned image path to setTvSubmit, whose failure
 * callback restarts the upload while requestTimes allows. The confirm button does nothing but show
 * a toast until the dialog has written a time into tvTime.
 */
package com.selnolin.lensunc.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.base.ActivityStack;
import com.selnolin.lensunc.base.BaseActivity;
import com.selnolin.lensunc.bean.EmptyBean;
import com.selnolin.lensunc.bean.ProductImageBean;
import com.selnolin.lensunc.bean.order.ChooseStoreBean;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.common.HttpIP;
import com.selnolin.lensunc.common.SpParam;
import com.selnolin.lensunc.event.MainEvent;
import com.selnolin.lensunc.event.OderInfoEvent;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensunc.ui.activity.main.MainActivity;
import com.selnolin.lensunc.ui.activity.me.ContactStoreActivity;
import com.selnolin.lensunc.ui.views.picker.PickerScrollView;
import com.selnolin.lensunc.ui.views.picker.Pickers;
import com.selnolin.lensunc.utils.CommonUtil;
import com.selnolin.lensunc.utils.EventBusUtils;
import com.selnolin.lensunc.utils.GlideUtil;
import com.selnolin.lensunc.utils.LogUtil;
import com.selnolin.lensunc.utils.MapUtils;
import com.selnolin.lensunc.utils.MyDialog;
import com.selnolin.lensunc.utils.PreferencesUtils;
import com.selnolin.lensunc.utils.WUtils;
import com.yanzhenjie.nohttp.NoHttp;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ChooseStoreActivity extends BaseActivity {
    private static final String TAG = "ChooseStoreActivity";
    private LinearLayout llTitleBg;
    private ImageView ivBack;
    private ImageView imgStore;
    private TextView tvTitleLeft, tvTitle, tvTitleRight, tvStoreName, tvDistance, tvMap,tvStoreAddress;
    private ImageView imgPhone;
    private TextView tvComment, tvTimeAppointment;
    private TextView tvSure;
    private TextView tvTime;    //时间
    /**
     * Picker values, given defaults each time the dialog opens and overwritten by each picker's
     * select listener; the dialog's confirm button joins them into the text of tvTime.
     */
    private String year, month, day, time;
    private CheckBox tvTitleRightAll;
    private TextView tvStoreTime, tvPhone, tvNoPrintHint;
    /**
     * Store chosen on the previous screen, read from the bundle key "storeInfo" without a null
     * check, so every handler below assumes it is present.
     */
    private ChooseStoreBean.DataBean.ListBean listBean;
    /**
     * Only whether it is null matters: null makes confirm post events and finish, any value makes
     * confirm upload the image and create an order.
     */
    private String sureType;
    /**
     * Order fields copied from intent extras in initData; on the "main" path none of them are
     * read, so they all stay null.
     */
    private String cid, gid, fid, category_id,imgName, sheet_id,plt_name,name,num,remark,height,width;
    /**
     * Used both as the file uploaded in uploadImage and for the file size logged in setTvSubmit.
     */
    private String savePath;    //打印的图片路径
    /**
     * Shared by the whole retry chain; it is reset only after the retries run out, never on
     * success.
     */
    private int requestTimes = 0;   //请求索引，最多3次请求
    /**
     * Checked in both initData and onClick, so it decides the button label as well as which
     * confirm branch runs.
     */
    private String pageTag;  //首页立即定制进来时为"main"

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_store);
        hideControlLayout();
    }

    @Override
    public void initView() {
        llTitleBg = (LinearLayout) findViewById(R.id.ll_title_bg);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitleLeft = (TextView) findViewById(R.id.tv_title_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitleRightAll = (CheckBox) findViewById(R.id.tv_title_right_all);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        tvMap = (TextView) findViewById(R.id.tv_map);
        imgPhone = (ImageView) findViewById(R.id.img_phone);
        tvComment = (TextView) findViewById(R.id.tv_comment);
        tvTimeAppointment = (TextView) findViewById(R.id.tv_time_appointment);
        tvStoreName = (TextView) findViewById(R.id.tv_store_name);
        tvDistance = (TextView) findViewById(R.id.tv_distance);
        tvStoreAddress = (TextView) findViewById(R.id.tv_store_address);
        tvStoreTime = (TextView) findViewById(R.id.tv_store_time);
        tvPhone = (TextView) findViewById(R.id.tv_phone);

        changeTitle(getResources().getString(R.string.choose_store));
        llTitleBg.setBackgroundResource(R.color.white);
        imgStore = (ImageView) findViewById(R.id.img_store);

        tvTime = (TextView) findViewById(R.id.tv_time);
        tvSure = (TextView) findViewById(R.id.tv_sure);
        tvNoPrintHint=(TextView)findViewById(R.id.tv_no_print_hint);//不打印提示
    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(this);
        tvTimeAppointment.setOnClickListener(this);
        tvMap.setOnClickListener(this);
        imgPhone.setOnClickListener(this);
        tvComment.setOnClickListener(this);

        tvSure.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // A missing "storeInfo" entry leaves listBean null and the next line throws.
        listBean = (ChooseStoreBean.DataBean.ListBean) getBundle().getSerializable("storeInfo");  //选择的门店数据
        tvStoreName.setText(listBean.getStore_name());
        tvDistance.setText(listBean.getDistance());
        tvStoreAddress.setText(listBean.getCity());
        // A printer flag of "1" enables the confirm button and hides the hint; any other value,
        // null included, disables the button and shows the no-print text, so no confirm branch can
        // run for such a store.
        tvSure.setBackgroundResource("1".equals(listBean.getIs_printer()) ? R.drawable.anniu1 : R.drawable.anniu23);
        tvSure.setEnabled("1".equals(listBean.getIs_printer()));
        tvNoPrintHint.setVisibility("1".equals(listBean.getIs_printer()) ?View.GONE:View.VISIBLE);
        tvNoPrintHint.setText("1".equals(listBean.getIs_printer()) ?"":getString(R.string.no_print_hint));
        // Business hours and week days are shown on two lines of one view.
        tvStoreTime.setText(listBean.getBusiness_time() + "\n" + listBean.getWeek_time());

        tvPhone.setText("Tel:" + listBean.getPhone());

        GlideUtil.loadImageView(mContext, listBean.getImg(), imgStore);

        //首页点立即定制到选择门店  预约时间后块文字
        pageTag = getIntent().getStringExtra("tag");    //"main"为首页
        // The null check comes first because the "tag" extra is absent when this screen is opened
        // from an order flow.
        if (pageTag != null && pageTag.equals("main")) {
            tvSure.setText(getString(R.string.custom));
        } else {
            // Every extra is read as a String, so numeric values such as num, width and height are
            // passed to the server exactly as the caller put them.
            sureType = getIntent().getStringExtra("sureType");
            cid = getIntent().getStringExtra("cid");
            gid = getIntent().getStringExtra("gid");
            imgName=getIntent().getStringExtra("gidName");
            fid = getIntent().getStringExtra("fid");
            name = getIntent().getStringExtra("name");
            category_id = getIntent().getStringExtra("category_id");
            sheet_id = getIntent().getStringExtra("sheet_id");
            plt_name = getIntent().getStringExtra("plt_name");
            num = getIntent().getStringExtra("num");
            remark = getIntent().getStringExtra("remark");
            width = getIntent().getStringExtra("width");
            height = getIntent().getStringExtra("height");
            savePath = getIntent().getStringExtra("savePath");
            Log.e(TAG, "onClick: cid:" + cid + "gid:" + gid+"imgName:"+imgName+"name:"+name+"category_id:"+category_id+"plt_name:"+plt_name);
            // The label follows the same sureType test that onClick uses to choose between posting
            // events and creating an order.
            if (sureType == null) {
                tvSure.setText(getResources().getString(R.string.sure));
            } else {
                tvSure.setText(getResources().getString(R.string.immediately_order));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // All clicks arrive here because initListener registered this activity as the listener for
        // each view.
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_time_appointment) {
            //预约时间
            showPopupWindow();
        } else if (id == R.id.tv_map) {
            //地图
            MapUtils.startGuide(this,listBean.getLat(),listBean.getLng());
        } else if (id == R.id.img_phone) {
            //打电话
            CommonUtil.callPhone(this, listBean.getPhone().trim());
        } else if (id == R.id.tv_comment) {
            // The store uid is turned into a string with "" + so it can travel as a String extra
            // named "sid".
            Intent intent = new Intent(mContext, ContactStoreActivity.class);
            intent.putExtra("name", listBean.getStore_name());
            intent.putExtra("phone", listBean.getPhone().trim());
            intent.putExtra("sid", "" + listBean.getUid());
            mContext.startActivity(intent);
        } else if (id == R.id.tv_sure) {
            // tvTime stays empty until the dialog's confirm button writes to it, which is what the
            // empty check below relies on.
            String s = tvTime.getText().toString().trim();
            if (!TextUtils.isEmpty(s)) {
                //如果是从首页点立即定制过来的
                if (pageTag != null && pageTag.equals("main")) {
                    // The store and the appointment text are handed over through static fields on
                    // MainActivity; MainEvent(3) is posted afterwards so a receiver already finds
                    // them set.
                    MainActivity.saveStoreBean=listBean;    //将选中门店的数据存储
                    MainActivity.saveAppointTime=s;
                    //把选择的门店信息传到定制页面
                    EventBus.getDefault().post(new MainEvent(3));
                    finish();
                } else {
                    if (sureType == null) {
                        // Two events go out: the plain string "makeOrderSuccess" and an
                        // OderInfoEvent holding the store uid, the appointment text and the store
                        // name, in that order.
                        EventBusUtils.post("makeOrderSuccess");
                        EventBusUtils.post(new OderInfoEvent(String.valueOf(listBean.getUid()),
                                s, String.valueOf(listBean.getStore_name())));
                        finish();
                    } else {
                        // The order path starts with the image upload; the order itself is only
                        // created from the upload's success callback.
                        uploadAndSubmit();
                    }
                }
            } else {
                // Reached whenever no time was chosen, whichever way the screen was opened.
                showToast(getResources().getString(R.string.choose_time_appointment));
            }
        }

    }

    /**
     * Kept as the single entry point so the retry in setTvSubmit re-uploads the image before each
     * new order attempt.
     */
    private void uploadAndSubmit() {
        uploadImage();
    }

    private void uploadImage() {
        // mRequest is not declared in this class; it is reassigned here and again in setTvSubmit,
        // so each request uses the latest instance.
        mRequest = NoHttp.createStringRequest(HttpIP.UploadProduct, Consts.POST);
        // Sends the file at savePath as the multipart part "product_img"; a null savePath fails
        // before any request is queued.
        mRequest.add("product_img", new File(savePath));
        CallServer.getRequestInstance().add(this, 0, mRequest, new CustomHttpLensunListener<ProductImageBean>(this, true, ProductImageBean.class) {


            @Override
            public void doWork(ProductImageBean mBaseBean, String mDataCode) {
                try {
                    LogUtil.d("上传图片返回" + mBaseBean);

                    // Data code "1" means the upload worked and its returned image path goes into
                    // the order; any other code shows a server error toast and no order request is
                    // made.
                    if (TextUtils.equals("1", mDataCode)) {
                        setTvSubmit(mBaseBean.data.img);
                    } else {
                        showToast(getString(R.string.server_error));
                    }
                } catch (Exception e) {
                    // An exception here, for example from missing data in the bean, is printed and
                    // swallowed, so the flow stops without a message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinally(JSONObject jb, String code, boolean isSuccess) {
                // Unlike the order request, a failed upload is not retried.
                super.onFinally(jb, code, isSuccess);
            }
        }, true, true);
    }

    //点击提交,上传订单信息和图片
    public void setTvSubmit(String imgPath) {
        //创建订单
        mRequest = NoHttp.createStringRequest(HttpIP.Order_Create_New, Consts.POST);
        // The user id comes from stored preferences, not from the intent.
        mRequest.add("uid", PreferencesUtils.getString(this, SpParam.USER_ID));
        // Sent empty because the order is made from this single work and not from a cart.
        mRequest.add("cart_ids", "");
        // Read from the intent again rather than from the sheet_id field; both hold the same
        // extra.
        mRequest.add("sheet_id", getIntent().getStringExtra("sheet_id"));     //表id
        // sid is the uid of the chosen store, the same value the contact screen receives.
        mRequest.add("sid", listBean.getUid());    //预约门店
        // Sends the exact text shown in tvTime, built by the dialog as year-month-day, two spaces,
        // then the slot label.
        mRequest.add("order_time", tvTime.getText().toString().trim());    //预约时间
        mRequest.add("cid", cid);
        mRequest.add("gid", gid);
        mRequest.add("fid", fid);
        mRequest.add("category_id", category_id);
        mRequest.add("num", num);  //数量
        // The path returned by the upload, not the local savePath.
        mRequest.add("product_img", imgPath);  //图片
        mRequest.add("remark", remark);  //备注
        mRequest.add("width", width);    //作品宽
        mRequest.add("height", height);  //作品高

        mRequest.add("type", WUtils.isPad(plt_name));  //用plt_name判定是否为平板端的作品

        // The file length is logged only; it is not sent with the request.
        LogUtil.d("立即下单,发送打印数据给后台-----作品宽width="+width+"---作品高height="+height+",图片大小="+new File(savePath).getAbsoluteFile().length());

        CallServer.getRequestInstance().add(this, 0, mRequest, new CustomHttpLensunListener<EmptyBean>(this, true, EmptyBean.class) {

            @Override
            public void doWork(EmptyBean mBaseBean, String code) {
                try {
                    // On code "1" the activity stack is trimmed with ActivityStack down to
                    // MainActivity, tab 5 is selected if MainActivity.mainActivity is set, and the
                    // all-orders screen is opened on top.
                    if (TextUtils.equals("1", code)) {
                        Log.e(TAG, "doWork: " + mBaseBean.getMsg());
                        //提交后跳到全部订单界面
                        ActivityStack.getScreenManager().popAllActivityExceptOne(MainActivity.class);
                        if (MainActivity.mainActivity != null)
                            MainActivity.mainActivity.setTabSelection(5, false, false);
                        startActivity(AllOrderActivity.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinally(JSONObject jb, String code, boolean isSuccess) {
                super.onFinally(jb, code, isSuccess);
                if (!isSuccess) {
                    // Each failed order request reruns uploadAndSubmit(), so the image is uploaded again
                    // before the order is retried. This gives up to three retries; after that the
                    // server message is shown and the counter is reset to 0 for the next tap on
                    // the button.
                    if (requestTimes < 3) {
                        // The upload is queued before the counter is increased; the increment
                        // still runs before any callback, so from 0 the failures count 1, 2, 3 and
                        // the fourth failure shows the message, making four order attempts in all.
                        uploadAndSubmit();
                        requestTimes++;
                    } else {
                        // optString returns an empty string when the response has no "msg" key, so
                        // the toast can be blank.
                        ChooseStoreActivity.this.showToast(jb.optString("msg"));
                        requestTimes = 0;
                    }
                }
            }
        }, true, true);
    }




    /**
     * Builds a bottom dialog with year, month, day and slot pickers preselected from the device
     * clock; only its confirm button writes to tvTime, so cancelling keeps any earlier choice.
     */
    public void showPopupWindow() {

        // Shows and hides in 100 ms with a height that wraps the picker layout.
        final MyDialog mBottomSheetDialog = new MyDialog(mContext, R.style.GoodDialog);
        mBottomSheetDialog.outDuration(100);
        mBottomSheetDialog.inDuration(100);
        mBottomSheetDialog.heightParam(WindowManager.LayoutParams.WRAP_CONTENT);
        View timePopView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_time, null);
        mBottomSheetDialog.setContentView(timePopView);

        PickerScrollView ps_time1 = (PickerScrollView) timePopView.findViewById(R.id.pickerScrollView_time);
        PickerScrollView ps_years = (PickerScrollView) timePopView.findViewById(R.id.pickerScrollView_years);
        PickerScrollView ps_month = (PickerScrollView) timePopView.findViewById(R.id.pickerScrollView_month);
        PickerScrollView ps_day = (PickerScrollView) timePopView.findViewById(R.id.pickerScrollView_day);
        TextView tv_sure = (TextView) timePopView.findViewById(R.id.tv_sure);
        TextView tv_cancle = (TextView) timePopView.findViewById(R.id.tv_cancel);


        /*-------------获取当前系统时间并打印-----------*/
        Calendar cal = Calendar.getInstance();
        // Debug output of the current clock fields; nothing below reads these prints.
        System.out.println("年: " + cal.get(Calendar.YEAR));
        System.out.println("月: " + (cal.get(Calendar.MONTH) + 1));
        System.out.println("日: " + cal.get(Calendar.DAY_OF_MONTH));
        System.out.println("时: " + cal.get(Calendar.HOUR_OF_DAY));
        System.out.println("分: " + cal.get(Calendar.MINUTE));
        System.out.println("秒: " + cal.get(Calendar.SECOND));
        System.out.println("当前时间毫秒数：" + cal.getTimeInMillis());

        //年份
        List<Pickers> yeas = new ArrayList<>();
        // Four entries with ids "1" to "4"; if the current year is Y the shown values are Y, Y+1,
        // Y+2 and Y+3.
        String[] ids = {"1", "2", "3", "4"};
        String[] content_y = new String[4];
        for (int i = 0; i < 4; i++) {
            content_y[i] = String.valueOf(cal.get(Calendar.YEAR) + i);
            yeas.add(new Pickers(content_y[i], ids[i]));
        }
        ps_years.setData(yeas);
        // The current calendar year comes first and is preselected, followed by the next three.
        ps_years.setSelected(0);
        // Set directly so the field has a value even if the user never scrolls this picker.
        year = content_y[0];
        ps_years.setOnSelectListener(new PickerScrollView.onSelectListener() {
            @Override
            public void onSelect(Pickers pickers) {

                System.out.println("选择：" + pickers.getShowId() + "--年：" + pickers.getShowConetnt());
                year = pickers.getShowConetnt();
            }
        });

        //月份
        List<Pickers> moth = new ArrayList<>();
        // Shown months run "1" to "12" and their ids run "0" to "11", so each id equals the
        // entry's list index.
        List<Integer> moth_list=new ArrayList<>();
        for(int mh = 0; mh < 12; mh++){
            moth_list.add(mh);
        }
        List<Integer> moths=new ArrayList<>();
        for(int mont=1; mont<13;mont++){
            moths.add(mont);
        }
        for (int j = 0; j < moths.size(); j++) {
            moth.add(new Pickers(String.valueOf(moths.get(j)), String.valueOf(moth_list.get(j))));
        }
        ps_month.setData(moth);

        // Calendar.MONTH counts from 0, so adding 1 gives the shown month; in March MONTH is 2, ms
        // is 3 and the loop selects index 2, the entry showing "3".
        int ms=cal.get(Calendar.MONTH)+1;
        Log.e(TAG, "showPopupWindow: " + ms);
        for (int m = 0; m < 13; m++) {
            if(ms == m){ //获取当前系统月份，并设置默认选择
                ps_month.setSelected(m-1);//索引
            }
        }
        // The default month is stored as a plain number without padding, like the picker entries.
        month= String.valueOf(ms);
        ps_month.setOnSelectListener(new PickerScrollView.onSelectListener() {
            @Override
            public void onSelect(Pickers pickers) {
                System.out.println("选择：" + pickers.getShowId() + "--月：" + pickers.getShowConetnt());
                // The id is parsed back into an index into moth; id "2" gives moth.get(2), which
                // shows "3".
                month=moth.get(Integer.valueOf(pickers.getShowId())).getShowConetnt();
            }
        });

        //日期
        List<Pickers> day_new = new ArrayList<>();
        // Days 1 to 31 are offered for every month, with ids "0" to "30".
        List<Integer> day_1=new ArrayList<>();
        for(int dy=0; dy<31; dy++){
            day_1.add(dy);
        }
        List<Integer> day_2 =new ArrayList<>();
        for(int dd=1;dd<32;dd++){
            day_2.add(dd);
        }
        for (int days = 0; days < day_2.size(); days++) {
            day_new.add(new Pickers(String.valueOf(day_2.get(days)), String.valueOf(day_1.get(days))));
        }
        ps_day.setData(day_new);

        // DAY_OF_MONTH is 1 to 31 and the loop covers 0 to 31, so exactly one s matches; on the
        // 15th index 14 is selected and day becomes "15".
        for(int s=0; s<32; s++){
            if(cal.get(Calendar.DAY_OF_MONTH)==s){//获取系统当前日期，并设置默认选择
                ps_day.setSelected(s-1);
                day=String.valueOf(s);
            }
        }

        ps_day.setOnSelectListener(new PickerScrollView.onSelectListener() {
            @Override
            public void onSelect(Pickers pickers) {
                System.out.println("选择：" + pickers.getShowId() + "--日：" + pickers.getShowConetnt());
                day=pickers.getShowConetnt();
            }
        });

        //时间段
        List<Pickers> time_new = new ArrayList<>();
        // Twelve two-hour labels whose array positions match the ids built below.
        String[] times={"00:00-2:00","2:00-4:00","4:00-6:00","6:00-8:00","8:00-10:00",
                "10:00-12:00","12:00-14:00","14:00-16:00","16:00-18:00","18:00-20:00",
                "20:00-22:00","22:00-24:00"};
        List<Integer> time_ids = new ArrayList<>();

        for(int jk=0;jk<12;jk++){
            time_ids.add(jk);
        }
        for (int jl = 0; jl <12; jl++) {
            time_new.add(new Pickers(times[jl], String.valueOf(time_ids.get(jl))));
        }
        ps_time1.setData(time_new);

        // Each branch asks CommonUtil.compareTime about one window and the first that returns true
        // preselects that slot; if none does, time keeps the value it already had, which is null
        // on the first opening.
        if (CommonUtil.compareTime("00:00:00","02:00:00")) {
            ps_time1.setSelected(0);
            time=times[0];
        } else if (CommonUtil.compareTime("02:00:01","04:00:00")) {
            ps_time1.setSelected(1);
            time=times[1];
        } else if (CommonUtil.compareTime("04:00:01","06:00:00")) {
            ps_time1.setSelected(2);
            time=times[2];
        }else if (CommonUtil.compareTime("06:00:01","08:00:00")) {
            ps_time1.setSelected(3);
            time=times[3];
        }else if (CommonUtil.compareTime("08:00:01","10:00:00")) {
            ps_time1.setSelected(4);
            time=times[4];
        }else if (CommonUtil.compareTime("10:00:01","12:00:00")) {
            ps_time1.setSelected(5);
            time=times[5];
        }else if (CommonUtil.compareTime("12:00:01","14:00:00")) {
            ps_time1.setSelected(6);
            time=times[6];
        }else if (CommonUtil.compareTime("14:00:01","16:00:00")) {
            ps_time1.setSelected(7);
            time=times[7];
        } else if (CommonUtil.compareTime("16:00:01","18:00:00")) {
            ps_time1.setSelected(8);
            time=times[8];
        }else if (CommonUtil.compareTime("18:00:01","20:00:00")) {
            ps_time1.setSelected(9);
            time=times[9];
        }else if (CommonUtil.compareTime("20:00:01","22:00:00")) {
            ps_time1.setSelected(10);
            time=times[10];
        }else if (CommonUtil.compareTime("22:00:01","24:00:00")) {
            ps_time1.setSelected(11);
            time=times[11];
        }
        ps_time1.setOnSelectListener(new PickerScrollView.onSelectListener() {
            @Override
            public void onSelect(Pickers pickers) {
                System.out.println("选择：" + pickers.getShowId() + "--时间：" + pickers.getShowConetnt());
                // The slot label is stored as shown, so it appears unchanged in the order_time
                // text.
                time=pickers.getShowConetnt();
            }
        });


        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With month 4, day 15 and slot "10:00-12:00" this writes "<year>-4-15
                // 10:00-12:00", the text onClick checks and setTvSubmit sends.
                tvTime.setText(year+"-"+month+"-"+day+"  "+time);
                tvTime.setSelected(true);
                mBottomSheetDialog.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without touching tvTime, though the picker fields keep whatever was
                // scrolled.
                mBottomSheetDialog.dismiss();
            }
        });
        // The dialog is built anew on every tap of the appointment view, so defaults are
        // recomputed from the clock each time.
        mBottomSheetDialog.show();
    }
}
