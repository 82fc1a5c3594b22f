package com.selnolin.lensunc.ui.fragment;
import android.graphics.Bitmap;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.hjq.toast.Toaster;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.base.BaseFragment;
import com.selnolin.lensunc.bean.custom.CustomListImgBean;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.diy.picscreator.view.ImageWrapper;
import com.selnolin.lensunc.diy.picscreator.view.PicsGestureLayout;
import com.selnolin.lensunc.ui.adapter.LayerManageAdapter;
import com.selnolin.lensunc.ui.adapter.custom.ColorListAdapter;
import com.selnolin.lensunc.ui.adapter.custom.CustomDoubleImageTabAdapter;
import com.selnolin.lensunc.ui.views.RecyclerViewSpacesItemDecoration;
import com.selnolin.lensunc.utils.Arith;
import com.selnolin.lensunc.utils.CommonUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomFragment_ImageViewTouch extends BaseFragment

        implements TextWatcher, ColorListAdapter.IColorListAction {

    /**
     * This is static, so it is shared by every instance of this fragment.
     */
    public static int listType = 3;
    private CustomDoubleImageTabAdapter customDoubleImageTabAdapter;
    private LinearLayout llDoubleImageButton;
    private ImageView ivDoubleImageButton;
    private ImageView img_main;
    private FrameLayout fl_double_image, flDoubleFragmentLayout;
    private FrameLayout fl_hot_feilin;
    private PicsGestureLayout mainImage;

    private int type;
    private int selectType;
    private boolean isDoubleImageFragment;
    private boolean isDoubleImageFragment1;
    private boolean isDoubleImageFragment2;
    public boolean isResume = false;

    public OnDubleImageListener onDubleImageListener;
    private CustomFragment_ImageViewTouch doubleImageFragment, doubleImageFragment2;
    private DoubleImageStickerTask doubleImageStickerTask, doubleImageStickerTask2;


    public LayerManageAdapter mLayerAdapter;


    public interface OnDubleImageListener {
        void doubleImageModelClick();

        void switchTabFragmentClick();

        void updateDoubleImageTab();

        void submitTask(int printCount);

        void pltLoadingComplete(int loadIndex);

        void horizontalPltMirror();
    }


    private RecyclerView rclDoubleImage;



    private String modelPlt;//设备底板

    public void initViewData() {
        if (mainImage != null ) {
            // The saved layers are only restored into an empty layout, so showing a child again
            // does not add its layers twice.
            if (isDoubleImageFragment1 && mainImage.mLayerData.size()<=0&& Consts.mLayerDouble1ModeData.size() > 0) {
                mainImage.addChildImageMultiple(Consts.mLayerDouble1ModeData);
            }
            if (isDoubleImageFragment2 && mainImage.mLayerData.size()<=0&& Consts.mLayerDouble2ModeData.size() > 0) {
                mainImage.addChildImageMultiple(Consts.mLayerDouble2ModeData);
            }
        }
        hideCustomProgress();
        updateDoubleImageTabData();
        if (customDoubleImageTabAdapter != null) {
            customDoubleImageTabAdapterNotifyDataSetChanged();
        }
    }

    public void updateBottomTabStatues() {
        // The double-image button only appears for type 1 with selectType 3. A child shows the
        // "one" icon and its tab strip, while the outer fragment hides the strip.
        if (type == 1 && selectType == 3) {
            if (isDoubleImageFragment) {
                llDoubleImageButton.setVisibility(View.VISIBLE);
                fl_double_image.setVisibility(View.VISIBLE);
                ivDoubleImageButton.setImageResource(R.mipmap.double_image_one);
            } else {
                llDoubleImageButton.setVisibility(View.VISIBLE);
                ivDoubleImageButton.setImageResource(R.mipmap.double_image);
                fl_double_image.setVisibility(View.GONE);
            }
        } else {
            llDoubleImageButton.setVisibility(View.GONE);
            fl_double_image.setVisibility(View.GONE);
        }

        // Children always use selection -2. Otherwise -1 is used for the hot layout (selectType 2)
        // and 0 for every other case.
        if (isDoubleImageFragment) {
            changeDIYButtonSelection(-2);
        } else if (type == 1) {
            if (selectType == 2) {
                fl_hot_feilin.setVisibility(View.VISIBLE);
                changeDIYButtonSelection(-1);
            } else if (selectType == 3) {
                img_main.setBackground(null);
                changeDIYButtonSelection(0);
            } else {
                changeDIYButtonSelection(0);
            }
        } else {
            changeDIYButtonSelection(0);
        }

    }

    /**
     * Both children are hidden first, then only the selected one is shown. Any position other than
     * 0 or 1 leaves the container visible but empty. DIYCASETYPE follows the tab index.
     */
    private void switchTabFragment() {//切换tab
        if (!isDoubleImageFragment) {
            hideAllDoubleFragment();
            flDoubleFragmentLayout.setVisibility(View.VISIBLE);
            switch (Consts.mDoubleImageTabPositon) {
                case 0:
                    Consts.DIYCASETYPE = 0;
                    showDoubleImageFragmet();
                    break;
                case 1:
                    Consts.DIYCASETYPE = 1;
                    showDoubleImageFragmet2();
                    break;
            }
        }
    }

    private void hideAllDoubleFragment() {
        if (!isDoubleImageFragment) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (doubleImageFragment != null) {
                doubleImageFragment.isResume = false;
                transaction.hide(doubleImageFragment);
            }
            if (doubleImageFragment2 != null) {
                doubleImageFragment2.isResume = false;
                transaction.hide(doubleImageFragment2);
            }
            // commitAllowingStateLoss lets this run after the state has been saved, but the change
            // may then be lost if the fragment is restored.
            transaction.commitAllowingStateLoss();
        }
    }

    private void showDoubleImageFragmet() {
        if (!isDoubleImageFragment) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // Each child is created and added only once, then reused. The isDoubleImageFragment
            // flag turns off the child's own switching methods, so only the outer fragment manages
            // the children.
            if (doubleImageFragment == null) {
                doubleImageFragment = newInstance(type, selectType);
                doubleImageFragment.isDoubleImageFragment = true;
                doubleImageFragment.isDoubleImageFragment1 = true;
                transaction.add(R.id.fl_double_fragment_layout, doubleImageFragment);
                // The child's events are passed up to this outer fragment, which owns both
                // children and the print flow.
                doubleImageFragment.setOnDubleImageListener(new OnDubleImageListener() {
                    @Override
                    public void doubleImageModelClick() {
                        hideAllDoubleFragment();
                        toSwitchSingleFragment();
                    }

                    @Override
                    public void switchTabFragmentClick() {
                        switchTabFragment();
                    }

                    @Override
                    public void updateDoubleImageTab() {
                        updateDoubleImageTabData();
                    }

                    @Override
                    public void submitTask(int printCount) {
                        printClick(printCount, true);
                    }

                    @Override
                    public void pltLoadingComplete(int index) {
                        loadCaseDoubleImage();
                    }

                    @Override
                    public void horizontalPltMirror() {
                        downFaceModelPltImage(modelPlt);
                    }
                });
            }
            doubleImageFragment.isResume = true;
            doubleImageFragment.initViewData();
            transaction.show(doubleImageFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    private void showDoubleImageFragmet2() {
        if (!isDoubleImageFragment) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (doubleImageFragment2 == null) {
                doubleImageFragment2 = newInstance(type, selectType);
                doubleImageFragment2.isDoubleImageFragment = true;
                doubleImageFragment2.isDoubleImageFragment2 = true;
                transaction.add(R.id.fl_double_fragment_layout, doubleImageFragment2);
                doubleImageFragment2.setOnDubleImageListener(new OnDubleImageListener() {
                    @Override
                    public void doubleImageModelClick() {
                        hideAllDoubleFragment();
                        toSwitchSingleFragment();
                    }

                    @Override
                    public void switchTabFragmentClick() {
                        switchTabFragment();
                    }

                    @Override
                    public void updateDoubleImageTab() {
                        updateDoubleImageTabData();
                    }

                    @Override
                    public void submitTask(int printCount) {
                        printClick(printCount, true);
                    }

                    @Override
                    public void pltLoadingComplete(int index) {
                    }

                    @Override
                    public void horizontalPltMirror() {
                        downFaceModelPltImage(modelPlt);
                    }
                });
            }
            doubleImageFragment2.initViewData();
            doubleImageFragment2.isResume = true;
            transaction.show(doubleImageFragment2);
            transaction.commitAllowingStateLoss();
        }

    }

    private void createDoubleImagePreview() {
        // The counter and the delayed message 2 are reset before any task starts. The result list
        // is also emptied first, so results from an earlier run are not mixed in.
        createDoubleImageCount = 20;
        handler.sendEmptyMessageDelayed(2, 1000);
        imageResultBeanList.clear();
        if (Consts.mDoubleImageTabPositon == 0) {
            if (doubleImageFragment != null) {
                doubleImageStickerTask = new DoubleImageStickerTask(doubleImageFragment);
                doubleImageStickerTask.execute(0);
            }
            // The tabs are processed one after the other. Tab 0's task starts at once, then after
            // 200 ms the view switches to tab 1, and tab 1's task starts after another delay. Both
            // fragments must be shown before their task runs.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // the second fragment needs longer when it has not been created yet
                    long doubleImageTime = 200;
                    // This null check runs before switchTabFragment, which creates the second
                    // fragment. So null means it is about to be added and needs the 2000 ms wait
                    // rather than 200 ms.
                    if (doubleImageFragment2 == null) {
                        doubleImageTime = 2000;
                    }
                    Consts.mDoubleImageTabPositon = 1;
                    switchTabFragment();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (doubleImageFragment2 != null) {
                                doubleImageStickerTask2 = new DoubleImageStickerTask(doubleImageFragment2);
                                doubleImageStickerTask2.execute(1);
                            }
                        }
                    }, doubleImageTime);
                }
            }, 200);
        } else if (Consts.mDoubleImageTabPositon == 1) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Consts.mDoubleImageTabPositon = 0;
                    switchTabFragment();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (doubleImageFragment != null) {
                                doubleImageStickerTask = new DoubleImageStickerTask(doubleImageFragment);
                                doubleImageStickerTask.execute(0);
                            }
                        }
                    }, 200);
                }
            }, 200);


            // This runs right away, before the delayed switch to tab 0. So the tab-1 task starts
            // first and the tab-0 task starts about 400 ms later.
            if (doubleImageFragment2 != null) {
                doubleImageStickerTask2 = new DoubleImageStickerTask(doubleImageFragment2);
                doubleImageStickerTask2.execute(1);
            }
        }
    }

    List<String> imageResultBeanList = new ArrayList<>();
    private int createDoubleImageCount = 20;


    /**
     * In a child, getDoubleImageListAll does nothing, so the shared lists are used as they are.
     * The tab strip and both children are then notified, because they all display the same shared
     * tab list.
     */
    private void updateDoubleImageTabData() {
        getDoubleImageListAll();
        // The two tabs (inside, outside) are only created while the list is empty and the fragment
        // is attached to an activity. The getResources calls need that attachment.
        if (getActivity() != null && Consts.mDoubleImageTabList.size() <= 0) {
            CustomListImgBean.DataBean.ListBean listBean = new CustomListImgBean.DataBean.ListBean();
            listBean.setName(getResources().getString(R.string.diy_double_image_inside));
            if (Consts.mdeviceModel != null) {
                listBean.setImg2(Consts.mdeviceModel.getDevicePlt());
            }
            Consts.mDoubleImageTabList.add(listBean);

            listBean = new CustomListImgBean.DataBean.ListBean();
            listBean.setName(getResources().getString(R.string.diy_double_image_outside));
            if (Consts.mdeviceModel != null) {
                listBean.setImg2(Consts.mdeviceModel.getDevicePlt());
            }
            Consts.mDoubleImageTabList.add(listBean);
        }
        // Each tab's thumbnail is the imageUrl of the last layer on that side, or an empty string
        // when the side has no layers.
        if (Consts.mDoubleImageTabList.size() > 0) {
            if (Consts.mLayerDouble1ModeData.size() > 0) {
                Consts.mDoubleImageTabList.get(0).setImg(Consts.mLayerDouble1ModeData.get(Consts.mLayerDouble1ModeData.size() - 1).imageUrl);
            } else {
                Consts.mDoubleImageTabList.get(0).setImg("");
            }

        }
        if (Consts.mDoubleImageTabList.size() > 1) {
            if (Consts.mLayerDouble2ModeData.size() > 0) {
                Consts.mDoubleImageTabList.get(1).setImg(Consts.mLayerDouble2ModeData.get(Consts.mLayerDouble2ModeData.size() - 1).imageUrl);
            } else {
                Consts.mDoubleImageTabList.get(1).setImg("");
            }
        }
        if (doubleImageFragment != null) {
            doubleImageFragment.customDoubleImageTabAdapterNotifyDataSetChanged();
        }

        if (doubleImageFragment2 != null) {
            doubleImageFragment2.customDoubleImageTabAdapterNotifyDataSetChanged();
        }
        customDoubleImageTabAdapterNotifyDataSetChanged();

        Log.e("CustomFragment_ImageVie", "updateDoubleImageTabData: " + Consts.mDoubleImageTabList.toString());
    }

    /**
     * The setup runs only once, while there is no adapter and the RecyclerView exists. Otherwise
     * the spacing decoration would be added again on every refresh. The adapter is backed by the
     * shared Consts tab list, so later notifies pick up changes made in place.
     */
    public void customDoubleImageTabAdapterNotifyDataSetChanged() {
        if (customDoubleImageTabAdapter == null && rclDoubleImage != null) {
            HashMap<String, Integer> spacesValue = new HashMap<>();
            spacesValue.put("top_decoration", 0);
            spacesValue.put("bottom_decoration", 0);
            spacesValue.put("left_decoration", 10);
            spacesValue.put("right_decoration", 0);
            rclDoubleImage.addItemDecoration(new RecyclerViewSpacesItemDecoration(spacesValue));
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rclDoubleImage.setLayoutManager(manager);
            customDoubleImageTabAdapter = new CustomDoubleImageTabAdapter(getActivity(), Consts.mDoubleImageTabList);
            rclDoubleImage.setAdapter(customDoubleImageTabAdapter);
            customDoubleImageTabAdapter.setOnViewClickListener(new CustomDoubleImageTabAdapter.OnViewClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The selected position is stored globally before the parent is asked to
                    // switch, because switchTabFragment reads Consts.mDoubleImageTabPositon.
                    Consts.mDoubleImageTabPositon = position;
                    if (onDubleImageListener != null) {
                        onDubleImageListener.switchTabFragmentClick();
                    }
                }

                @Override
                public void onItemAddClick(int type) {
                    // listType is static, so this mode applies to every instance until it is set
                    // again.
                    listType = 2;
                    initPhotoPickerMultiple();
                }
            });
        }

        if (customDoubleImageTabAdapter != null) {
            customDoubleImageTabAdapter.notifyDataSetChanged();
        }
        if (mLayerAdapter != null) {
            mLayerAdapter.notifyDataSetChanged();
        }

    }


    /**
     * pp is 3/12 = 0.25, so the target width is four times the view height. Example: a view height
     * of 300 gives mainWidth 1200. A bitmap of 800×400 (ratio 2) then gives mainHeight 2400.
     */
    private Bitmap resetBitmapSizeZoom(Bitmap bitmap) {
        //重新压缩图片
        float typeHeight = mainImage.getHeight();

        int mainHeight = 0;
        int mainWidth = 0;

        float pp = 3 / 12f;

        float closeDiffX = 1;


        //缩放的分辨率
        float zoom = 1;
        mainWidth = (int) (zoom * typeHeight / pp);

        //设置缩放后的宽高
        try {
            mainHeight = (int) Arith.mul(Arith.div(bitmap.getWidth(), bitmap.getHeight(), 2), mainWidth);
            // If a quarter of mainHeight is narrower than img_main, the size is rebuilt from
            // img_main's width instead. Example: with width 700, 600 < 700, so mainHeight = 701 /
            // 0.25 = 2804 and mainWidth = 0.5 × 2804 = 1402.
            if (mainHeight * pp < (img_main.getLayoutParams().width)) {
                mainHeight = (int) (zoom * ((img_main.getLayoutParams().width + closeDiffX)) / pp);
                mainWidth = (int) Arith.mul(Arith.div(bitmap.getHeight(), bitmap.getWidth(), 2), mainHeight);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Toaster.show(e.getMessage());
        }

        return CommonUtil.zoomImg(bitmap, mainHeight, mainWidth);
    }

    //获取直接所有图层
    private void getDoubleImageListAll() {
        // Only the outer fragment rebuilds the shared layer lists, so in a child this method does
        // nothing. All three lists are cleared first, so a child that does not exist leaves its
        // list empty. The lists hold the same ImageWrapper references as the layouts.
        if (!isDoubleImageFragment) {
            Consts.mLayerSingleModeData.clear();
            Consts.mLayerDouble1ModeData.clear();
            Consts.mLayerDouble2ModeData.clear();
            if (mainImage != null && mainImage.mLayerData != null && mainImage.mLayerData.size() > 0) {
                for (ImageWrapper model : mainImage.mLayerData) {
                    Consts.mLayerSingleModeData.add(model);
                }
            }
            // A child's layers are only collected once its mLayerAdapter is set.
            if (doubleImageFragment != null && doubleImageFragment.mLayerAdapter != null) {
                if (doubleImageFragment.mainImage != null && doubleImageFragment.mainImage.mLayerData != null && doubleImageFragment.mainImage.mLayerData.size() > 0) {
                    for (ImageWrapper model : doubleImageFragment.mainImage.mLayerData) {
                        Consts.mLayerDouble1ModeData.add(model);
                    }
                }
            }
            if (doubleImageFragment2 != null && doubleImageFragment2.mLayerAdapter != null) {
                if (doubleImageFragment2.mainImage != null && doubleImageFragment2.mainImage.mLayerData != null && doubleImageFragment2.mainImage.mLayerData.size() > 0) {
                    for (ImageWrapper model : doubleImageFragment2.mainImage.mLayerData) {
                        Consts.mLayerDouble2ModeData.add(model);
                    }
                }
            }
        }
    }

}
