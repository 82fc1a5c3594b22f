/*
 * Shows the shell preview images passed in the intent as a grid, lets the user pick an A5 or A4
 * print size, and starts printing by one of two routes. The size choice is kept in feilinSizeType
 * and persisted under "feilin_type", so it is restored the next time the screen opens. Both print
 * buttons first collect each image's savePath into imageFeilinList. The APP button forwards the
 * paths, size and model id to ModelPrintActivity and closes this screen. The PC button has
 * StickerTaskUtils combine the images into one bitmap and save it to a file, then uploads that
 * file with a print-record request.
 */
package com.selnolin.lensuncustomizpro.ui.activity.print;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.lensunc.bean.ShellImageResultBean;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.EmptyBean;
import com.selnolin.lensuncustomizpro.bean.OrderListBean;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.adapter.CustomerPreviewShellImageAdapter;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;
import com.selnolin.lensuncustomizpro.utils.SpUtils;
import com.selnolin.lensuncustomizpro.utils.StickerTaskUtils;
import com.yanzhenjie.nohttp.FileBinary;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/*
 * 手机盖定制效果预览界面
 * **/
public class PreviewShellActivity extends BaseBActivity {
    private View viewLineBottom;
    private LinearLayout llTitleBg;
    private RelativeLayout rlLeftLayout;
    private TextView tvTitle, tvTitleRight, tvSubmit, tvPcSubmit;
    private ImageView ivBack, ivModel, ivScan, ivLogo, ivButtonA5, ivButtonA4;
    private RecyclerView rclList;
    private LinearLayout rbA5, rbA4;
    //订单对象Bean
    public OrderListBean.DataDTO.ListDTO orderBean;
    private String modelId;
    //A5,A4的尺寸类型
    private int feilinSizeType;
    private CustomerPreviewShellImageAdapter customerShellImageAdapter;
    //封装好的飞林贴片工具类
    private StickerTaskUtils stickerTaskUtils;
    /**
     * Set by onClick just before toPrintClick reads it. It picks the route there and is also sent
     * as is_pc_print in the upload.
     */
    private int clickAppOrPcType = 0; //0:点击的APP打印,1:点击的PC打印

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_preview_shell);
        // Posts the plain string event "hideDIY" on the default EventBus as soon as the layout is
        // set.
        EventBus.getDefault().post("hideDIY");
    }

    @Override
    public void initView() {
        llTitleBg = findViewById(R.id.ll_title_bg);
        rlLeftLayout = findViewById(R.id.rl_left_layout);
        ivBack = findViewById(R.id.iv_back);
        ivModel = findViewById(R.id.iv_model);
        ivScan = findViewById(R.id.iv_scan);
        ivLogo = findViewById(R.id.iv_logo);
        tvTitle = findViewById(R.id.tv_title);
        tvTitleRight = findViewById(R.id.tv_title_right);
        viewLineBottom = findViewById(R.id.view_line_bottom);
        rclList = findViewById(R.id.rcl_list);
        rbA5 = findViewById(R.id.rb_a5);
        ivButtonA5 = findViewById(R.id.iv_button_a5);
        rbA4 = findViewById(R.id.rb_a4);
        ivButtonA4 = findViewById(R.id.iv_button_a4);
        tvSubmit = findViewById(R.id.tv_submit);
        tvPcSubmit = findViewById(R.id.tv_pc_submit);
        // Both button labels reuse one string resource and differ only by the "APP " or "PC "
        // prefix.
        tvSubmit.setText("APP " + getResources().getString(com.lensun.lensuncustomizpro.R.string.orders_contact_print));
        tvPcSubmit.setText("PC " + getResources().getString(com.lensun.lensuncustomizpro.R.string.orders_contact_print));
        hideControlLayout();
        ivModel.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        rbA5.setOnClickListener(this);
        rbA4.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        tvPcSubmit.setOnClickListener(this);
        //模板id
        modelId = getIntent().getStringExtra("modelId");
        // The list may be null when the extra is absent. In that case no adapter or layout manager
        // is attached and the grid stays empty.
        shellImageResultBeans = getIntent().getParcelableArrayListExtra("shellImageResultBeans");
        if (shellImageResultBeans != null) {
            customerShellImageAdapter = new CustomerPreviewShellImageAdapter(this, R.layout.item_customer_preview_shell, shellImageResultBeans);
            // Uses two columns when there is more than one image and one column otherwise. For
            // example, three images give two columns and two rows; one image fills the full width.
            rclList.setLayoutManager(new GridLayoutManager(this, shellImageResultBeans.size() > 1 ? 2 : 1));
            rclList.setAdapter(customerShellImageAdapter);
        }
        //读取上一次切的飞linUV尺寸(0:无,1:A5,2:A4)
        feilinSizeType = (int) SpUtils.getData(mContext, "feilin_type", 0);
        // Redraws both size buttons from the restored value, so the saved choice is visible before
        // any tap.
        changeFeilinSizeType();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.rb_a5) {
            // The value is set first, then the buttons are redrawn, then it is persisted so the
            // next launch starts with the same size.
            feilinSizeType = 1;
            changeFeilinSizeType();
            //记录用户上一次的选择
            SpUtils.putData(mContext, "feilin_type", feilinSizeType);
        } else if (view.getId() == R.id.rb_a4) {
            feilinSizeType = 2;
            changeFeilinSizeType();
            //记录用户上一次的选择
            SpUtils.putData(mContext, "feilin_type", feilinSizeType);
        } else if (view.getId() == R.id.tv_submit) {//跳转打印
            clickAppOrPcType = 0;
            toPrintClick();
        } else if (view.getId() == R.id.tv_pc_submit) {//PC打印
            clickAppOrPcType = 1;
            toPrintClick();
        }
    }

    /**
     * 点击打印后的相关操作
     */
    private void toPrintClick() {
        // 0 means no size chosen, so a toast asks for one and neither print route runs.
        if (feilinSizeType == 0) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.cut_please_size));
            return;
        }
        //飞林打印的文件信息
        imageFeilinList.clear();
        for (ShellImageResultBean shellImageBean : shellImageResultBeans) {
            imageFeilinList.add(shellImageBean.savePath);
        }
        if (clickAppOrPcType == 1) {
            //把打印图片合成一个大图，在存储到本地后开始飞linUV打印
            pcPrintImage();
        } else {
            //跳转APP打印
            Bundle bundle = new Bundle();
            bundle.putInt("clickAppOrPcType", clickAppOrPcType);
            bundle.putString("modelId", modelId);
            bundle.putInt("feilinSizeType", feilinSizeType);
            bundle.putStringArrayList("imageFeilinList", imageFeilinList);
            startBundleActivity(ModelPrintActivity.class, bundle);
            finish();
        }
    }

    /**
     * 切换飞linUV的A4,A5的状态
     */
    private void changeFeilinSizeType() {
        // The default case covers 0 and any other stored value, and shows both sizes unchecked.
        switch (feilinSizeType) {
            case 1://A5
                ivButtonA5.setImageResource(R.mipmap.checked_feilin);
                ivButtonA4.setImageResource(R.mipmap.checked_no_feilin);
                break;
            case 2://A4
                ivButtonA5.setImageResource(R.mipmap.checked_no_feilin);
                ivButtonA4.setImageResource(R.mipmap.checked_feilin);
                break;
            default:
                ivButtonA5.setImageResource(R.mipmap.checked_no_feilin);
                ivButtonA4.setImageResource(R.mipmap.checked_no_feilin);
                break;
        }
    }

    //手机盖效果图列表
    private List<ShellImageResultBean> shellImageResultBeans;
    /**
     * Filled by toPrintClick and read by pcPrintImage through orderBean, as well as by the APP
     * route's bundle.
     */
    private ArrayList<String> imageFeilinList = new ArrayList<>();
    //开始打印的类似于普通照片打印,(合到1个大图中)
    private Bitmap stickerBitmap;
    //合成大图的文件路径
    private File picResultFile;

    /**
     * 定制已经选中的效果图组合为大图打印开始
     */
    private void pcPrintImage() {
        // A new order bean is built on every PC print. Only imageFeilinList and feilinSizeType are
        // filled in, which is the data the sticker utility is given here.
        orderBean = new OrderListBean.DataDTO.ListDTO();
        orderBean.imageFeilinList = imageFeilinList;
        orderBean.feilinSizeType = feilinSizeType;
        // The utility is created once, on the first PC print, and reused on later ones. Its
        // constructor gets the order bean from that first call and the mode value 2.
        if (stickerTaskUtils == null) {
            stickerTaskUtils = new StickerTaskUtils(this, orderBean, 2);
        }
        //合到1个大图中
        stickerTaskUtils.saveStickerImage(new StickerTaskUtils.OnStickerTaskResult() {
            @Override
            public void executeResult(List<Bitmap> bitmapList) {
                // Only the first bitmap of the result is used as the combined image. It is then
                // saved to a file, whose first entry is uploaded.
                stickerBitmap = bitmapList.get(0);
                stickerTaskUtils.savePrintImage(stickerBitmap, new StickerTaskUtils.OnPrintTaskResult() {
                    @Override
                    public void executeResult(List<File> fileListUV) {
                        //获取目前图片文件路径
                        picResultFile = fileListUV.get(0);
                        //调用后台接口
                        httpFeilinPrintRecord(picResultFile);
                    }
                });
            }
        });
    }

    /**
     * 飞linUV打印记录提交
     */
    private void httpFeilinPrintRecord(File feilin_img) {
        // Builds a POST to HOST plus "index/feilin_print_record", sending the user id, template
        // id, size, image file and PC flag as form fields.
        mRequest = HttpConfig.noHttpRequest(HttpConfig.HOST + "index/feilin_print_record", Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, ""));
        mRequest.add("cid", modelId);
        // 1 maps to "A5" and every other value to "A4". The earlier check in toPrintClick ensures
        // 0 never reaches this point.
        mRequest.add("size", feilinSizeType == 1 ? "A5" : "A4"); //size 飞邻打印机尺寸A4或A5
        mRequest.add("feilin_img", new FileBinary(feilin_img));
        mRequest.add("is_pc_print", clickAppOrPcType);//是否为pc打印(1:PC打印)
        // Both callbacks first hide the progress indicator, then report the outcome with a toast.
        // Nothing else on the screen changes.
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(true, EmptyBean.class) {
            @Override
            public void doWork(EmptyBean bean, String message) {
                hideCustomProgress();
                ToastUtil.showToast(mContext, getResources().getString(com.lensun.lensuncustomizpro.R.string.upload_success));
            }

            @Override
            public void doError(int what, String error) {
                hideCustomProgress();
                ToastUtil.showToast(mContext, getResources().getString(R.string.fail));
            }
        }, true, true);
    }

}
