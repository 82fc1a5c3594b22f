/*
 * Panel that lets the user pick a UV oil finish and reports the choice as a number through a
 * listener. It also has a close button and a tutorial button. The selection buttons only notify
 * the listener and leave hiding to the caller, while close hides the panel and then calls the
 * listener's hide. The tutorial button fetches tutorial entries and passes the first one on as an
 * EventBus event instead of showing it here.
 */
package com.selnolin.lensuncustomizpro.ui.layoututils;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.bean.UVConnectFailInfoBean;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;
import com.selnolin.lensuncustomizpro.utils.CommonUtil;
import com.selnolin.lensuncustomizpro.utils.ConsHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PrintUVOilS8SelectDialog {
    private View view;
    private TextView btnGlossy;
    private TextView btnMatte;
    private TextView btnNoOil;
    public interface OnUvOilSelectedListener {
        /**
         * 0==no_oil 1==glossy_oil 2==matte_oil
         * @param selectType
         */
        void onUvOilSelected(int selectType);

        void hide();
    }

    /**
     * Set by the caller; while it is null, the selection buttons and close notify no one.
     */
    public OnUvOilSelectedListener onUvOilSelectedListener;
    private RelativeLayout rlOliTitleLayout;
    private ImageView ivOliVideoTips;
    private TextView tvOliTopTitle;
    private ImageView ivOliClose;
    private BaseBActivity context;

    public void setOnUvOilSelectedListener(OnUvOilSelectedListener onUvOilSelectedListener) {
        this.onUvOilSelectedListener = onUvOilSelectedListener;
    }

    /**
     * Looks up the views and wires the buttons. It runs from the constructor, so the no-oil check
     * below reflects the shared ConsHttpUtils values at that time.
     */
    public void initView(){
        rlOliTitleLayout = view.findViewById(R.id.rl_oli_title_layout);
        ivOliVideoTips = view.findViewById(R.id.iv_oli_video_tips);
        tvOliTopTitle = view.findViewById(R.id.tv_oli_top_title);
        ivOliClose = view.findViewById(R.id.iv_oli_close);
        btnGlossy = view.findViewById(R.id.btn_glossy);
        btnMatte = view.findViewById(R.id.btn_matte);
        btnNoOil = view.findViewById(R.id.btn_no_oil);
        ivOliVideoTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                httpGetPrintYTutorial();
            }
        });

        ivOliClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Glossy sends 1, matte 2 and no oil 0, matching the codes on the interface; the panel
        // stays visible after a pick.
        btnGlossy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onUvOilSelectedListener != null){
                    onUvOilSelectedListener.onUvOilSelected(1);
                }
            }
        });
        btnMatte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onUvOilSelectedListener != null){
                    onUvOilSelectedListener.onUvOilSelected(2);
                }
            }
        });
        btnNoOil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onUvOilSelectedListener != null){

                    onUvOilSelectedListener.onUvOilSelected(0);
                }
            }
        });

        // The no-oil option is hidden only for mode name O with print type 6; a null mode name or
        // any other combination shows it.
        if (ConsHttpUtils.getInstance().lensun_mode_name != null && ConsHttpUtils.getInstance().lensun_mode_name.equals("O") && ConsHttpUtils.getInstance().print_type == 6){
            btnNoOil.setVisibility(View.GONE);
        } else {
            btnNoOil.setVisibility(View.VISIBLE);
        }

    }
    public PrintUVOilS8SelectDialog(BaseBActivity context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.layout_print_uv_s8_select, null);
        initView();
    }

    /**
     * Hides the panel first, then tells the listener, if set, so the caller can react to the
     * close.
     */
    public void dismiss() {
        getView().setVisibility(View.GONE);
        if (onUvOilSelectedListener != null) {
            onUvOilSelectedListener.hide();
        }
    }
    public View getView() {
        return view;
    }

    /**
     * 打印教程
     */
    public void httpGetPrintYTutorial() {

        // The activity's progress indicator shows here and is hidden in both callbacks below.
        context.showCustomProgress();
        context.mRequest =
                HttpConfig.noHttpRequest(HttpConfig.HOST + "index/print_tutorial", Consts.POST);
        context.mRequest.add("lang_type", CommonUtil.getCurrentLangType());
        CallServer.getRequestInstance().add(context, 0, context.mRequest, new CustomHttpLensunListener<UVConnectFailInfoBean>(context, true, UVConnectFailInfoBean.class) {
            @Override
            public void doWork(UVConnectFailInfoBean bean, String code) {
                context.hideCustomProgress();
                // Only response code 1 with at least one entry has an effect; other replies just
                // hide the progress.
                if (TextUtils.equals("1", code)) {
                    if (bean.data != null && !bean.data.list.isEmpty()){
                        // Only the first entry is posted, under EVENT_SHOW_UV_CONNECT_FAIL, for
                        // whichever subscriber handles that code.
                        EventBus.getDefault().post(new Event<>(EventCode.EVENT_SHOW_UV_CONNECT_FAIL, bean.data.list.get(0)));
                    }
                }
            }

            @Override
            public void onFinally(JSONObject jsonObject, String code, boolean isSuccess) {
                // Runs the base handling first, then hides the progress again, so either callback
                // clears it.
                super.onFinally(jsonObject, code, isSuccess);
                context.hideCustomProgress();
            }
        }, true, false);
    }
}
