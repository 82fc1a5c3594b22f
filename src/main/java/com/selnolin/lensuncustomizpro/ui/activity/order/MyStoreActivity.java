/*
 * Loads a store's profile from the server, lets the user edit it and posts it back. After the
 * views are bound, initData wires the clicks, requests the stored data and starts a location
 * lookup. setDetails fills the form from the response, and tapped fields open pickers that write
 * their choice back into the same text views. Those text views act as the form's state: each
 * picker parses its field's text to preselect, and the save request reads them. The fields lat,
 * lng, img and imgUrl are shared between the location callback, the server response, the photo
 * result and the save validation.
 */
package com.selnolin.lensuncustomizpro.ui.activity.order;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bigkoo.pickerviewb.builder.OptionsPickerBuilder;
import com.bigkoo.pickerviewb.listener.OnOptionsSelectListener;
import com.bigkoo.pickerviewb.view.OptionsPickerView;
import com.luck.picture.libb.PictureSelector;
import com.luck.picture.libb.config.PictureMimeType;
import com.luck.picture.libb.entity.LocalMedia;
import com.luck.picture.libb.normal.GlideEngine;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensunc.base.ActivityStack;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.EmptyBean;
import com.selnolin.lensuncustomizpro.bean.StoreInfoBean;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.HttpIP;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.activity.login.LoginActivity;
import com.selnolin.lensuncustomizpro.ui.activity.main.MainBActivity;
import com.selnolin.lensuncustomizpro.ui.activity.my.VideoListActivity;
import com.selnolin.lensuncustomizpro.ui.views.SmartHintEditTextView;
import com.selnolin.lensuncustomizpro.ui.views.SmartHintTextView;
import com.selnolin.lensuncustomizpro.utils.GlideBUtil;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;
import com.selnolin.lensuncustomizpro.utils.location.LocationManagerUtils;
import com.selnolin.lensuncustomizpro.utils.location.LocationResultListener;
import com.yanzhenjie.nohttp.FileBinary;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 门店
 */
public class MyStoreActivity extends BaseBActivity {
    private static final String TAG = "MyStoreActivity";

    private ImageView ivImage;
    private SmartHintTextView tvAccount;
    private SmartHintEditTextView tvCompany;
    private SmartHintEditTextView tvCountry;
    private SmartHintEditTextView tvCity;
    private SmartHintEditTextView tvAddress;
    private SmartHintEditTextView tvTelephone;
    private TextView tvWeek1;
    private TextView tvBusinessHours1;
    private TextView tvWeek2;
    private TextView tvBusinessHours2;
    private RadioGroup rgGroup;
    private RadioButton rb1;
    private RadioButton rb2;
    private TextView tvTips;
    private TextView tvTips2;
    private TextView tvSave;
    private LinearLayout llTitleBg;
    private ImageView ivBack;
    private TextView tvLocationInfo;

    /**
     * Image URL from the server response. A non-empty value satisfies the photo check on save
     * without a new photo being picked.
     */
    private String imgUrl = "";
    /**
     * Compressed local path of a newly picked photo. Only this file is attached to the save
     * request.
     */
    private String img;
    /**
     * Read from the intent extra "type", defaulting to 0. A value of 1 sends the user to the main
     * and video list screens after a successful save instead of just finishing.
     */
    private int type;

    /**
     * Each picker is built on its first tap and reused afterwards. Its preselection is computed
     * only at build time, so a field filled by a later server response is not reflected in a
     * picker that is already built.
     */
    private OptionsPickerView pvDayOptions, pvDayOptions2, pvHoursOptions, pvHoursOptions2;
    private AlertView alertView;
    /**
     * Save is blocked for missing latitude only while this is below 1. After one blocked attempt,
     * later saves go through with empty coordinates.
     */
    private int locationFailCount = 0;//定位失败次数，则再不允许弹框了
    private LocationManagerUtils locationManagerUtils;
    /**
     * Posts the delayed hide of the progress indicator. onDestroy clears whatever is still pending
     * on it.
     */
    private Handler handler = new Handler();
    /**
     * Coordinates kept as strings, where empty means unknown. The server response and the location
     * callback both write them, so whichever arrives last wins.
     */
    private String lat = "", lng = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int orientation = mContext.getRequestedOrientation();
        // Only a requested orientation of landscape picks the landscape layout. Every other value,
        // including unspecified, uses the portrait layout. Both layouts must contain every id
        // bound in initView.
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.activity_my_store_land);
            return;
        }
        setContentView(R.layout.activity_my_store);
    }

    @Override
    public void initView() {
        hideControlLayout();

        // A view id missing from the chosen layout leaves its field null, and the
        // setOnClickListener calls in initData would then throw a NullPointerException.
        ivImage = (ImageView) findViewById(R.id.iv_image);
        tvAccount = (SmartHintTextView) findViewById(R.id.tv_account);
        tvCompany = (SmartHintEditTextView) findViewById(R.id.tv_company);
        tvCountry = (SmartHintEditTextView) findViewById(R.id.tv_country);
        tvCity = (SmartHintEditTextView) findViewById(R.id.tv_city);
        tvAddress = (SmartHintEditTextView) findViewById(R.id.tv_address);
        tvTelephone = (SmartHintEditTextView) findViewById(R.id.tv_telephone);
        tvWeek1 = (TextView) findViewById(R.id.tv_week1);
        tvBusinessHours1 = (TextView) findViewById(R.id.tv_business_hours1);
        tvWeek2 = (TextView) findViewById(R.id.tv_week2);
        tvBusinessHours2 = (TextView) findViewById(R.id.tv_business_hours2);
        rgGroup = (RadioGroup) findViewById(R.id.rg_group);
        rb1 = (RadioButton) findViewById(R.id.rb_1);
        rb2 = (RadioButton) findViewById(R.id.rb_2);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        tvTips2 = (TextView) findViewById(R.id.tv_tips2);
        tvSave = (TextView) findViewById(R.id.tv_save);
        llTitleBg = (LinearLayout) findViewById(R.id.ll_title_bg);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvLocationInfo = (TextView) findViewById(R.id.tv_location_info);
    }

    @Override
    public void initData() {
        // The activity itself is the listener, and onClick dispatches these views by id.
        ivBack.setOnClickListener(this);
        ivImage.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvWeek1.setOnClickListener(this);
        tvWeek2.setOnClickListener(this);
        tvBusinessHours1.setOnClickListener(this);
        tvBusinessHours2.setOnClickListener(this);
        tvTips2.setText(getResources().getString(R.string.store_tips2));
        type = getIntent().getIntExtra("type", 0);
        // Tapping the background area only hides the soft keyboard.
        findViewById(R.id.ll_bg_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyBoard();
            }
        });
        // Each tap on either radio button builds and shows a new dialog with one button and no
        // item listener. Checking the button itself is left to the RadioGroup.
        rb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String hint = getResources().getString(R.string.b_store_yes_tips);
                AlertView alertView = new AlertView(null, "\n" + hint, null, new String[]{getResources().getString(R.string.register_code_btn)}, null, MyStoreActivity.this.mContext, AlertView.Style.Alert, null);
                alertView.show();
            }
        });
        rb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String hint = getResources().getString(R.string.b_store_no_tips);
                AlertView alertView = new AlertView(null, "\n" + hint, null, new String[]{getResources().getString(R.string.register_code_btn)}, null, MyStoreActivity.this.mContext, AlertView.Style.Alert, null);
                alertView.show();
            }
        });
        // The store info request and the location lookup both run asynchronously. If the response
        // comes after a location fix, setDetails overwrites the fresh coordinates with the stored
        // ones.
        setTips();
        httpGetStoreInfo();

        startLocation();
    }

    private void setTips() {
        // The tip is a red "* " span followed by the tip text in grey, joined in a builder so each
        // part keeps its own color.
        SpannableString ss = new SpannableString("* ");
        // 利用CharacterStyle的实现类ForegroundColorSpan改变颜色
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#E40011")), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString ss2 = new SpannableString(getResources().getString(R.string.b_store_tips));
        ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, ss2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(ss);
        builder.append(ss2);
        tvTips.setText(builder);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;
            case R.id.iv_image:
                // For the two serial connection types, tapping the photo does nothing, and the
                // save path also skips its photo check.
                if (Consts.connectType == Consts.CONNETCT_SERIAL || Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL) {

                } else {
                    initPhotoPickerSingle();
                }
                break;
            case R.id.tv_save:
                httpUpdateStoreInfo();
                break;
            case R.id.tv_week1:
                initOptionPicker();
                break;
            case R.id.tv_week2:
                initOptionPicker2();
                break;
            case R.id.tv_business_hours1:
                initCustomerPicker();
                break;
            case R.id.tv_business_hours2:
                initCustomerPicker2();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the first weekday range picker with two wheels of Mon to Sun. Confirming writes
     * "first-second" into tvWeek1; for example, options 0 and 4 give "Mon-Fri".
     */
    private void initOptionPicker() {
        if (pvDayOptions == null) {
            List<String> list0 = new ArrayList<>();
            list0.add("Mon");
            list0.add("Tues");
            list0.add("Wed");
            list0.add("Thur");
            list0.add("Fri");
            list0.add("Sat");
            list0.add("Sun");

            //选项1
            final List<String> options1Items = new ArrayList<>();
            options1Items.addAll(list0);

            //选项2
            final List<List<String>> options2Items = new ArrayList<>();
            // Every row of the second wheel is the same seven-day list, so its contents do not
            // change with the first wheel.
            for (int i = 0; i < list0.size(); i++) {
                options2Items.add(list0);
            }

            pvDayOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    String tx = options1Items.get(options1)
                            + "-" + options2Items.get(options1).get(option2);

                    tvWeek1.setText(tx);
                }
            })
                    .setDividerColor(getResources().getColor(R.color.divider))
                    .setTextColorCenter(getResources().getColor(R.color.black))
                    .setContentTextSize(16)
                    .setSubmitColor(getResources().getColor(R.color.theme))
                    .setSubCalSize(16)
                    .setTitleBgColor(getResources().getColor(R.color.white))
                    .setTitleColor(getResources().getColor(R.color.black))
                    .setCancelColor(getResources().getColor(R.color.text_333))
                    .setTextColorOut(getResources().getColor(R.color.text_999))
                    .setLineSpacingMultiplier(2.5f)
                    .isShowTopLayout(true)
                    .setCancelText(getResources().getString(R.string.b_cancel))
                    .setSubmitText(getResources().getString(R.string.b_sure))
                    .setTopLeftString(getResources().getString(R.string.b_store_open))
                    .setTopRightString(getResources().getString(R.string.b_store_close))
                    .build();

            pvDayOptions.setPicker(options1Items, options2Items, null);

            // 选中星期和时间
            String s = tvWeek1.getText().toString();
            String[] arr2 = s.split("-");
            // Defaults are indices 0 and 4, Mon-Fri. Field text without a "-", such as the
            // layout's own text, splits into one part and keeps these defaults.
            int indexUp = 0, indexDown = 4;
            if (arr2.length >= 2) {
                // The labelled break leaves both loops on the first full match; for example,
                // "Tues-Sat" gives 1 and 5. If the first day matches but the second does not,
                // indexUp is kept and indexDown stays 4. Names must match the list exactly, so
                // "Tue" or "Thu" match nothing.
                Loop:
                for (int i = 0; i < options1Items.size(); ++i) {
                    if (options1Items.get(i).equals(arr2[0])) {
                        indexUp = i;
                        // The bound uses the outer list's size, 7, which equals the size of each
                        // inner list.
                        for (int j = 0; j < options2Items.size(); ++j) {
                            if (options2Items.get(indexUp).get(j).equals(arr2[1])) {
                                indexDown = j;
                                break Loop;
                            }
                        }
                    }
                }
            }
            pvDayOptions.setSelectOptions(indexUp, indexDown);
        }
        pvDayOptions.show();
    }

    /**
     * Same as the first weekday picker but for tvWeek2, with defaults Sat-Sun.
     */
    private void initOptionPicker2() {
        if (pvDayOptions2 == null) {
            List<String> list0 = new ArrayList<>();
            list0.add("Mon");
            list0.add("Tues");
            list0.add("Wed");
            list0.add("Thur");
            list0.add("Fri");
            list0.add("Sat");
            list0.add("Sun");

            //选项1
            final List<String> options1Items = new ArrayList<>();
            options1Items.addAll(list0);

            //选项2
            final List<List<String>> options2Items = new ArrayList<>();
            for (int i = 0; i < list0.size(); i++) {
                options2Items.add(list0);
            }

            pvDayOptions2 = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    String tx = options1Items.get(options1)
                            + "-" + options2Items.get(options1).get(option2);

                    tvWeek2.setText(tx);
                }
            })
                    .setDividerColor(getResources().getColor(R.color.divider))
                    .setTextColorCenter(getResources().getColor(R.color.black))
                    .setContentTextSize(16)
                    .setSubmitColor(getResources().getColor(R.color.theme))
                    .setSubCalSize(16)
                    .setTitleBgColor(getResources().getColor(R.color.white))
                    .setTitleColor(getResources().getColor(R.color.black))
                    .setCancelColor(getResources().getColor(R.color.text_333))
                    .setTextColorOut(getResources().getColor(R.color.text_999))
                    .setLineSpacingMultiplier(2.5f)
                    .isShowTopLayout(true)
                    .setCancelText(getResources().getString(R.string.b_cancel))
                    .setSubmitText(getResources().getString(R.string.b_sure))
                    .setTopLeftString(getResources().getString(R.string.b_store_open))
                    .setTopRightString(getResources().getString(R.string.b_store_close))
                    .build();

            pvDayOptions2.setPicker(options1Items, options2Items, null);

            // 选中星期和时间
            String s2 = tvWeek2.getText().toString();
            String[] arr22 = s2.split("-");
            // Defaults are indices 5 and 6, Sat-Sun.
            int indexUp2 = 5, indexDown2 = 6;
            if (arr22.length >= 2) {
                Loop:
                for (int i = 0; i < options1Items.size(); ++i) {
                    if (options1Items.get(i).equals(arr22[0])) {
                        indexUp2 = i;
                        for (int j = 0; j < options2Items.size(); ++j) {
                            if (options2Items.get(indexUp2).get(j).equals(arr22[1])) {
                                indexDown2 = j;
                                break Loop;
                            }
                        }
                    }
                }
            }
            pvDayOptions2.setSelectOptions(indexUp2, indexDown2);
        }
        pvDayOptions2.show();
    }

    /**
     * Opens the gallery for one image, with camera allowed, cropped at 3:2 and compressed. The
     * result comes back to onActivityResult under request code 188.
     */
    private void initPhotoPickerSingle() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_them_style)
                .imageEngine(GlideEngine.createGlideEngine())
                .imageSpanCount(4)
                .selectionMode(1)
                .previewImage(true)
                .previewVideo(true)//是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)
                .isZoomAnim(false)
                .imageFormat(".png")
                .enableCrop(true)
                .compress(true)//设置是否压缩
                .glideOverride(160, 160)
                .previewEggs(true)
                .withAspectRatio(3, 2)
                .hideBottomControls(false)
                .isGif(false)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(true)
                .openClickSound(false)
                .recordVideoSecond(10)
                .forResult(188);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Returning here also skips the location handling below, so an OK result without an
            // intent does not restart location.
            if (data == null) return;
            switch (requestCode) {
                case 188:
                    List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                    // An empty selection returns before any state changes, so the earlier photo
                    // stays.
                    if (images.size() <= 0) return;
                    // The last item's compressed path is used. With single selection that is the
                    // only item.
                    img = images.get(images.size() - 1).getCompressPath();
                    GlideBUtil.loadImageViewTrans(mContext, img, ivImage);
                    break;
            }
        }
        switch (requestCode) {
            case 1:
                startLocation();
                break;
            case 2:
                switch (resultCode) {
                    case RESULT_OK:
                        Log.e("locationSettingCallback", "RESULT_OK");
                        startLocation();
                        break;
                    case RESULT_CANCELED:
                        // 用户不开启
                        Log.e("locationSettingCallback", "RESULT_CANCELED");
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Reads the form, checks it in a fixed order and stops at the first failure with a dialog or
     * toast, then posts the update. Address and telephone are sent even when empty.
     */
    private void httpUpdateStoreInfo() {
        String company = tvCompany.getText().toString().trim();
        String country = tvCountry.getText().toString().trim();
        String city = tvCity.getText().toString().trim();
        String address = tvAddress.getText().toString().trim();
        String telephone = tvTelephone.getText().toString().trim();
        // The weekday text and the hours text are joined by one space, for example "Mon-Fri
        // 08:00-22:00". setDetails splits on that space to refill the fields.
        String businessTime = tvWeek1.getText().toString() + " " + tvBusinessHours1.getText().toString();
        String weekTime = tvWeek2.getText().toString() + " " + tvBusinessHours2.getText().toString();
        String isPrinter = "";
        // rb1 gives "1" and anything else "-1", then rb2 overrides to "0". Only "-1", meaning
        // neither button is checked, is rejected below.
        if (rb1.isChecked()) {
            isPrinter = "1";
        } else {
            isPrinter = "-1";
        }
        if (rb2.isChecked()) {
            isPrinter = "0";
        }

        // 有机串例外
        if (!Consts.isSerial && TextUtils.isEmpty(lat)) {
            if (locationFailCount < 1) {
                locationFailCount++;

                String s = getResources().getString(R.string.open_location_fail);
                showLocationfailDialog(s, true);
                return;
            }
        }

        if (Consts.connectType == Consts.CONNETCT_SERIAL || Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL) {

        } else {
            // Either a newly picked local file or an image already known on the server is enough.
            if (TextUtils.isEmpty(img) && TextUtils.isEmpty(imgUrl)) {
                ToastUtil.showToast(mContext, getResources().getString(R.string.b_store_photo_please));
                return;
            }
        }
        if (TextUtils.isEmpty(company)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.b_store_company_please));
            return;
        }
        if (TextUtils.isEmpty(country)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.b_store_contry_please));
            return;
        }
        if (TextUtils.isEmpty(city)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.b_store_city_please));
            return;
        }
        // The toast asks the printer question with both answers joined by a slash.
        if (TextUtils.isEmpty(isPrinter) || isPrinter.equals("-1")) {
            String tip0 = getResources().getString(R.string.store_have_print);
            String tip1 = getResources().getString(R.string.store_have_print_yes);
            String tip2 = getResources().getString(R.string.store_have_print_no);
            String tip = tip0 + tip1 + "/" + tip2;
            ToastUtil.showToast(mContext, tip);
            return;
        }

        // mRequest is rebuilt on each save. The image file part is added only for a newly picked
        // photo; an existing server image is not sent again.
        mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/update_store_info", Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
        mRequest.add("store_name", company);
        mRequest.add("address", address);
        mRequest.add("phone", telephone);
        mRequest.add("business_time", businessTime);
        mRequest.add("week_time", weekTime);
        if (!TextUtils.isEmpty(img)) {
            mRequest.add("img", new FileBinary(new File(img)));
        }
        mRequest.add("lng", lng);
        mRequest.add("lat", lat);
        mRequest.add("country", country);
        mRequest.add("city", city);
        mRequest.add("is_printer", isPrinter);
        // Only code "1" is treated as success here; any other code leaves the activity open with
        // the form unchanged.
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<EmptyBean>(mContext, true, EmptyBean.class) {
            @Override
            public void doWork(EmptyBean bean, String code) {
                if (TextUtils.equals("1", code)) {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.success));
                    // For type 1, the main screen index is set to 4 and LoginActivity is popped
                    // from the stack. Then the main screen and the video list are started in that
                    // order.
                    if (type == 1) {
                        Consts.Main_index = 4;
                        ActivityStack.getScreenManager().popOneActivity(LoginActivity.class);
                        startActivity(MainBActivity.class);
                        startActivity(VideoListActivity.class);
                    } else {
                        finishActivity();
                    }
                }
            }

            @Override
            public void onFinally(JSONObject object, String code, boolean isSuccess) {
                super.onFinally(object, code, isSuccess);
            }
        }, true, true);
    }

    private void httpGetStoreInfo() {
        // Asks for the current user's store by the user id kept in preferences.
        mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/get_store_info", Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
        CallServer.getRequestInstance().add(mContext, 0, mRequest,
                new CustomHttpLensunListener<StoreInfoBean>(mContext, true, StoreInfoBean.class) {

                    @Override
                    public void doWork(StoreInfoBean storeInfoBean, String code) {
                        // Only code "1" fills the form. Otherwise the fields keep their layout
                        // text and the pickers use their defaults.
                        if (TextUtils.equals("1", code)) {
                            StoreInfoBean.DataDTO data = storeInfoBean.data;
                            setDetails(data);
                        }
                    }

                    @Override
                    public void onFinally(JSONObject object, String code, boolean isSuccess) {
                        super.onFinally(object, code, isSuccess);
                    }
                }, true, true);
    }

    /**
     * Fills the form from the server data and copies the image URL and coordinates into the shared
     * fields.
     */
    public void setDetails(StoreInfoBean.DataDTO data) {
        imgUrl = data.img;
        // For the serial connection types, an empty URL shows the app logo centered instead of
        // loading. Other connection types always load the URL with center crop.
        if (Consts.connectType == Consts.CONNETCT_SERIAL || Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL) {
            if (TextUtils.isEmpty(imgUrl)) {
                ivImage.setScaleType(ImageView.ScaleType.CENTER);
                ivImage.setImageResource(R.mipmap.logo);
            } else {
                ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideBUtil.loadImageViewTrans(mContext, data.img, ivImage);
            }
        } else {
            ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideBUtil.loadImageViewTrans(mContext, data.img, ivImage);
        }

        // The account shown comes from local preferences, not from the response.
        tvAccount.setText(PreferencesUtils.getString(mContext, SpParam.USER_NAME, ""));
        tvCompany.setText(data.store_name);
        tvAddress.setText(data.address);
        tvTelephone.setText(data.phone);
        if (!TextUtils.isEmpty(data.business_time)) {
            // Reverses the join made on save. For example, "Mon-Fri 08:00-22:00" gives the week
            // "Mon-Fri" and the hours "08:00-22:00". A value with no space fills only the hours,
            // and tokens after the second are dropped.
            String[] arr = data.business_time.split(" ");
            if (arr.length > 1) {
                tvWeek1.setText(arr[0]);
                tvBusinessHours1.setText(arr[1]);
            } else {
                tvBusinessHours1.setText(data.business_time);
            }
        }
        if (!TextUtils.isEmpty(data.week_time)) {
            String[] arr = data.week_time.split(" ");
            if (arr.length > 1) {
                tvWeek2.setText(arr[0]);
                tvBusinessHours2.setText(arr[1]);
            } else {
                tvBusinessHours2.setText(data.week_time);
            }
        }
        tvCountry.setText(data.country);
        tvCity.setText(data.city);
        // These overwrite any coordinates a location fix has already stored.
        lat = data.lat;
        lng = data.lng;
        // Any value other than 1 or 0 clears both buttons, so the next save asks for the printer
        // answer.
        if (data.is_printer == 1) {
            rb1.setChecked(true);
        } else if (data.is_printer == 0) {
            rb2.setChecked(true);
        } else {
            rb1.setChecked(false);
            rb2.setChecked(false);
        }
    }

    /**
     * Builds the first business-hours picker with two independent wheels (setNPicker) over the
     * same time list. Confirming writes "open-close" into tvBusinessHours1; for example, 16 and 44
     * give "08:00-22:00".
     */
    private void initCustomerPicker() {
        if (pvHoursOptions == null) {
            List<String> list0 = new ArrayList<>();
            // The loop stops before 24, so the list runs 00:00 to 23:30, 48 entries. An entry's
            // index is hour*2, plus 1 for the half hour. A saved time not in the list matches
            // nothing and keeps the default index.
            for (int i = 0; i < 24; i++) {
                if (i < 10) {
                    list0.add("0" + i + ":00");
                    list0.add("0" + i + ":30");
                } else {
                    list0.add(i + ":00");
                    list0.add(i + ":30");
                }
            }

            final List<String> options1Items = new ArrayList<>();
            options1Items.addAll(list0);

            final List<String> options2Items = new ArrayList<>();
            options2Items.addAll(list0);

            pvHoursOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int op1, int op2, int options3, View v) {
                    String tx = options1Items.get(op1)
                            + "-" + options2Items.get(op2);
                    tvBusinessHours1.setText(tx);
                }
            })

                    .setDividerColor(getResources().getColor(R.color.divider))
                    .setTextColorCenter(getResources().getColor(R.color.black))
                    .setContentTextSize(16)
                    .setSubmitColor(getResources().getColor(R.color.theme))
                    .setSubCalSize(16)
                    .setTitleBgColor(getResources().getColor(R.color.white))
                    .setTitleColor(getResources().getColor(R.color.black))
                    .setCancelColor(getResources().getColor(R.color.text_333))
                    .setTextColorOut(getResources().getColor(R.color.text_999))
                    .setLineSpacingMultiplier(2.5f)
                    .isShowTopLayout(true)
                    .setCancelText(getResources().getString(R.string.b_cancel))
                    .setSubmitText(getResources().getString(R.string.b_sure))
                    .setTopLeftString(getResources().getString(R.string.b_store_open_hours))
                    .setTopRightString(getResources().getString(R.string.b_store_close_hours))
                    .build();

            pvHoursOptions.setNPicker(options1Items, options2Items, null);

            String s = tvBusinessHours1.getText().toString();
            String[] arr2 = s.split("-");
            // Defaults 16 and 44 are 08:00 and 22:00. Each half is matched on its own, so
            // "09:30-21:00" gives 19 and 42, and an unmatched half keeps its default.
            int indexUp = 16, indexDown = 44;
            if (arr2.length >= 2) {
                for (int i = 0; i < options1Items.size(); ++i) {
                    if (options1Items.get(i).equals(arr2[0])) {
                        indexUp = i;
                        break;
                    }
                }
                for (int j = 0; j < options2Items.size(); ++j) {
                    if (options2Items.get(j).equals(arr2[1])) {
                        indexDown = j;
                        break;
                    }
                }
            }


            pvHoursOptions.setSelectOptions(indexUp, indexDown);
        }
        pvHoursOptions.show();
    }

    /**
     * Same as the first hours picker but for tvBusinessHours2, with its own defaults.
     */
    private void initCustomerPicker2() {
        if (pvHoursOptions2 == null) {
            List<String> list0 = new ArrayList<>();
            // This builds the same 48-entry list, 00:00 to 23:30, as the first hours picker.
            for (int i = 0; i < 24; i++) {
                if (i < 10) {
                    list0.add("0" + i + ":00");
                    list0.add("0" + i + ":30");
                } else {
                    list0.add(i + ":00");
                    list0.add(i + ":30");
                }
            }

            final List<String> options1Items = new ArrayList<>();
            options1Items.addAll(list0);

            final List<String> options2Items = new ArrayList<>();
            options2Items.addAll(list0);

            pvHoursOptions2 = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int op1, int op2, int options3, View v) {
                    String tx = options1Items.get(op1)
                            + "-" + options2Items.get(op2);
                    tvBusinessHours2.setText(tx);
                }
            })

                    .setDividerColor(getResources().getColor(R.color.divider))
                    .setTextColorCenter(getResources().getColor(R.color.black))
                    .setContentTextSize(16)
                    .setSubmitColor(getResources().getColor(R.color.theme))
                    .setSubCalSize(16)
                    .setTitleBgColor(getResources().getColor(R.color.white))
                    .setTitleColor(getResources().getColor(R.color.black))
                    .setCancelColor(getResources().getColor(R.color.text_333))
                    .setTextColorOut(getResources().getColor(R.color.text_999))
                    .setLineSpacingMultiplier(2.5f)
                    .isShowTopLayout(true)
                    .setCancelText(getResources().getString(R.string.b_cancel))
                    .setSubmitText(getResources().getString(R.string.b_sure))
                    .setTopLeftString(getResources().getString(R.string.b_store_open_hours))
                    .setTopRightString(getResources().getString(R.string.b_store_close_hours))
                    .build();

            pvHoursOptions2.setNPicker(options1Items, options2Items, null);

            String s = tvBusinessHours2.getText().toString();
            String[] arr2 = s.split("-");
            // Defaults 20 and 36 are 10:00 and 18:00.
            int indexUp = 20, indexDown = 36;
            if (arr2.length >= 2) {
                for (int i = 0; i < options1Items.size(); ++i) {
                    if (options1Items.get(i).equals(arr2[0])) {
                        indexUp = i;
                        break;
                    }
                }
                for (int j = 0; j < options2Items.size(); ++j) {
                    if (options2Items.get(j).equals(arr2[1])) {
                        indexDown = j;
                        break;
                    }
                }
            }


            pvHoursOptions2.setSelectOptions(indexUp, indexDown);
        }
        pvHoursOptions2.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending 3-second progress hide so it does not run after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Skipped for serial. LocationManagerUtils is built once and reused across retries from the
     * dialog and from onActivityResult.
     */
    private void startLocation() {
        if (Consts.isSerial) {
            return;
        }
        if (this.locationManagerUtils == null) {
            this.locationManagerUtils = new LocationManagerUtils(this);
        }
        String dialogTip = getResources().getString(R.string.store_location);
        locationManagerUtils.startLocation(dialogTip, new LocationResultListener() {

            @Override
            public void success(double lat, double lng) {
                hideCustomProgress();
                MyStoreActivity.this.lat = String.valueOf(lat);
                MyStoreActivity.this.lng = String.valueOf(lng);
                tvLocationInfo.setText(MyStoreActivity.this.lat + "," + MyStoreActivity.this.lng);
            }

            @Override
            public void fail() {
                hideCustomProgress();
            }
        });
    }

    /**
     * 定位不到是否打开GPS
     */
    public void showLocationfailDialog(String alert, boolean isLocation) {
        // The dialog is built only once, so its listener keeps the isLocation value from the first
        // call; the only caller shown here passes true.
        if (alertView == null) {
            alertView = new AlertView(null, "\n" + alert, getResources().getString(R.string.b_cancel), new String[]{getResources().getString(R.string.b_sure)}, null,
                    mContext, AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    // Position 0 closes the dialog, shows progress, schedules its hide after 3000
                    // ms and retries location. Other positions are not handled here.
                    switch (position) {
                        case 0:
                            alertView.dismiss();
                            if (isLocation) {
                                showCustomProgress();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideCustomProgress();
                                    }
                                }, 3000);
                                startLocation();
                            }
                            break;
                    }
                }
            });
        }
        // Prevents showing the same dialog twice when save is tapped while it is already open.
        if (!alertView.isShowing()) {
            alertView.show();
        }
    }
}
