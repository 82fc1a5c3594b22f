/*
 * Lists the signed-in user's usage records of one type. initData reads the type from the intent
 * (default 1) and builds the adapter. It then posts the type with the stored user id to
 * user/user_num_record. A response with a list replaces the adapter's items, and errors are
 * ignored.
 */
package com.selnolin.lensuncustomizpro.ui.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.lensunc.common.SpParam;
import com.selnolin.lensunc.utils.PreferencesUtils;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.bean.MyAiRecordBean;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.ui.adapter.MyAIRecordAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyAiRecordActivity extends BaseBActivity{

    private ImageView ivBack, ivModel;
    private LinearLayout llTitleBg;
    private TextView tvTitle, tvTitleRight;

    private RecyclerView rclQrcodeRecord;
    private MyAIRecordAdapter myQrcodeAdapter;
    /**
     * Shared by reference with myQrcodeAdapter; each response clears and refills it in place, so
     * the adapter keeps the same list.
     */
    private List<MyAiRecordBean.DataBean.ListDTO> mList = new ArrayList<>();

    /**
     * Record type sent with the request; read from the intent in initData, 1 when the extra is
     * absent.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ai_record);
    }

    public void initView() {
        llTitleBg = (LinearLayout) findViewById(R.id.ll_title_bg);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivModel = (ImageView) findViewById(R.id.iv_model);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        rclQrcodeRecord = (RecyclerView) findViewById(R.id.rcl_qrcode_record);

        // The model icon starts hidden, but its click handler still posts EVENT_TO_MODEL on the
        // default bus.
        ivModel.setVisibility(View.GONE);
        ivModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new Event<>(EventCode.EVENT_TO_MODEL));
            }
        });

        changeTitle(getResources().getString(R.string.title_material));
    }

    public void initData() {
        ivBack.setOnClickListener(this);

        // type must be read before the request below, which sends it.
        type = getIntent().getIntExtra("type",1);
        // The adapter is set before the request, so the callback has one to notify.
        initRclAdapter();
        httpMyQrcodePrintRecord();
    }

    //====================初始化适配器=====================
    private void initRclAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rclQrcodeRecord.setLayoutManager(linearLayoutManager);
        myQrcodeAdapter = new MyAIRecordAdapter(mContext, R.layout.item_my_ai_record, mList);
        rclQrcodeRecord.setAdapter(myQrcodeAdapter);
    }
    //====================初始化适配器=====================

    //====================按钮点击=====================
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;
        }
    }

    private void httpMyQrcodePrintRecord() {
        // A missing user id is sent as an empty string instead of null.
        String userId = PreferencesUtils.getString(mContext, SpParam.USER_ID, "");
        mRequest = HttpConfig.noHttpRequest(HttpConfig.HOST + "user/user_num_record", Consts.POST);
        mRequest.add("uid", userId);
        mRequest.add("type", type);
        CallServer.getRequestInstance().add(mContext, 0, mRequest,
                new CustomHttpListener<MyAiRecordBean>(true,MyAiRecordBean.class) {
                        @Override
                        public void doWork(MyAiRecordBean bean, String code) {
                            // A response without data or list leaves the shown records as they
                            // were; otherwise the old items are replaced, not appended.
                            if (bean.data!=null&&bean.data.list!=null){
                                mList.clear();
                                mList.addAll(bean.data.list);
                                myQrcodeAdapter.notifyDataSetChanged();
                            }
                        }

                        // Failures are ignored, so the list keeps whatever it showed before.
                        @Override
                        public void doError(int what, String code) {
                        }
                }, true, true);
    }
}
