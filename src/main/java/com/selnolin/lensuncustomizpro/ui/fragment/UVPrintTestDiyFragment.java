/*
 * Offers a choice between case printing and skin printing, then hides that choice and shows a
 * ShellDiyFragment child in fl_main_fragment with uv_test_type "1" or "2". The child is created
 * once with the type as an argument and later retargeted through setUv_test_type, which maps "1"
 * to edit type 3 and "2" to edit type 1. onBackPressed first brings the choice back, then needs a
 * second call within two seconds to finish the host activity. The exit button asks for
 * confirmation, clears stored login data and closes every activity on the stack.
 */
package com.selnolin.lensuncustomizpro.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensunc.base.ActivityStack;
import com.selnolin.lensuncustomizpro.base.BaseFragment;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.nohttp.ToastUtil;
import com.selnolin.lensuncustomizpro.ui.activity.login.LoginActivity;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;

import java.util.Timer;
import java.util.TimerTask;

public class UVPrintTestDiyFragment extends BaseFragment {

    private TextView tvCasePrint, tvSkinPrint, tvExit;
    private FragmentTransaction transaction;
    private LinearLayout llSelectLayout;
    private ShellDiyFragment imageViewFragment;
    private FragmentManager manager;
    private FrameLayout flMainFragment;

    public String uv_test_type;

    public static UVPrintTestDiyFragment newInstance() {
        UVPrintTestDiyFragment fragment = new UVPrintTestDiyFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_uv_print_test_select;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        flMainFragment = rootView.findViewById(R.id.fl_main_fragment);
        llSelectLayout = rootView.findViewById(R.id.ll_select_layout);
        tvCasePrint = rootView.findViewById(R.id.tv_case_print);
        tvSkinPrint = rootView.findViewById(R.id.tv_skin_print);
        tvExit = rootView.findViewById(R.id.tv_exit);
    }

    @Override
    public void initData() {
        // The fragment itself is the click listener, so all three buttons end up in onClick below.
        tvCasePrint.setOnClickListener(this);
        tvSkinPrint.setOnClickListener(this);
        tvExit.setOnClickListener(this);

        manager = getChildFragmentManager();
        // In IS_UV_TEST_MODE_ADD_SIMPLE the exit button is hidden, leaving only the two print
        // choices.
        if (com.selnolin.lensuncustomizpro.common.Consts.IS_UV_TEST_MODE_ADD_SIMPLE) {
            tvExit.setVisibility(View.GONE);
        }
    }

    /**
     * The first call adds the child with the type as an argument, which ShellDiyFragment reads in
     * its initData. Later calls pass the type through setUv_test_type, which switches at once.
     * Either way the choice list is hidden and the child is shown.
     */
    private void switchShellDiyFragment() {
        llSelectLayout.setVisibility(View.GONE);
        transaction = manager.beginTransaction();
        if (imageViewFragment == null) {
            imageViewFragment = ShellDiyFragment.newInstance(uv_test_type);
            transaction.add(R.id.fl_main_fragment, imageViewFragment);
        } else {
            imageViewFragment.setUv_test_type(uv_test_type);
        }
        transaction.show(imageViewFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_case_print://壳体打印
                uv_test_type = "1";
                switchShellDiyFragment();
                break;
            case R.id.tv_skin_print://贴皮打印
                uv_test_type = "2";
                switchShellDiyFragment();
                break;
            case R.id.iv_back:
                llSelectLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_exit:
                exit();
                break;
        }
    }

    /**
     * <pre>
     * 退出登录
     * </pre>
     **/
    private void exit() {
        AlertView alertView = new AlertView(
                "退出登录"
                ,
                null,
                "取消", new String[]{"确定"}, null, mContext,
                null, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Position 0 is the only entry in the other-buttons array, the confirm button;
                // cancel does nothing. Confirming sets IS_LOGIN to 0 and blanks the user id, token
                // and user name before closing every activity on the stack.
                if (position == 0) {
                    PreferencesUtils.putInt(mContext, SpParam.IS_LOGIN, 0);
                    PreferencesUtils.putString(mContext, SpParam.USER_ID, "");
                    PreferencesUtils.putString(mContext, "token", "");
                    PreferencesUtils.putString(mContext, SpParam.USER_NAME, "");
                    ActivityStack.getScreenManager().popAllActivitys();
                    // In IS_UV_TEST_MODE_ADD_SIMPLE the confirmation dialog opens again instead of
                    // the login screen.
                    if (com.selnolin.lensuncustomizpro.common.Consts.IS_UV_TEST_MODE_ADD_SIMPLE) {
                        exit();
                    } else
                        startActivity(LoginActivity.class);
                }
            }
        });
        alertView.show();
    }

    public void onBackPressed() {
        // Two levels: while the child is showing, the choice list is gone and comes back;
        // otherwise the double-press exit check runs.
        if (llSelectLayout.getVisibility() == View.GONE) {
            llSelectLayout.setVisibility(View.VISIBLE);
        } else {
            exitBy2Click();
        }
    }

    /**
     * Static, so every instance of this fragment shares the two-second window. The Timer resets it
     * on its own background thread.
     */
    private static Boolean isExit = false;

    /**
     * The first call sets the flag and shows a toast, and a one-shot Timer clears the flag after
     * 2000 ms. A second call before then finishes the activity.
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true; // 准备退出
            ToastUtil.showToast(mContext, getResources().getString(R.string.press_again));
            final Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                    tExit.cancel();
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

        } else {
            getActivity().finish();
        }
    }

    /**
     * Unlike ShellDiyFragment.resetFragment, this only shows the choice list again and leaves the
     * child untouched.
     */
    public void resetFragment() {
        if (llSelectLayout != null) {
            llSelectLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the view directly, so it must only be called after initView has run.
     */
    public boolean isLlSelectLayoutGone() {
        return llSelectLayout.getVisibility() == View.GONE;
    }
}
