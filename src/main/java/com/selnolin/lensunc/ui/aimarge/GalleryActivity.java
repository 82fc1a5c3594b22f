/*
 * Hosts a gallery fragment and hands the picked image's path back to whoever started this screen.
 * initData reads the "type" and "selectType" extras and then shows the fragment. The fragment's
 * listener either returns the chosen image through backFinishData or just closes the screen
 * through backFinish.
 */
package com.selnolin.lensunc.ui.aimarge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.base.BaseActivity;
import com.selnolin.lensunc.bean.custom.CustomListImgBean;
import com.selnolin.lensunc.ui.fragment.GalleryFragment;

/**
 * 相册
 */
public class GalleryActivity extends BaseActivity {
    private int type;
    public int selectType;
    private GalleryFragment galleryFragment;

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grallery_activity);
        hideControlLayout();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // Both extras default to 0 when absent, and they must be read before showGalleryFragment,
        // which passes them to the fragment.
        type = getIntent().getIntExtra("type", 0);
        selectType = getIntent().getIntExtra("selectType", 0);
        showGalleryFragment();
    }

    private void showGalleryFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // The fragment is created, added and given its listener only on the first call. Later
        // calls reuse it and ask it to resume and reload its data.
        if (galleryFragment == null) {
            galleryFragment = GalleryFragment.newInstance(type,selectType,false);
            transaction.add(R.id.fl_content_layout, galleryFragment,
                    GalleryActivity.class.getSimpleName());
            galleryFragment.setOnViewPickerListener(new GalleryFragment.OnViewPickerListener() {
                @Override
                public void selectImage(int position, CustomListImgBean.DataBean.ListBean listBean) {
                    backFinishData(listBean.getImg());
                }

                @Override
                public void finish() {

                    backFinish();
                }
            });
        } else {
            galleryFragment.setOnResume();
            galleryFragment.refreshData();
        }
        galleryFragment.isResume = true;
        transaction.show(galleryFragment);
        // commitAllowingStateLoss lets the commit go through even after the activity's state has
        // been saved, so a later state restore can drop this change.
        transaction.commitAllowingStateLoss();
    }

    public void backFinishData(String path) {
        Intent intent = new Intent();
        //把返回数据存入Intent
        intent.putExtra("imgUrl", path);
        // The caller reads the path under "imgUrl". The result code is 200 rather than RESULT_OK,
        // so the receiving check must compare against 200.
        setResult(200, intent);
        backFinish();
    }


    public void backFinish() {
        //关闭Activity
        finish();
    }

    @Override
    public void initListener() {

    }
}
