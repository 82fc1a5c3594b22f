/*
 * Hosts one UVPrintTestDiyFragment in the fl_select_fragment container and hands back presses to
 * it. onCreate only sets the layout. initView binds the title-bar views and sets their visibility.
 * initData then sets the HTTP log switch from the test flag, clears the stored HTTP log, writes
 * two preference flags and shows the fragment. showUVPrintTestDiyFragment relies on the fragment
 * manager that initData assigns just before calling it.
 */
package com.selnolin.lensuncustomizpro.ui.activity.testuv;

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
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.nohttp.HttpLogUtils;
import com.selnolin.lensuncustomizpro.ui.fragment.UVPrintTestDiyFragment;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;

public class UVPrintTestDiyActivity extends BaseBActivity {

    private FrameLayout flSelectFragment;
    private LinearLayout llFragmentLayout;
    private LinearLayout llTitleBg;
    private RelativeLayout rlTitleLayout;
    private ImageView ivBack;
    private ImageView ivModel;
    private ImageView ivLogo;
    private TextView tvTitle;
    private TextView tvTitleRight;
    private ImageView ivTitleRight;
    private View viewLine;

    private FragmentManager manager;// Fragment管理类
    private FragmentTransaction transaction;// 添加、隐藏、替换具体Fragment工具类
    /**
     * The single fragment shown in fl_select_fragment; it stays null until
     * showUVPrintTestDiyFragment runs, and onBackPressed forwards to it only once it is set.
     */
    private UVPrintTestDiyFragment imageViewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uv_print_test_diy);
    }

    @Override
    public void initView() {
        llFragmentLayout = (LinearLayout) findViewById(R.id.ll_fragment_layout);
        llTitleBg = (LinearLayout) findViewById(R.id.ll_title_bg);
        rlTitleLayout = (RelativeLayout) findViewById(R.id.rl_title_layout);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivModel = (ImageView) findViewById(R.id.iv_model);
        ivLogo = (ImageView) findViewById(R.id.iv_logo);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        viewLine = findViewById(R.id.view_line);
        flSelectFragment = (FrameLayout) findViewById(R.id.fl_select_fragment);

        // The model icon is removed from the layout and the logo is shown in its place;
        // hideControlLayout is inherited from BaseBActivity.
        ivModel.setVisibility(View.GONE);
        ivLogo.setVisibility(View.VISIBLE);
        hideControlLayout();
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);

        // HTTP logging follows the test flag, and any log left from before is cleared so logging
        // starts from an empty log.
        Consts.ISOPENHTTPLOG = Consts.ISTEST;
        HttpLogUtils.clearLog();
        // Both preference flags are stored as 1; the first call passes this as the context and the
        // second passes mContext.
        PreferencesUtils.putInt(this, SpParam.IS_FIRST, 1);
        PreferencesUtils.putInt(mContext, SpParam.IS_LOGIN, 1);

        // Must be assigned before showUVPrintTestDiyFragment, which uses it straight away.
        manager = getSupportFragmentManager();

        showUVPrintTestDiyFragment();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the back key does not finish this activity here;
        // it only reaches the fragment, and it does nothing while the fragment is null.
        if (imageViewFragment != null)
            imageViewFragment.onBackPressed();
    }

    private void showUVPrintTestDiyFragment() {
        // After the activity is recreated, the FragmentManager may already hold a restored
        // fragment in the container; taking that one avoids adding a second instance on top of it.
        if (imageViewFragment == null
                && manager.findFragmentById(R.id.fl_select_fragment) instanceof UVPrintTestDiyFragment)
            imageViewFragment = (UVPrintTestDiyFragment) manager.findFragmentById(R.id.fl_select_fragment);
        transaction = manager.beginTransaction();
        if (imageViewFragment == null) {
            imageViewFragment = UVPrintTestDiyFragment.newInstance();
            // fl_select_fragment must exist in the content view, or the commit fails with no view
            // found for that id.
            transaction.add(R.id.fl_select_fragment, imageViewFragment);
        }
        // show is applied whether the fragment is new or reused, so a previously hidden fragment
        // becomes visible again.
        transaction.show(imageViewFragment);
        // commitAllowingStateLoss lets the commit go ahead even after the activity state has been
        // saved; in that case the change can be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

}
