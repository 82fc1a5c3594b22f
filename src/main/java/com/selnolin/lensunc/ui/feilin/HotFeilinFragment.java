/*
 * Hosts a stack of image-editing child pages in one content frame, shows exactly one at a time,
 * and mirrors them in a horizontal thumbnail strip. fragmentList holds the page order,
 * currentFragment selects the visible page, and each page's feilinPagePosition is kept equal to
 * its list index by updateShellListAdapter. Adding, deleting, thumbnail taps and previous/next all
 * set currentFragment, then hide every page and show that one. Preview walks the pages one by one
 * through a Handler message loop, can pause for a background transparency check, then saves every
 * page in StickerTask and posts the results on EventBus.
 */
package com.selnolin.lensunc.ui.feilin;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.base.BaseFragment;
import com.selnolin.lensunc.bean.ShellImageResultBean;
import com.selnolin.lensunc.bean.custom.CustomListImgBean;
import com.selnolin.lensunc.dialog.SimpleDialog;
import com.selnolin.lensunc.event.BLensunEvent;
import com.selnolin.lensunc.event.ChangeDIYButtonEvent;
import com.selnolin.lensunc.ui.adapter.custom.CustomShellListImgAdapter;
import com.selnolin.lensunc.ui.fragment.CustomFragment_ImageViewTouch;
import com.selnolin.lensunc.ui.views.RecyclerViewSpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe： 热飞邻的界面
 */
public class HotFeilinFragment extends BaseFragment {

    /**
     * Read from the arguments in initData and handed to every page created by
     * addHotFeilinFragment.
     */
    private int type;
    private int selectType;
    private FrameLayout flContentLayout;
    private HorizontalScrollView scImageLayout;
    private RecyclerView recyclerViewImg;
    private ImageView ivAdd;

    private CustomShellListImgAdapter mImgAdapter;
    /**
     * Shared by reference with the adapter, so updateShellListAdapter clears and refills it in
     * place instead of replacing it.
     */
    private List<CustomListImgBean.DataBean.ListBean> mImgList = new ArrayList<>();
    /**
     * List order defines each page's index, which the thumbnail positions and the arrow logic
     * depend on.
     */
    private List<CustomFragment_ImageViewTouch> fragmentList = new ArrayList<>();
    private CustomFragment_ImageViewTouch currentFragment;
    /**
     * Gates setColor and the ChangeDIYButtonEvent handler; this class only reads it and never sets
     * it.
     */
    public boolean isResume;

    /**
     * Stores both values in the arguments bundle under the keys that initData reads back.
     */
    public static HotFeilinFragment newInstance(int type, int selecType) {
        HotFeilinFragment fragment = new HotFeilinFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("selectType", selecType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hot_feilin;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        flContentLayout = view.findViewById(R.id.fl_content_layout);
        scImageLayout = view.findViewById(R.id.sc_image_layout);
        recyclerViewImg = view.findViewById(R.id.recyclerView_img);
        ivAdd = view.findViewById(R.id.iv_add);

        // The strip starts empty; rows appear only once updateShellListAdapter rebuilds it from
        // fragmentList.
        setHotFeilinAdapter();
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            selectType = getArguments().getInt("selectType");
            type = getArguments().getInt("type");
        }

        // Creates the first page, so the screen starts with one shown page.
        addHotFeilinFragment();
    }

    @Override
    public void initListener() {
        ivAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_add) {
            addHotFeilinFragment();
        }
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * 设置飞邻编辑界面的适配器
     */
    private void setHotFeilinAdapter() {
        // Spacing map giving 10 on the left of each thumbnail and 0 on every other side.
        HashMap<String, Integer> mMap = new HashMap<>();
        mMap.put("top_decoration", 0);
        mMap.put("bottom_decoration", 0);
        mMap.put("left_decoration", 10);
        mMap.put("right_decoration", 0);
        recyclerViewImg.addItemDecoration(new RecyclerViewSpacesItemDecoration(mMap));

        LinearLayoutManager ms = new LinearLayoutManager(getActivity());
        ms.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewImg.setLayoutManager(ms);

        mImgAdapter = new CustomShellListImgAdapter(getActivity(), mImgList);
        recyclerViewImg.setAdapter(mImgAdapter);

        mImgAdapter.setOnViewClickListener(new CustomShellListImgAdapter.OnViewClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tapped position equals the page index because the strip is rebuilt from
                // fragmentList in the same order.
                currentFragment = fragmentList.get(position);
                updateShowHotFeilinFragment();
                updatePreNextStatues();
            }

            @Override
            public void onDeleteClick(int position) {
                // 当前界面页位置
                int feilinPagePosition = currentFragment.feilinPagePosition;
                // When the shown page is deleted and others remain, the previous page is shown, or
                // the next if it was the first: with 3 pages, deleting 0 shows 1 and deleting 2
                // shows 1. Deleting a page that is not shown leaves the view alone.
                if (feilinPagePosition == position && fragmentList.size() > 1) {
                    if (feilinPagePosition > 0) {
                        currentFragment = fragmentList.get(feilinPagePosition - 1);
                    } else if (feilinPagePosition < fragmentList.size() - 1) {
                        currentFragment = fragmentList.get(feilinPagePosition + 1);
                    }
                    updateShowHotFeilinFragment();
                }

                // Removal runs after switching, so the new page is already shown; removal then
                // renumbers the remaining pages.
                removeSignHotFeilinFragment(position);
            }
        });
    }

    /**
     * 添加当前热飞邻界面
     */
    private void addHotFeilinFragment() {
        // The new page gets the shared listener, is appended, and as the last entry becomes the
        // shown page.
        CustomFragment_ImageViewTouch mCFragment = CustomFragment_ImageViewTouch.newInstance(type, selectType);
        mCFragment.setOnFeilinViewListener(onFeilinViewListener);
        mCFragment.isResume = true;
        fragmentList.add(mCFragment);
        // Its index at once; the strip is rebuilt when the page's image path arrives.
        mCFragment.feilinPagePosition = fragmentList.size() - 1;

        currentFragment = fragmentList.get(fragmentList.size() - 1);
        updateShowHotFeilinFragment();
    }

    /**
     * 显示当前热飞邻界面
     */
    private void updateShowHotFeilinFragment() {
        // Hide every page first so only currentFragment is visible after the second transaction.
        hideAllHotFeilinFragment();

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // A page is attached to the frame the first time it is shown; later shows only unhide it.
        if (!currentFragment.isAdded()) {
            ft.add(R.id.fl_content_layout, currentFragment);
        }
        // Marks this page as active, which setColor uses to find its target.
        currentFragment.isResume = true;
        ft.show(currentFragment);
        // Commits even after the host's state has been saved, so the change can be lost on restore
        // instead of throwing.
        ft.commitAllowingStateLoss();
    }

    /**
     * 隐藏全部热飞邻界面
     */
    private void hideAllHotFeilinFragment() {
        // With no pages, no transaction is started.
        if (fragmentList.size() > 0) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            for (CustomFragment_ImageViewTouch mCFragment : fragmentList) {
                mCFragment.isResume = false;
                ft.hide(mCFragment);
            }
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 修改所有飞邻界面状态
     */
    public void updateAllHotFeilinFragment(boolean isCheckResume) {
        // Only changes the flag; it does not show or hide any page.
        for (CustomFragment_ImageViewTouch mCFragment : fragmentList) {
            mCFragment.isResume = isCheckResume;
        }
    }

    /**
     * 移除当前索引的热飞邻界面
     */
    private void removeSignHotFeilinFragment(int position) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Only the element at position is removed; later elements shift down but cannot match
        // again. An out-of-range position removes nothing, yet the strip is still rebuilt.
        for (int i = 0; i < fragmentList.size(); i++) {
            if (position == i) {
                fragmentList.get(i).isResume = false;
                ft.remove(fragmentList.get(i));
                fragmentList.remove(i);
            }
        }
        ft.commitAllowingStateLoss();
        updateShellListAdapter();
    }

    /**
     * 移除全部飞邻热界面
     */
    private void removeAllHotFeilinFragment() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (CustomFragment_ImageViewTouch mCFragment : fragmentList) {
            mCFragment.isResume = false;
            ft.remove(mCFragment);
        }
        fragmentList.clear();
        ft.commitAllowingStateLoss();
    }

    /**
     * 跟新热飞邻适配器
     */
    private void updateShellListAdapter() {
        // Rebuilds one thumbnail per page; this is also where indices are renumbered after an add
        // or a removal.
        mImgList.clear();

        for (int i = 0; i < fragmentList.size(); i++) {
            CustomFragment_ImageViewTouch mCFragment = fragmentList.get(i);
            mCFragment.feilinPagePosition = i;  // 同时修改当前fragment在总Fragment中的索引
            CustomListImgBean.DataBean.ListBean mBean = new CustomListImgBean.DataBean.ListBean();
            // A page with no image path yet still gets a row, so rows and pages stay aligned.
            if (!TextUtils.isEmpty(mCFragment.modelGalleryImagePath))
                mBean.setImg(mCFragment.modelGalleryImagePath);
            mImgList.add(mBean);
        }

        mImgAdapter.notifyDataSetChanged();

        // Indices may have changed, so the arrows are recomputed.
        updatePreNextStatues();
    }

    /**
     * 更新当前Fragment的左右箭头状态
     */
    private void updatePreNextStatues() {
        if (currentFragment != null) {
            // The page's view may not exist yet; only the previous arrow is checked before both
            // are used.
            if (currentFragment.ivShellPre == null)
                return;

            currentFragment.ivShellPre.setVisibility(View.VISIBLE);
            currentFragment.ivShellNext.setVisibility(View.VISIBLE);
            // With 3 pages, index 0 hides the previous arrow, index 2 hides the next arrow and
            // index 1 shows both; a single page hides both.
            if (fragmentList.size() > 1) {
                if (currentFragment.feilinPagePosition <= 0) {
                    currentFragment.ivShellPre.setVisibility(View.INVISIBLE);
                }
                if (currentFragment.feilinPagePosition >= fragmentList.size() - 1) {
                    currentFragment.ivShellNext.setVisibility(View.INVISIBLE);
                }
            } else {
                currentFragment.ivShellPre.setVisibility(View.INVISIBLE);
                currentFragment.ivShellNext.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 对当前使用的fragment设置颜色
     */
    public void setColor(int color) {
        if (!isResume)
            return;

        // Only the first page flagged isResume gets the color, which is the page shown last.
        for (CustomFragment_ImageViewTouch mCFragment : fragmentList) {
            if (mCFragment.isResume) {
                mCFragment.setColor(color);
                break;
            }
        }
    }

    /**
     * 根据事件切换图片列表的显示状态
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ChangeDIYButtonEvent event) {
        if (!isResume)
            return;

        // A pos of -1 shows the strip and any other value hides it; INVISIBLE keeps its layout
        // space. Being sticky, the latest event is delivered on registration.
        if (event.pos == -1)
            scImageLayout.setVisibility(View.VISIBLE);
        else
            scImageLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 飞邻界面的点击监听
     */
    OnFeilinViewListener onFeilinViewListener = new OnFeilinViewListener() {
        @Override
        public void previewClick() {
            showCustomProgress();

            // The loop restarts from the first page on each preview request.
            indexShell = 0;
            handler.sendEmptyMessage(1);
        }

        @Override
        public void updateMainUrl(String realPath) {
            if (currentFragment != null) {
                // The path is stored on the shown page, then the strip is rebuilt to show it.
                currentFragment.modelGalleryImagePath = realPath;
            }

            updateShellListAdapter();
        }

        @Override
        public void shellPre() {
            // At the first page currentFragment is unchanged but is still re-shown.
            if (currentFragment.feilinPagePosition > 0) {
                currentFragment = fragmentList.get(currentFragment.feilinPagePosition - 1);
            }

            updateShowHotFeilinFragment();
            updatePreNextStatues();
        }

        @Override
        public void shellNext() {
            if (currentFragment.feilinPagePosition < fragmentList.size() - 1) {
                currentFragment = fragmentList.get(currentFragment.feilinPagePosition + 1);
            }

            updateShowHotFeilinFragment();
            updatePreNextStatues();
        }
    };

    /**
     * Cursor of the preview loop, advanced by the Handler and by TransCheckTask.
     */
    int indexShell = 0;

    /**
     * Each message with what 1 processes the page at indexShell; the loop continues by sending
     * itself a delayed message.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The page is shown before checking, so its check and snapshot run on the visible
                // view.
                if (indexShell < fragmentList.size()) {
                    currentFragment = fragmentList.get(indexShell);
                    updateShowHotFeilinFragment();
                    updatePreNextStatues();
                    String checkResult = currentFragment.checkCanJumpPreview();
                    Bitmap bitmap = currentFragment.jumpPreview(checkResult);
                    // A null result means the page passes and the next one is handled 500 ms
                    // later. The result "noFill" with a bitmap starts a transparency scan; any
                    // other result stops the loop.
                    if (checkResult == null) {
                        indexShell++;
                        handler.sendEmptyMessageDelayed(1, 500);
                    } else {
                        if (bitmap != null && checkResult != null && checkResult.equals("noFill")) {
                            new TransCheckTask(bitmap).execute();
                        } else {
                            hideCustomProgress();
                        }
                    }
                } else {
                    // Once every page has passed, all pages are snapshotted into an array and
                    // saved off the main thread.
                    CustomFragment_ImageViewTouch[] fragmentArry = fragmentList.toArray(new CustomFragment_ImageViewTouch[fragmentList.size()]);
                    new StickerTask().execute(fragmentArry);
                }
            }
        }
    };

    /**
     * Scans the bitmap column by column for any pixel with alpha below 255, stopping at the first
     * one found.
     */
    public class TransCheckTask extends AsyncTask<Void, Void, Boolean> {
        private Bitmap lastBitmap;

        public TransCheckTask(Bitmap lastBitmap) {
            this.lastBitmap = lastBitmap;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean isHaveTransparentArea = false;

            outer:
            for (int i = 0; i < lastBitmap.getWidth(); i++) {
                for (int j = 0; j < lastBitmap.getHeight(); j++) {
                    // A fully opaque 100 by 100 bitmap checks all 10,000 pixels and returns false.
                    if (Color.alpha(lastBitmap.getPixel(i, j)) < 255) {
                        isHaveTransparentArea = true;
                        break outer;
                    }
                }
            }
            return isHaveTransparentArea;
        }

        @Override
        protected void onPostExecute(Boolean isHaveTransparentArea) {
            super.onPostExecute(isHaveTransparentArea);

            // Transparency found lets the loop move on to the next page; otherwise the loop stops
            // and a dialog is shown.
            if (isHaveTransparentArea) {
                indexShell++;
                handler.sendEmptyMessageDelayed(1, 500);
            } else {
                hideCustomProgress();

                SimpleDialog dialog = new SimpleDialog(mContext, getString(R.string.ensure_fill_stoke), false);
                dialog.setShowTop(getString(R.string.friendly_reminder));
                dialog.setYesStr(getString(R.string.ok));
                dialog.setNoStr(null);
                // Yes keeps the loop stopped; No advances to the next page as if the check had
                // passed.
                dialog.setResultListener(new SimpleDialog.resultListener() {
                    @Override
                    public void onYesClick() {
                        hideCustomProgress();
                    }

                    @Override
                    public void onNoClick() {
                        indexShell++;
                        handler.sendEmptyMessageDelayed(1, 500);
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * For each page in list order, saves its bitmap in the background and records the returned
     * path on that page's result bean.
     */
    public class StickerTask extends AsyncTask<CustomFragment_ImageViewTouch, Void, List<ShellImageResultBean>> {

        @Override
        protected List<ShellImageResultBean> doInBackground(CustomFragment_ImageViewTouch... fragments) {
            List<ShellImageResultBean> beanList = new ArrayList<>();

            for (CustomFragment_ImageViewTouch fragment : fragments) {
                String path = fragment.saveBitmap();
                fragment.shellImageResultBean.savePath = path;
                beanList.add(fragment.shellImageResultBean);
            }
            return beanList;
        }

        @Override
        protected void onCancelled(List<ShellImageResultBean> beanList) {
            super.onCancelled(beanList);
            // Hides the progress shown by previewClick when the save is cancelled.
            hideCustomProgress();
        }

        @Override
        protected void onPostExecute(List<ShellImageResultBean> beanList) {
            super.onPostExecute(beanList);
            hideCustomProgress();
            // currentFragment is the last page the loop showed; its modelId is sent with all
            // results under code 1002.
            if (currentFragment != null) {
                String modelId = currentFragment.modelId;

                EventBus.getDefault().post(new BLensunEvent<List<ShellImageResultBean>>(
                        1002, modelId, beanList));
            }
        }
    }
}
