/*
 * Hosts a UVSettingFragment in the fl_fragment container, built with a fixed first argument of 1
 * and the print_type extra.
 */
package com.selnolin.lensuncustomizpro.ui.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.ui.fragment.UVSettingFragment;

public class UVSettingActivity extends BaseBActivity {

    private FrameLayout flFragment;

    private UVSettingFragment uvSettingFragment;
    private FragmentManager manager;
    private FragmentTransaction transaction;

    private int printType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uv_setting);
    }

    @Override
    public void initView() {
        flFragment = findViewById(R.id.fl_fragment);
        // Read here because initData needs it to build the fragment; it is 0 when the extra is
        // absent.
        printType = getIntent().getIntExtra("print_type", 0);
        hideControlLayout();
    }

    @Override
    public void initData() {
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();

        // Reuses a fragment already in the container, as after recreation, so no second copy is
        // added; show and commitAllowingStateLoss run in both cases.
        if (uvSettingFragment == null) {
            uvSettingFragment = (UVSettingFragment) manager.findFragmentById(R.id.fl_fragment);
        }

        if (uvSettingFragment == null) {
            uvSettingFragment = new UVSettingFragment(1, printType);
            transaction.add(R.id.fl_fragment, uvSettingFragment);
        }

        transaction.show(uvSettingFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {

    }
}
