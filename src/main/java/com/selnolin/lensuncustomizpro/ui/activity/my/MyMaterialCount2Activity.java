/*
 * Shows the current user's usage counters in three groups: material codes, prints and four kinds
 * of AI quota. Each group is fetched by its own POST request carrying the stored user id. initData
 * attaches the click handlers and sends all three requests. Each request method queues a numbered
 * message on the handler two seconds ahead, and when that message arrives the request is sent
 * again unless the matching doWork has set its success flag. Clicks open camera scanning behind a
 * camera permission request, manual number entry, two record screens, or the AI record screen with
 * a type of 1 to 4.
 */
package com.selnolin.lensuncustomizpro.ui.activity.my;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.application.App;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.AIUserNumBean;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.bean.MyCountBean;
import com.selnolin.lensuncustomizpro.bean.PrintNumBean;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.dialog.ScanSuccessDialog;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.ui.activity.scan.ScanInputNumberActivity;
import com.selnolin.lensuncustomizpro.utils.CommonUtil;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyMaterialCount2Activity extends BaseBActivity {

    private LinearLayout llTitleBg;
    private RelativeLayout rlTitleLayout;
    private ImageView ivBack;
    private ImageView ivModel;
    private ImageView ivLogo;
    private TextView tvTitle;
    private TextView tvTitleRight;
    private ImageView ivTitleRight;
    private View viewLine;
    private RelativeLayout rlPrintRecord;
    private TextView tvCount1;
    private TextView tvCount2;

    private RelativeLayout rlRecord;
    private TextView tvPrintsCount1;
    private TextView tvPrintsCount2;
    private ImageView tvSeeTimes;
    private TextView tvCustomizeCount1;
    private TextView tvCustomizeCount2;
    private LinearLayout rlSure;

    private TextView tvAiCount1;
    private TextView tvAiUseCount1;
    private ImageView tvSeeTimesAi1;
    private TextView tvAiCount2;
    private TextView tvAiUseCount2;
    private ImageView tvSeeTimesAi2;
    private TextView tvAiCount3;
    private TextView tvAiUseCount3;
    private ImageView tvSeeTimesAi3;
    private TextView tvAiCount4;
    private TextView tvAiUseCount4;
    private ImageView tvSeeTimesAi4;

    /**
     * Launch mode read from the intent extra "type" in initView; it defaults to 0, and 1 opens the
     * scan success dialog on entry.
     */
    private int type = 0;
    /**
     * Passed as the last argument of the material request only, while the print and AI requests
     * pass false; it is switched off when the screen opens with type 1.
     */
    private boolean isLoading = true;

    /**
     * Each flag becomes true only inside its matching doWork and is never cleared, which ends the
     * two-second retry chain for requests 1, 2 and 3; doError leaves it false, so a failed request
     * is sent again.
     */
    private boolean isHttpSuccess1;
    private boolean isHttpSuccess2;
    private boolean isHttpSuccess3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_material_count2);
    }

    @Override
    public void initView() {
        llTitleBg = (LinearLayout) findViewById(R.id.ll_title_bg);
        rlTitleLayout = (RelativeLayout) findViewById(R.id.rl_title_layout);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivModel = (ImageView) findViewById(R.id.iv_model);
        ivLogo = (ImageView) findViewById(R.id.iv_logo);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        viewLine = (View) findViewById(R.id.view_line);
        tvCount1 = (TextView) findViewById(R.id.tv_count1);
        rlPrintRecord = findViewById(R.id.rl_print_record);
        tvCount2 = (TextView) findViewById(R.id.tv_count2);
        tvPrintsCount1 = (TextView) findViewById(R.id.tv_prints_count1);
        rlRecord = findViewById(R.id.rl_record);
        tvPrintsCount2 = (TextView) findViewById(R.id.tv_prints_count2);
        tvSeeTimes = (ImageView) findViewById(R.id.tv_see_times);
        tvCustomizeCount1 = (TextView) findViewById(R.id.tv_customize_count1);
        tvCustomizeCount2 = (TextView) findViewById(R.id.tv_customize_count2);
        rlSure = (LinearLayout) findViewById(R.id.rl_sure);
        tvAiCount1 = (TextView) findViewById(R.id.tv_ai_count1);
        tvAiUseCount1 = (TextView) findViewById(R.id.tv_ai_use_count1);
        tvSeeTimesAi1 = (ImageView) findViewById(R.id.tv_see_times_ai1);
        tvAiCount2 = (TextView) findViewById(R.id.tv_ai_count2);
        tvAiUseCount2 = (TextView) findViewById(R.id.tv_ai_use_count2);
        tvSeeTimesAi2 = (ImageView) findViewById(R.id.tv_see_times_ai2);
        tvAiCount3 = (TextView) findViewById(R.id.tv_ai_count3);
        tvAiUseCount3 = (TextView) findViewById(R.id.tv_ai_use_count3);
        tvSeeTimesAi3 = (ImageView) findViewById(R.id.tv_see_times_ai3);
        tvAiCount4 = (TextView) findViewById(R.id.tv_ai_count4);
        tvAiUseCount4 = (TextView) findViewById(R.id.tv_ai_use_count4);
        tvSeeTimesAi4 = (ImageView) findViewById(R.id.tv_see_times_ai4);

        changeTitle(getResources().getString(R.string.title_material));
        ivModel.setVisibility(View.GONE);

        type = getIntent().getIntExtra("type", 0);
        // For type 1 the scan success dialog is shown and isLoading is cleared, so every material
        // request made by this instance afterwards passes false.
        if (type == 1) {
            isLoading = false;
            new ScanSuccessDialog(mContext, com.lensun.lensuncustomizpro.R.style.custom_dialog2).show();
        }

        // The title bar's right icon is made visible and starts a camera scan of type 0, the same
        // target rl_sure reaches for non-serial connectors.
        ivTitleRight.setVisibility(View.VISIBLE);
        ivTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toScanActivity(0);
            }
        });
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        ivModel.setOnClickListener(this);

        rlSure.setOnClickListener(this);
        rlRecord.setOnClickListener(this);
        rlPrintRecord.setOnClickListener(this);
        tvSeeTimes.setOnClickListener(this);
        tvSeeTimesAi1.setOnClickListener(this);
        tvSeeTimesAi2.setOnClickListener(this);
        tvSeeTimesAi3.setOnClickListener(this);
        tvSeeTimesAi4.setOnClickListener(this);

        // The three requests are independent: each queues its own retry message and fills only its
        // own views, so they can complete in any order.
        httpMaterialData();
        httpPrintNumData();
        httpAINumData();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;
            case R.id.iv_model:
                EventBus.getDefault().post(new Event(EventCode.EVENT_TO_MODEL));
                break;

            case R.id.rl_sure:
                // The connector choice is reread from preferences on every click, defaulting to
                // CONNETCT_BLUE, and stored in the shared static Consts.connectType before
                // branching.
                Consts.connectType = PreferencesUtils.getInt(App.getInstance(), SpParam.CONNECTOR, Consts.CONNETCT_BLUE);
                // Only CONNETCT_OQUNBO_SERIAL opens the manual number input screen; every other
                // value, including the default, goes to the camera scan.
                if (Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL) {
                    startActivity(ScanInputNumberActivity.class);
                } else {
                    toScanActivity(0);
                }
                break;
            case R.id.rl_print_record:
                startActivity(MyScanRecordActivity.class);
                break;
            case R.id.rl_record:
                startActivity(MyScanRecordPrintActivity.class);
                break;
            case R.id.tv_see_times:
                // The print counter's detail icon starts the scan flow with type 1 instead of 0.
                toScanActivity(1);
                break;
            // The four AI detail icons open the same record screen with type 1 to 4, in the order
            // of the AI rows filled in httpAINumData: ai, matting, quality and fusion.
            case R.id.tv_see_times_ai1: {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                startBundleActivity(MyAiRecordActivity.class, bundle);
            }
            break;
            case R.id.tv_see_times_ai2: {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                startBundleActivity(MyAiRecordActivity.class, bundle);
                break;
            }
            case R.id.tv_see_times_ai3: {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 3);
                startBundleActivity(MyAiRecordActivity.class, bundle);
                break;
            }
            case R.id.tv_see_times_ai4: {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 4);
                startBundleActivity(MyAiRecordActivity.class, bundle);
                break;
            }
        }
    }

    /**
     * The parameter type shadows the type field, so the scan mode comes from the caller and not
     * from the intent extra.
     */
    private void toScanActivity(int type) {
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // The scanner opens only when every requested permission is granted; a
                        // partial grant does nothing.
                        if (all) {
                            CommonUtil.toScanActivity(mContext, type, null, null);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // When the user has chosen never to be asked again, the system permission
                        // page for the app is opened; an ordinary denial just returns.
                        if (never) {
                            XXPermissions.startPermissionActivity(mContext, permissions);
                        }
                    }
                });
    }

    /**
     * 获取素材使用次数
     */
    private void httpMaterialData() {
        // Retry message 1 is queued before sending. If no success has arrived two seconds later,
        // the handler calls this method again, which queues the next check; a request still in
        // flight at that point is not cancelled.
        handler.sendEmptyMessageDelayed(1, 2000);
        // mRequest is inherited and reassigned by each request method in this class, so it holds
        // whichever request was built most recently.
        mRequest = HttpConfig.noHttpRequest(HttpConfig.setting_info, Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, ""));
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MyCountBean>(true, MyCountBean.class) {

            @Override
            public void doWork(MyCountBean myCountBean, String json) {
                isHttpSuccess1 = true;
                // If the getter returns an int, appending "" turns it into text; a bare int passed
                // to setText would be taken as a string resource id. The unused count goes to
                // tvCount1 and the used count to tvCount2.
                tvCount1.setText(myCountBean.getData().getUnused_num() + "");
                tvCount2.setText(myCountBean.getData().getUsed_num() + "");
            }

            @Override
            public void doError(int whatWrong, String errorInfo) {

            }
        }, true, isLoading);
    }

    /**
     * 获取打印次数
     */
    private void httpPrintNumData() {
        handler.sendEmptyMessageDelayed(2, 2000);
        mRequest = HttpConfig.noHttpRequest(HttpConfig.HOST + "index/new_print_num", Consts.POST);
        mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, ""));
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<PrintNumBean>(true, PrintNumBean.class) {

            @Override
            public void doWork(PrintNumBean printNumBean, String json) {
                isHttpSuccess2 = true;
                // These follow the material counters' layout: remaining prints go in the first
                // view and used prints in the second.
                tvPrintsCount1.setText(printNumBean.data.unprint_num + "");
                tvPrintsCount2.setText(printNumBean.data.print_num + "");
            }

            @Override
            public void doError(int whatWrong, String errorInfo) {

            }
        }, true, false);
    }

    private void httpAINumData() {
        // Retry message 3 follows the same two-second rule as messages 1 and 2 and is guarded by
        // isHttpSuccess3.
        handler.sendEmptyMessageDelayed(3, 2000);
        // The user id here is read through the com.selnolin.lensunc PreferencesUtils and SpParam
        // classes rather than this package's ones.
        String uid = com.selnolin.lensunc.utils.PreferencesUtils.getString(mContext, com.selnolin.lensunc.common.SpParam.USER_ID, "");
        mRequest = HttpConfig.noHttpRequest(HttpConfig.HOST + "user/user_num", Consts.POST);
        mRequest.add("uid", uid);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<AIUserNumBean>(true, AIUserNumBean.class) {

            @Override
            public void doWork(AIUserNumBean aiUserNumBean, String json) {
                isHttpSuccess3 = true;
                // Each of the four AI kinds fills one remaining-count view and one used-count
                // view, and the bean fields go straight to setText without the "" conversion used
                // above.
                tvAiCount1.setText(aiUserNumBean.data.ai_unused_num);
                tvAiCount2.setText(aiUserNumBean.data.matting_unused_num);
                tvAiCount3.setText(aiUserNumBean.data.quality_unused_num);
                tvAiCount4.setText(aiUserNumBean.data.fusion_unused_num);

                tvAiUseCount1.setText(aiUserNumBean.data.ai_used_num);
                tvAiUseCount2.setText(aiUserNumBean.data.matting_used_num);
                tvAiUseCount3.setText(aiUserNumBean.data.quality_used_num);
                tvAiUseCount4.setText(aiUserNumBean.data.fusion_used_num);
            }

            @Override
            public void doError(int whatWrong, String errorInfo) {

            }
        }, true, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // rlSure is hidden each time the screen comes to the foreground, including right after
        // creation.
        rlSure.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every queued message stops the pending retry checks, so no request is resent
        // for a destroyed screen.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Built with the no-argument constructor, so it delivers messages on the looper of the thread
     * that creates the activity. The what values 1, 2 and 3 map to the material, print and AI
     * requests.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // A request whose doWork has already run is not resent, so the retry chain for
                // that counter stops here.
                if (!isHttpSuccess1) {
                    httpMaterialData();
                }
            } else if (msg.what == 2) {
                if (!isHttpSuccess2) {
                    httpPrintNumData();
                }
            } else if (msg.what == 3) {
                if (!isHttpSuccess3) {
                    httpAINumData();
                }
            }
        }
    };
}
