/*
 * Shows the signed-in user's profile screen. On initData and on every resume it posts the stored
 * user id to the profile endpoint. When the response code is "1" it fills the avatar, nickname,
 * unread-message icon and two order-count badges, and caches several profile fields in
 * preferences. All taps go through the single onClick, which opens the edit, message, photo,
 * settings or order screens; the four order shortcuts pass an "id" of 0 to 3. The QR button reads
 * the "user_code" that the profile load cached, so it has nothing to show until a successful load
 * has written it.
 */
package com.selnolin.lensunc.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.permissions.RxPermissions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.application.MyApp;
import com.selnolin.lensunc.base.BaseFragment;
import com.selnolin.lensunc.bean.my.MyInfoBean;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.common.HttpIP;
import com.selnolin.lensunc.common.SpParam;
import com.selnolin.lensunc.dialog.ShowQrDialog;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensunc.ui.activity.me.EditDataActivity;
import com.selnolin.lensunc.ui.activity.me.ImgManageActivity;
import com.selnolin.lensunc.ui.activity.me.MessageActivity;
import com.selnolin.lensunc.ui.activity.me.SetActivity;
import com.selnolin.lensunc.ui.activity.order.AllOrderActivity;
import com.selnolin.lensunc.utils.LogUtil;
import com.selnolin.lensunc.utils.PreferencesUtils;
import com.selnolin.lensunc.utils.WUtils;
import com.yanzhenjie.nohttp.NoHttp;

import org.json.JSONObject;

public class MeFragment extends BaseFragment {
    private RoundedImageView imgHeader;
    private TextView tvNickname;
    private TextView tvEditData;
    private LinearLayout llMessage;
    private ImageView imgMessage;
    private ImageView imgMessageStatus;
    private TextView tvMessage;
    private LinearLayout llPhotos;
    private ImageView imgPhotos;
    private TextView tvPhotos;
    private LinearLayout llSet;
    private ImageView imgSet;
    private TextView tvSet;
    private LinearLayout llOrder;
    private ImageView imgOrder;
    private TextView tvOrder;
    private LinearLayout llOrderAll;
    private TextView tvOrderAll;
    private TextView tvOrderAllNum;
    private LinearLayout llOrderPickUp;
    private TextView tvPickUp;
    private TextView tvOrderPickUpNum;
    private LinearLayout llOrderLeaveComment;
    private TextView tvLeaveComment;
    private TextView tvOrderLeaveCommentNum;
    private LinearLayout llOrderComplete;
    private TextView tvOrderComplete;
    private RxPermissions rxPermissions;
    /**
     * Each order-shortcut click replaces this with a new Bundle, so extras from an earlier click
     * never carry over into the next launch.
     */
    Bundle bundle;
    private ImageView ivQrCode;

    public MeFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        imgHeader = view.findViewById(R.id.img_header);
        tvNickname = view.findViewById(R.id.tv_nickname);
        tvEditData = view.findViewById(R.id.tv_edit_data);
        llMessage = view.findViewById(R.id.ll_message);
        imgMessage = view.findViewById(R.id.img_message);
        imgMessageStatus = view.findViewById(R.id.img_message_status);
        tvMessage = view.findViewById(R.id.tv_message);
        llPhotos = view.findViewById(R.id.ll_photos);
        imgPhotos = view.findViewById(R.id.img_photos);
        tvPhotos = view.findViewById(R.id.tv_photos);
        llSet = view.findViewById(R.id.ll_set);
        imgSet = view.findViewById(R.id.img_set);
        tvSet = view.findViewById(R.id.tv_set);
        llOrder = view.findViewById(R.id.ll_order);
        imgOrder = view.findViewById(R.id.img_order);
        tvOrder = view.findViewById(R.id.tv_order);

        llOrderAll = view.findViewById(R.id.ll_order_all);
        tvOrderAll = view.findViewById(R.id.tv_order_all);
        tvOrderAllNum = view.findViewById(R.id.tv_order_all_num);

        llOrderPickUp = view.findViewById(R.id.ll_order_pick_up);
        tvPickUp = view.findViewById(R.id.tv_pick_up);
        tvOrderPickUpNum = view.findViewById(R.id.tv_order_pick_up_num);

        llOrderLeaveComment = view.findViewById(R.id.ll_order_leave_comment);
        tvLeaveComment = view.findViewById(R.id.tv_leave_comment);
        tvOrderLeaveCommentNum = view.findViewById(R.id.tv_order_leave_comment_num);

        llOrderComplete = view.findViewById(R.id.ll_order_complete);
        tvOrderComplete = view.findViewById(R.id.tv_order_complete);

        ivQrCode = view.findViewById(R.id.iv_qr_code);

        rxPermissions = new RxPermissions(mContext);
    }

    @Override
    public void initListener() {
        tvEditData.setOnClickListener(this);
        llMessage.setOnClickListener(this);
        llPhotos.setOnClickListener(this);
        llOrder.setOnClickListener(this);
        llSet.setOnClickListener(this);
        llOrderAll.setOnClickListener(this);
        llOrderPickUp.setOnClickListener(this);
        llOrderLeaveComment.setOnClickListener(this);
        llOrderComplete.setOnClickListener(this);
        imgHeader.setOnClickListener(this);
        ivQrCode.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refetching on every resume means nickname, avatar, unread state and counts edited or
        // consumed in the screens opened from here are current when the user comes back.
        getMyInfo();
    }

    @Override
    public void initData() {
        getMyInfo();
    }

    private void getMyInfo() {
        // Overwrites the inherited mRequest field on every call, so only the most recent request
        // is held there.
        mRequest = NoHttp.createStringRequest(HttpIP.My_Info, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(getActivity(), SpParam.USER_ID));

        // The anonymous listener gets the response parsed into MyInfoBean, together with the
        // response code string, in doWork.
        CallServer.getRequestInstance().add(getActivity(), 0, mRequest, new CustomHttpLensunListener<MyInfoBean>(getActivity(),
                true, MyInfoBean.class) {
            @Override
            public void doWork(MyInfoBean bean, String code) {
                // Any exception, such as a null data or status_num object, or a null user_code
                // hitting isEmpty, is printed and skips every update after the point of failure.
                try {
                    LogUtil.d(getClass().getSimpleName() + "4获取个人信息接口");
                    if (TextUtils.equals("1", code)) {
                        LogUtil.d("个人中心获取数据" + bean);
                        // Only an is_read value of exactly 1 shows the notice icon; every other
                        // value shows the plain message icon.
                        if (bean.getData().getIs_read() == 1)
                            imgMessageStatus.setBackgroundResource(R.mipmap.message_notice);
                        else imgMessageStatus.setBackgroundResource(R.mipmap.message);
                        tvNickname.setText(bean.getData().getNick_name());

                        // An empty or null logo skips the load, so whatever image the header
                        // already shows stays in place.
                        if (!TextUtils.isEmpty(bean.getData().getLogo())) {
                            Glide.with(MeFragment.this.mContext)
                                    .load(bean.getData().getLogo())
                                    .into(imgHeader);
                        }

                        // Zero hides the badge and any other count shows it, e.g. num_1 = 3 gives
                        // a visible "3"; num_1 feeds the pick-up badge (order tab 1) and num_2 the
                        // comment badge (tab 2).
                        tvOrderPickUpNum.setVisibility(bean.getData().getStatus_num().getNum_1() == 0 ? View.GONE : View.VISIBLE);
                        tvOrderPickUpNum.setText(bean.getData().getStatus_num().getNum_1() + "");

                        tvOrderLeaveCommentNum.setVisibility(bean.getData().getStatus_num().getNum_2() == 0 ? View.GONE : View.VISIBLE);
                        tvOrderLeaveCommentNum.setText(bean.getData().getStatus_num().getNum_2() + "");


                        // These profile fields are written to preferences on every successful
                        // load, overwriting the previous values.
                        PreferencesUtils.putString(getActivity(), SpParam.USER_RESOURCE, bean.getData().getResource());
                        PreferencesUtils.putString(getActivity(), SpParam.USER_NAME, bean.getData().getUser_name());

                        PreferencesUtils.putString(getActivity(), "country", bean.getData().getCountry());
                        PreferencesUtils.putString(getActivity(), "city", bean.getData().getCity());
                        PreferencesUtils.putString(getActivity(), "address", bean.getData().getAddress());
                        PreferencesUtils.putString(getActivity(), "header", bean.getData().getLogo());

                        // user_code is what the QR click later reads, and the QR icon is made
                        // visible only when it is non-empty; these two values are written through
                        // the application context rather than the activity.
                        PreferencesUtils.putString(MyApp.getInstance().getApplicationContext(), "user_code", bean.getData().getUser_code());
                        // Stored as true only when is_reserve equals 2; any other value stores
                        // false.
                        PreferencesUtils.putBoolean(MyApp.getInstance().getApplicationContext(), "IS_RETAIN_PICTURES_BOOBLE", bean.getData().getIs_reserve() == 2);
                        //二维码Visible
                        ivQrCode.setVisibility(!bean.getData().getUser_code().isEmpty() ? View.VISIBLE : View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFinally(JSONObject object, String code, boolean isSuccess) {
                // Adds nothing beyond the base listener's own finishing step.
                super.onFinally(object, code, isSuccess);
            }
        }, true, false);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The avatar and the edit-profile text lead to the same screen.
        if (i == R.id.tv_edit_data || i == R.id.img_header) {
            startActivity(EditDataActivity.class);

        } else if (i == R.id.ll_message) {
            startActivity(MessageActivity.class);

        } else if (i == R.id.ll_photos) {
            startActivity(ImgManageActivity.class);

        } else if (i == R.id.ll_order) {
            // Opens the order list with no extras, unlike the four shortcuts below, which each
            // pass an "id".
            startActivity(AllOrderActivity.class);

        } else if (i == R.id.ll_set) {
            startActivity(SetActivity.class);

        } else if (i == R.id.ll_order_all) {
            // The shortcuts pass "id" 0 for all orders, 1 for pick-up, 2 for leave-comment and 3
            // for complete, matching the badge order above.
            bundle = new Bundle();
            bundle.putInt("id", 0);
            startBundleActivity(AllOrderActivity.class, bundle);

        } else if (i == R.id.ll_order_pick_up) {
            bundle = new Bundle();
            bundle.putInt("id", 1);
            startBundleActivity(AllOrderActivity.class, bundle);

        } else if (i == R.id.ll_order_leave_comment) {
            bundle = new Bundle();
            bundle.putInt("id", 2);
            startBundleActivity(AllOrderActivity.class, bundle);

        } else if (i == R.id.ll_order_complete) {
            bundle = new Bundle();
            bundle.putInt("id", 3);
            startBundleActivity(AllOrderActivity.class, bundle);
        } else if (i == R.id.iv_qr_code) {
            // The progress indicator is hidden in onResourceReady, once the bitmap has
            // arrived, or in onLoadFailed when the load fails.
            showCustomProgress();
            // The bitmap is requested at two-thirds of the screen width, e.g. a 1080 px wide
            // screen gives size 360 and a 720 × 720 request.
            int size = WUtils.getScreenWidth(mContext) / 3;
            // The cached user_code string is handed to Glide as the image source, so it is loaded
            // as an image location.
            String user_code = PreferencesUtils.getString(mContext, "user_code");
            RequestOptions options = new RequestOptions();
            options.override(size * 2, size * 2);
            Glide.with(mContext).asBitmap()
                    .load(user_code)
                    .apply(options)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            hideCustomProgress();
                            new ShowQrDialog(mContext,
                                    resource,
                                    0).show();
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // On failure the progress indicator is hidden and no dialog is shown.
                            super.onLoadFailed(errorDrawable);
                            hideCustomProgress();
                        }
                    });

        }

    }

    /**
     * Left empty, so back presses routed to this fragment do nothing here.
     */
    @Override
    public void onBackPressed() {

    }


}
