/*
 * Hosts one control fragment in fl_fragment, chosen by Consts.connectType. Wi-Fi gets
 * ControlWifiFragment, Bluetooth or serial gets ControlBlueFragment, and the two OQUNBO types get
 * ControlOqunboFragment. initView wires the title: tapping it three times within the 2-second
 * window opens Test2Activity, and a long press is forwarded to the Oqunbo fragment when one
 * exists. initData builds one fragment transaction, adds and shows the chosen fragment, and
 * commits it.
 */
package com.selnolin.lensuncustomizpro.ui.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.ui.activity.test.Test2Activity;
import com.selnolin.lensuncustomizpro.ui.fragment.ControlBlueFragment;
import com.selnolin.lensuncustomizpro.ui.fragment.ControlOqunboFragment;
import com.selnolin.lensuncustomizpro.ui.fragment.ControlWifiFragment;

import java.util.Timer;
import java.util.TimerTask;

public class ControllerActivity extends BaseBActivity {

    private LinearLayout llTitleBg;
    private RelativeLayout rlTitleLayout;
    private ImageView ivBack;
    private ImageView ivModel;
    private ImageView ivLogo;
    private TextView tvTitle;
    private TextView tvTitleRight;
    private ImageView ivTitleRight;
    private View viewLine;
    private FrameLayout flFragment;


    //用于切换Fragment界面的FragmentManager及其事物
    private FragmentManager manager;
    /**
     * A transaction can be committed only once; initData starts a new one each time it runs.
     */
    private FragmentTransaction transaction;

    /**
     * The three fragment fields start null, and initData is the only place one is created. Only
     * the one matching connectType is ever set.
     */
    private ControlOqunboFragment controlOqunboFragment;
    private ControlBlueFragment controlBlueFragment;
    private ControlWifiFragment controlWifiFragment;


    //标题点击计数
    private int clickCount=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_controller);
    }

    @Override
    public void initView() {
        llTitleBg = findViewById(R.id.ll_title_bg);
        rlTitleLayout = findViewById(R.id.rl_title_layout);
        ivBack = findViewById(R.id.iv_back);
        ivModel = findViewById(R.id.iv_model);
        ivLogo = findViewById(R.id.iv_logo);
        tvTitle = findViewById(R.id.tv_title);
        tvTitleRight = findViewById(R.id.tv_title_right);
        ivTitleRight = findViewById(R.id.iv_title_right);
        viewLine = findViewById(R.id.view_line);
        flFragment = findViewById(R.id.fl_fragment);


        ivModel.setVisibility(View.GONE);
        hideControlLayout();

        tvTitle.setText(getResources().getString(R.string.controller));
        tvTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The fragment is non-null only when connectType was one of the OQUNBO types in
                // initData. Returning true consumes the long press, so the title's click handler
                // does not also count a tap.
                if(controlOqunboFragment!=null)
                    controlOqunboFragment.titleOnLongClick();

                return true;
            }
        });
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTestBy3Click();
            }
        });
    }

    //2秒内点击标题3次打开测试页面
    private void openTestBy3Click() {
        // Each tap below 3 increments the count and schedules a reset to 1 for 2 s after that tap.
        // For taps at 0 s, 1 s and 1.5 s, the count goes 1→2→3 and the third tap opens the test
        // screen. If the third tap comes at 2.5 s, the reset from the first tap has already set
        // the count to 1, so that tap only makes it 2.
        if (clickCount<3){
            clickCount++;
            TimerTask task = new TimerTask() {
                public void run() {
                    clickCount=1;
                }
            };
            Timer timer = new Timer();
            timer.schedule(task, 2000);
        }else{
            // On this branch the count stays at 3 until a pending reset fires, so extra taps in
            // that time open the test screen again.
            startActivity(Test2Activity.class);
        }
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);

        manager = getSupportFragmentManager();//初始化
        transaction = manager.beginTransaction();
        // A fragment the manager restored after recreation is dropped, so only the one added below shows.
        if (manager.findFragmentById(R.id.fl_fragment) != null) {
            transaction.remove(manager.findFragmentById(R.id.fl_fragment));
        }
        // There is no default case. For any other connectType, such as CONNETCT_NO, nothing is
        // added and the container stays empty.
        switch (Consts.connectType){
            case Consts.CONNETCT_WIFI:
                if(controlWifiFragment==null){
                    controlWifiFragment=new ControlWifiFragment();
                    // hideTitleBar is called before the fragment is added to the transaction, on
                    // the newly built instance.
                    controlWifiFragment.hideTitleBar();
                    transaction.add(R.id.fl_fragment, controlWifiFragment);
                }
                // The fragment is shown even when it was just added, so a fragment from an earlier
                // run that was hidden becomes visible again.
                transaction.show(controlWifiFragment);
                break;
            case Consts.CONNETCT_BLUE:
            case Consts.CONNETCT_SERIAL:
                if(controlBlueFragment==null){
                    controlBlueFragment=new ControlBlueFragment();
                    controlBlueFragment.hideTitleBar();
                    transaction.add(R.id.fl_fragment, controlBlueFragment);
                }
                transaction.show(controlBlueFragment);
                break;
            case Consts.CONNETCT_OQUNBO_BLUE:
            case Consts.CONNETCT_OQUNBO_SERIAL:
                if(controlOqunboFragment==null){
                    controlOqunboFragment=new ControlOqunboFragment();
                    controlOqunboFragment.hideTitleBar();
                    transaction.add(R.id.fl_fragment, controlOqunboFragment);
                }
                transaction.show(controlOqunboFragment);
                break;
        }

        // Allowing state loss lets the commit go through even after the activity state has been
        // saved, though such a commit may be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回按钮
                finishActivity();
                break;
        }
    }
}
