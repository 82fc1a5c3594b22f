/*
 * Hosts one of three child fragments in the fl_content_layout container and switches between them.
 * newInstance packs type, selectType and the UV-test flag into the arguments. initData reads them
 * back, publishes the flag to Consts.IS_UV_TEST_MODE, and then either routes selectType through
 * setSelectType (type 1) or opens the image-touch fragment in mode 0 through setTabSelection(3).
 * setSelectType and hideFragments share the transaction field: hideFragments opens it and queues
 * hides, and setSelectType adds the show and commits it. jump may arrive before or after the view
 * exists, so its arguments are kept in fields and replayed from initData.
 */
package com.selnolin.lensunc.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.base.BaseFragment;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.ui.activity.custom.ChooseModelActivity;
import com.selnolin.lensunc.ui.feilin.HotFeilinFragment;

public class DiyEditFragment extends BaseFragment {
    /**
     * customFragment serves selectType 1, type 0 and jump, so whichever of those paths runs first
     * creates it and the others reuse that instance; customFragment3 serves only selectType 3.
     */
    private CustomFragment_ImageViewTouch customFragment, customFragment3;
    private HotFeilinFragment hotFeilinFragment;
    private int type, selectType;
    public boolean isResume;
    /**
     * Opened by hideFragments and left uncommitted, so that setSelectType can queue its add and
     * show in the same transaction before committing it.
     */
    FragmentTransaction transaction;
    private View viewLayout;
    private boolean isUVTest;
    private String scene,jumpId,imgName,category;
    private boolean isJump = false;
    private int imgType;
    private boolean isCollected;

    public static DiyEditFragment newInstance(int type, int selectType, boolean isUVTest) {
        DiyEditFragment fragment = new DiyEditFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("selectType", selectType);
        bundle.putBoolean("isUVTest", isUVTest);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_diy_edit;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        viewLayout = rootView.findViewById(R.id.fl_content_layout);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            selectType = getArguments().getInt("selectType");
            type = getArguments().getInt("type");
            isUVTest = getArguments().getBoolean("isUVTest");
            Consts.IS_UV_TEST_MODE = isUVTest;
        }

        // Any type other than 1 forces selectType to 3, and setTabSelection(3) then adds a child
        // only for type 0.
        if (type == 1) {
            setSelectType(selectType);
        } else {
            selectType = 3;
            setTabSelection(3);
        }
        // If jump() ran before the view existed, it only stored its arguments, and they are
        // replayed here with the stored imgType.
        if(isJump){
            jump(scene, jumpId, imgName,category,imgType, isCollected);
        }
    }

    public void jump(String scene, String id, String imgName, String category, int imgType, boolean isCollected){
        // isJump and these fields record the request so initData can replay it when viewLayout is
        // still null here; the posted runnable clears isJump once it runs.
        isJump = true;
        this.scene = scene;
        this.jumpId = id;
        this.imgName = imgName;
        this.category = category;
        this.imgType = imgType;
        this.isCollected = isCollected;
        if(viewLayout != null){
            viewLayout.post(new Runnable() {
                @Override
                public void run() {
                    isJump = false;
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    if (customFragment == null) {
                        customFragment = new CustomFragment_ImageViewTouch();
                        transaction.add(R.id.fl_content_layout, customFragment,"custom");
                    }
                    transaction.show(customFragment);
                    // The commit is asynchronous, so the child's jump below is called before this
                    // transaction has executed.
                    transaction.commitAllowingStateLoss();
                    customFragment.jump(scene,id,imgName,category,imgType,isCollected);
                }
            });
        }
    }

    public void setTabSelection(int index) {
        hideFragments(index);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        switch (index) {
            case 3:
                if (type == 0) {
                    if (customFragment == null) {
                        customFragment = new CustomFragment_ImageViewTouch();
                        customFragment = CustomFragment_ImageViewTouch.newInstance(0, 1);
                        transaction.add(R.id.fl_content_layout, customFragment, "custom");
                    }
                    customFragment.isResume = true;
                    transaction.show(customFragment);
                    transaction.commitAllowingStateLoss();
                } else if (type == 1) {
                    setSelectType(selectType);
                }
                break;
            default:
                break;
        }
    }

    private void hideFragments(int index) {
        transaction = getChildFragmentManager().beginTransaction();
        if(customFragment != null){
            customFragment.isResume = false;
            transaction.hide(customFragment);
        }

        if (hotFeilinFragment != null) {
            hotFeilinFragment.isResume = false;
            hotFeilinFragment.updateAllHotFeilinFragment(false);
            transaction.hide(hotFeilinFragment);
        }

        if (customFragment3 != null) {
            customFragment3.isResume = false;
            customFragment3.setAllFragmentResumeFalse();
            transaction.hide(customFragment3);
        }
    }


    /**
     * The parameter shadows the field, so the field selectType, which resetCaseOrderImage checks,
     * is not changed here.
     */
    public void setSelectType(int selectType) {
        // The chooser opens only when Consts.imageList is null or empty, and at most once per
        // selectType while Consts.OPENDIYSELECTED keeps that value; the child fragment below is
        // shown either way.
        if (null == Consts.imageList || Consts.imageList.size() <= 0) {
            if (!Consts.OPENDIYSELECTED.contains(selectType)) {//相册列表为空且未打开过此页面时，跳转选择页
                Intent intent = new Intent(mContext, ChooseModelActivity.class);
                intent.putExtra("selectType", selectType);
                getActivity().startActivity(intent);
                Consts.OPENDIYSELECTED.add(selectType);
            }
        }

        // Opens the shared transaction that each case below extends and commits with commitNow, so
        // the hides and the show take effect together before this method returns.
        hideFragments(-1);
        switch (selectType) {
            case 3:
                if (customFragment3 == null) {
                    // On first selection the fragment is created with (1, 3); on later selections
                    // the existing one is shown and asked to reset its case order image instead.
                    this.customFragment3 = CustomFragment_ImageViewTouch.newInstance(1, selectType);
                    transaction.add(R.id.fl_content_layout, customFragment3);
                    transaction.show(customFragment3);
                } else {
                    transaction.show(customFragment3);
                    customFragment3.resetCaseOrderImage();
                }
                customFragment3.setAllFragmentResumeTrue();
                transaction.commitNow();
                break;
            case 1:
                if (customFragment == null) {
                    customFragment = CustomFragment_ImageViewTouch.newInstance(1, selectType);
                    transaction.add(R.id.fl_content_layout, customFragment);
                }
                customFragment.isResume = true;
                transaction.show(customFragment);
                transaction.commitNow();
                break;
            case 2:
                if (hotFeilinFragment == null) {
                    hotFeilinFragment = HotFeilinFragment.newInstance(1, selectType);
                    transaction.add(R.id.fl_content_layout, hotFeilinFragment);
                }
                hotFeilinFragment.isResume = true;
                hotFeilinFragment.updateAllHotFeilinFragment(true);
                transaction.show(hotFeilinFragment);
                transaction.commitNow();
                break;
            default:
                break;
        }
    }

    /**
     * Acts only when the selectType field, set in initData, is 3 and that child exists, and marks
     * the child resumed before asking it to reset.
     */
    public void resetCaseOrderImage() {
        if (selectType == 3) {
            if (customFragment3 != null) {
                customFragment3.isResume = true;
                customFragment3.resetCaseOrderImage();
            }
        }

    }

    @Override
    public void onBackPressed() {

    }
}
