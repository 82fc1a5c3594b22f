/*
 * Lets the user write a review for one order, attach one picture and post it to the server. The
 * order arrives as a serializable intent extra and fills the header views, and the picture path
 * comes back through a sticky ImgUpdateEvent after the picture screen is opened. Publishing needs
 * both text and a picture. It then reads the picture's Exif orientation, uploads either the
 * original file or an upright JPEG copy, and deletes that copy when the request finishes. A
 * successful reply posts "REFRESH_COMMENT" on EventBus and closes the screen.
 */
package com.selnolin.lensunc.ui.activity.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.base.BaseActivity;
import com.selnolin.lensunc.bean.order.OrderActionBean;
import com.selnolin.lensunc.bean.order.OrderBean;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.common.HttpIP;
import com.selnolin.lensunc.common.SpParam;
import com.selnolin.lensunc.event.ImgUpdateEvent;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensunc.ui.activity.me.PicUcropActivity;
import com.selnolin.lensunc.ui.views.RoundAngleImageView;
import com.selnolin.lensunc.utils.GlideUtil;
import com.selnolin.lensunc.utils.LogUtil;
import com.selnolin.lensunc.utils.PreferencesUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class OrderCommentActivity extends BaseActivity {
    /**
     * Order being reviewed, taken from the "order_no" extra. initData and the publish click both
     * dereference it, so the extra must be present.
     */
    public OrderBean.DataBean.ListBean orderBean;

    private LinearLayout llTitleBg;
    private ImageView ivBack;
    private TextView tvTitleLeft;
    private TextView tvTitle;
    private TextView tvTitleRight;
    private RoundAngleImageView imgOrder;
    private LinearLayout llOrderContext;
    private TextView tvDeviceModel;
    private TextView tvTemplate;
    private TextView tvPattern;
    private TextView tvPublish;
    private CheckBox tvTitleRightAll;
    private RelativeLayout rlAddPic;
    private EditText etRemark;
    private CheckBox checkboxAnonymous;
    /**
     * Sent as is_anonymous: it is 1 while the anonymous box is checked and 0 otherwise.
     */
    private int is_anonymous = 0;
    private ImageView imgAddPic;
    private ImageView imgPic;
    /**
     * Path of the chosen picture, set only by onEvent. Publishing is refused while it is empty.
     */
    private String filePath;
    /**
     * File name of the rotated copy under Consts.DOWNLOAD_PLT. The same name is reused for every
     * upload, and setData's onFinally removes the file.
     */
    private String saveImageName = "tempImage.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the order is already available to anything the base
        // class's onCreate triggers.
        orderBean = (OrderBean.DataBean.ListBean) getIntent().getSerializableExtra("order_no");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_comment);

        hideControlLayout();
    }

    @Override
    public void initView() {
        llTitleBg = findViewById(R.id.ll_title_bg);
        ivBack = findViewById(R.id.iv_back);
        tvTitleLeft = findViewById(R.id.tv_title_left);
        tvTitle = findViewById(R.id.tv_title);
        tvTitleRight = findViewById(R.id.tv_title_right);
        imgOrder = findViewById(R.id.img_order);
        llOrderContext = findViewById(R.id.ll_order_context);
        tvDeviceModel = findViewById(R.id.tv_device_model);
        tvTemplate = findViewById(R.id.tv_template);
        tvPattern = findViewById(R.id.tv_pattern);
        tvPublish = findViewById(R.id.tv_publish);
        tvTitleRightAll = findViewById(R.id.tv_title_right_all);
        rlAddPic = findViewById(R.id.rl_add_pic);
        etRemark = findViewById(R.id.et_remark);
        checkboxAnonymous = findViewById(R.id.checkbox_anonymous);

        changeTitle(getResources().getString(R.string.enter_comment));
        llTitleBg.setBackgroundResource(R.color.white);
        imgAddPic = findViewById(R.id.img_add_pic);
        imgPic = findViewById(R.id.img_pic);
    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(this);
        // Mirrors the box state into is_anonymous. The setChecked calls only repeat the state the
        // box already has.
        checkboxAnonymous.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                checkboxAnonymous.setChecked(true);
                is_anonymous = 1;
            } else {
                checkboxAnonymous.setChecked(false);
                is_anonymous = 0;
            }
        });
        rlAddPic.setOnClickListener(this);
        tvPublish.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Each label is the localized prefix followed by the order's value, for example the
        // device-model prefix plus getCname.
        tvDeviceModel.setText(getResources().getString(R.string.device_model) + orderBean.getCname());
        tvTemplate.setText(getResources().getString(R.string.template) + orderBean.getFname());
        tvPattern.setText(getResources().getString(R.string.pattern) + orderBean.getGname());
        GlideUtil.loadImageView(mContext, orderBean.getProduct_img(), imgOrder);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ImgUpdateEvent event) {
        if (event.getType().equals("2")){
            filePath = event.getFilePath();
            GlideUtil.loadImageView(mContext, filePath, imgPic);
        }
    }

    //获取图片旋转的角度
    private int getBitmapDegree(String path) {
        //读取图片 Exif 中的方向信息
        ExifInterface exif;
        // Maps the Exif orientation tag to a clockwise angle: ROTATE_90, ROTATE_180 and ROTATE_270
        // give 90, 180 and 270. A missing tag, any other orientation such as a mirror flag, or a
        // read failure leaves 0.
        int degree = 0;
        try {
            exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation){
                case ExifInterface.ORIENTATION_ROTATE_90 :
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180 :
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270 :
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 按照旋转角度degree旋转图片并返回相应的bitmap
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        // Rotates with a matrix and filtering. If createBitmap runs out of memory, the
        // OutOfMemoryError is swallowed and the input bitmap is returned unchanged.
        Bitmap returnBm = null;
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }

        if (returnBm == null) returnBm = bm;
        // When a new bitmap was made, the input is recycled, so callers must use only the returned
        // bitmap afterwards.
        if (bm != returnBm) bm.recycle();

        return returnBm;
    }

    @Override
    public void onClick(View v) {
        Intent it;
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_add_pic:
                // Opens the picture screen with imgType "2". The chosen path comes back through
                // onEvent, not as an activity result.
                it = new Intent(mContext, PicUcropActivity.class);
                it.putExtra("imgType","2");
                it.putExtra("type",1);
                mContext.startActivity(it);
                break;
            case R.id.tv_publish:
                // Checks the text first and then the picture, so when both are missing the user is
                // told about the text.
                if (!TextUtils.isEmpty(etRemark.getText().toString())){
                    if (!TextUtils.isEmpty(filePath)){
                        handleDegree(orderBean.getOrder_no(), filePath);
                    } else {
                        showToast(getString(R.string.select_image));
                    }
                } else {
                    showToast(getString(R.string.enter_comment_text));
                }
                break;
        }
    }

    /**
     * Chooses what to upload. At degree 0 the original path is sent; otherwise the file is
     * decoded, rotated upright, saved as saveImageName, and that copy is sent. Example: a photo
     * tagged ROTATE_90 is turned 90 degrees and written as a JPEG before upload.
     */
    private void handleDegree(String order_no,String path){
        //先得到原图的角度
        int degree = getBitmapDegree(path);
        LogUtil.d("获取图片旋转角度" + degree);
        if (degree == 0){
            setData(order_no,path);
        }else {
            //按角度旋转原图后保存再上传
            Bitmap bm = rotateBitmapByDegree(BitmapFactory.decodeFile(path), degree);
            saveBitmap(saveImageName,bm);
            // This existence check is what detects a failed save, because saveBitmap returns
            // nothing and deletes the file on an IOException.
            if (!new File(Consts.DOWNLOAD_PLT + saveImageName).exists()){
                // The rotated copy could not be written, so the original file is uploaded instead.
                setData(order_no,path);
                return;
            }
            setData(order_no,Consts.DOWNLOAD_PLT + saveImageName);
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 80 into Consts.DOWNLOAD_PLT, creating that directory
     * first if needed. On an IOException the partial file is deleted, which makes handleDegree
     * fall back to the original.
     */
    void saveBitmap(String bitName, Bitmap mBitmap) {
        LogUtil.d("Save Bitmap", "Ready to save picture");
        String path = Consts.DOWNLOAD_PLT;
        LogUtil.d("Save Bitmap", "Save Path=" + path);
        fileIsExist(path);
        File f = new File(path, bitName);
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
            fOut.flush();
            fOut.close();
            LogUtil.d("Save Bitmap", "The picture is save to your phone!");
        } catch (IOException e) {
            e.printStackTrace();
            f.delete();
        }
    }

    /**
     * 判断文件是否存在
     * 不存在则新建文件夹
     */
    public void fileIsExist(String strFile) {
        // mkdir creates only the last directory of the path and its result is ignored, so a
        // missing parent leaves the folder uncreated and the later write fails.
        File f = new File(strFile);
        if (!f.exists()) {
            f.mkdir();
        }
    }

    public void setData(String order_no,String path) {
        // Builds the review request for the order-action endpoint: type 3, one picture attached as
        // pic_1 with num 1, the text from etRemark and the anonymous flag.
        Request<String> request = NoHttp.createStringRequest(HttpIP.Order_Action, RequestMethod.POST);
        request.add("uid", PreferencesUtils.getString(this, SpParam.USER_ID));
        request.add("order_no", order_no);
        request.add("type",3);
        request.add("pic_1", new File(path));
        request.add("num", 1);
        request.add("content", etRemark.getText().toString());
        request.add("is_anonymous", is_anonymous);
        CallServer.getRequestInstance().add(mContext, 0, request, new CustomHttpLensunListener<OrderActionBean>(mContext, true, OrderActionBean.class) {
            @Override
            public void doWork(OrderActionBean baseBean, String code) {
                // Only code "1" counts as success. Any other code leaves the screen open so the
                // user can publish again.
                if (TextUtils.equals("1", code)) {
                    EventBus.getDefault().post("REFRESH_COMMENT");
                    showToast(baseBean.getMsg());
                    finish();
                }
            }

            @Override
            public void onFinally(JSONObject jo, String code, boolean isSuccess) {
                super.onFinally(jo, code, isSuccess);
                // Runs with the outcome flag and deletes the rotated copy in either case, so the
                // fixed-name temp file never outlives one request. When the original was uploaded,
                // there is normally nothing to delete.
                File file = new File(Consts.DOWNLOAD_PLT + saveImageName);
                if (file.exists()){
                    file.delete();
                }
            }
        }, true, true);
    }
}
