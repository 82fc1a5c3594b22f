/*
 * Lists the current user's QR code print records in a vertical RecyclerView; this screen is opened
 * from rl_record on the material count screen. initData creates the adapter around mList and sends
 * one POST request with the stored user id. doWork copies the returned data.list into mList and
 * refreshes the adapter. The back icon finishes the screen, and the model icon posts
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
import com.selnolin.lensuncustomizpro.bean.MyQrcodeRecordPrintBean;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.ui.adapter.MyQrcodePrintAdapter;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyScanRecordPrintActivity extends BaseBActivity {
    private LinearLayout llTitleBg;
    private ImageView ivBack;
    private ImageView ivModel;
    private TextView tvTitle;
    private TextView tvTitleRight;
    private RecyclerView rclQrcodeRecord;
    private MyQrcodePrintAdapter myQrcodeAdapter;
    /**
     * The rows are the nested list elements of the print record bean. This list object stays the
     * one given to the adapter and is only ever cleared and refilled.
     */
    private List<MyQrcodeRecordPrintBean.DataBean.ListDTO> mList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_scan_record_print);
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

        // Order matters: myQrcodeAdapter must be set before the response arrives, because doWork
        // notifies it.
        initRclAdapter();
        httpMyQrcodePrintRecord();
    }

    private void initRclAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rclQrcodeRecord.setLayoutManager(layoutManager);
        myQrcodeAdapter = new MyQrcodePrintAdapter(mContext, R.layout.item_my_scan_record_print, mList);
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
     * 二维码打印使用记录
     */
    private void httpMyQrcodePrintRecord() {
        mRequest = HttpConfig.noHttpRequest(HttpConfig.scan_code_record_print, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, ""));
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MyQrcodeRecordPrintBean>(true, MyQrcodeRecordPrintBean.class) {

            @Override
            public void doWork(MyQrcodeRecordPrintBean bean, String json) {
                // Rows change only when both data and data.list are present; otherwise the old
                // rows stay. A present but empty list clears the screen.
                if (bean.data != null && bean.data.list != null) {
                    mList.clear();
                    mList.addAll(bean.data.list);
                    myQrcodeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void doError(int whatWrong, String errorInfo) {

            }
        }, true, true);
    }

}
