/*
 * Tells the user that the chosen material, design and size have none left, and offers a confirm
 * button that leads to the code scanner. The three values come from intent extras. Confirm first
 * requests the camera permission. The scanner opens only when every requested permission is
 * granted, and a permanent denial sends the user to the system permission settings instead.
 */
package com.selnolin.lensuncustomizpro.ui.activity.model;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.selnolin.lensuncustomizpro.utils.CommonUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ModelUseEndActivity extends BaseBActivity {

    private ImageView ivBack;
    private ImageView ivModel;
    private ImageView ivScan;
    private TextView tvInfo;
    private RelativeLayout rlSure;
    private String design;
    private String size;
    private String material;
    private LinearLayout llTitleBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_use_end);
    }

    @Override
    public void initView() {
        llTitleBg = findViewById(R.id.ll_title_bg);
        ivBack = findViewById(R.id.iv_back);
        ivModel = findViewById(R.id.iv_model);
        ivScan = findViewById(R.id.iv_scan);
        tvInfo = findViewById(R.id.tv_info);
        rlSure = findViewById(R.id.rl_sure);
        material = getIntent().getStringExtra("material");
        design = getIntent().getStringExtra("design");
        size = getIntent().getStringExtra("size");
        // Material, design and size are concatenated as given, with no spaces between them, then
        // followed by a comma and the no-remaining text.
        tvInfo.setText(material + design + size + "," + getResources().getString(
                R.string.model_surplus_no));
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        ivModel.setOnClickListener(this);
        rlSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finishActivity();
        } else if (id == R.id.iv_model) {
            EventBus.getDefault().post(new Event<String>(EventCode.EVENT_TO_MODEL));
        } else if (id == R.id.rl_sure) {
            requestPermissionLocation();
        }
    }

    private void requestPermissionLocation() {
        // Only the camera permission is requested, and onGranted returns early when it reports a
        // partial grant.
        XXPermissions.with(this).permission("android.permission.CAMERA").request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (!all) {
                    return;
                }
                toScanActivity();
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // When the denial is permanent, the system dialog cannot appear again, so the
                // app's permission page is opened; a one-time denial does nothing.
                if (never) {
                    XXPermissions.startPermissionActivity(mContext, permissions);
                }
            }
        });
    }

    // 扫码
    private void toScanActivity() {
        // The scanner is started with null for its three extra arguments.
        CommonUtil.toScanActivity(mContext, null, null,
                null);
    }

}
