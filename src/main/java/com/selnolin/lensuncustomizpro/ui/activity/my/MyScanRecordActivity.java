/*
 * Lists the current user's QR code application records in a vertical RecyclerView. initData builds
 * the adapter around the activity's own mList and then sends one POST request with the stored user
 * id. Its doWork refills that list, tells the adapter whether any record is a supplementary one,
 * and refreshes the rows. The back icon finishes the screen and the model icon posts
 * EVENT_TO_MODEL on the EventBus.
 */
package com.selnolin.lensuncustomizpro.ui.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.bean.MyQrcodeRecordBean;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.ui.adapter.MyQrcodeAdapter;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyScanRecordActivity extends BaseBActivity {
    private LinearLayout llTitleBg;
    private ImageView ivBack;
    private ImageView ivModel;
    private TextView tvTitle;
    private TextView tvTitleRight;
    private RecyclerView rclQrcodeRecord;
    private MyQrcodeAdapter myQrcodeAdapter;
    /**
     * This is the list object handed to the adapter, so doWork clears and refills it in place
     * rather than assigning a new list.
     */
    private List<MyQrcodeRecordBean.DataBean> mList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_scan_record);
    }

    @Override
    public void initView() {
        llTitleBg = findViewById(R.id.ll_title_bg);
        ivBack = findViewById(R.id.iv_back);
        ivModel = findViewById(R.id.iv_model);
        tvTitle = findViewById(R.id.tv_title);
        tvTitleRight = findViewById(R.id.tv_title_right);
        rclQrcodeRecord = findViewById(R.id.rcl_qrcode_record);

        ivModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new Event(EventCode.EVENT_TO_MODEL));
            }
        });
        changeTitle(getResources().getString(R.string.title_material));
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);

        // The adapter must exist before the request is sent, because doWork calls setHaveBuma and
        // notifyDataSetChanged on it.
        initRclAdapter();
        httpMyQrcodeRecord();
    }

    private void initRclAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rclQrcodeRecord.setLayoutManager(layoutManager);
        myQrcodeAdapter = new MyQrcodeAdapter(mContext, R.layout.item_my_scan_record, mList);
        rclQrcodeRecord.setAdapter(myQrcodeAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;
        }
    }

    /**
     * 二维码申请使用记录
     */
    private void httpMyQrcodeRecord() {
        mRequest = HttpConfig.noHttpRequest(HttpConfig.scan_code_record, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, ""));
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MyQrcodeRecordBean>(true, MyQrcodeRecordBean.class) {

            @Override
            public void doWork(MyQrcodeRecordBean bean, String json) {
                // A missing body or data list leaves the current rows untouched.
                if (bean == null || bean.getData() == null) {
                    return;
                }
                mList.clear();
                mList.addAll(bean.getData());

                //判断是否有补码
                boolean isHave = false;
                // The loop stops at the first record whose is_add equals 1, and an empty list
                // leaves isHave false. For example, is_add values 0, 1, 0 stop at the second
                // record with isHave true.
                for (MyQrcodeRecordBean.DataBean dataBean : bean.getData()) {
                    if (dataBean.getIs_add() == 1) {
                        isHave = true;
                        break;
                    }
                }
                // The flag is set before the refresh, so every row is rebound with the new value.
                myQrcodeAdapter.setHaveBuma(isHave);
                myQrcodeAdapter.notifyDataSetChanged();


            }

            @Override
            public void doError(int whatWrong, String errorInfo) {

            }
        }, true, true);
    }

}
