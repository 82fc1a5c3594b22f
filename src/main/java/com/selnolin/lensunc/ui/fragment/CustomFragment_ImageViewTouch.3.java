package com.selnolin.lensunc.ui.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.selnolin.lensunc.base.BaseFragment;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.diy.picscreator.view.ImageWrapper;
import com.selnolin.lensunc.diy.picscreator.view.PicsGestureLayout;
import com.selnolin.lensunc.event.BLensunEvent;
import com.selnolin.lensunc.event.DeviceModelEvent;
import com.selnolin.lensunc.event.ImgUpdateEvent;
import com.selnolin.lensunc.ui.adapter.LayerManageAdapter;
import com.selnolin.lensunc.ui.adapter.custom.ColorListAdapter;
import com.selnolin.lensunc.ui.adapter.custom.FontFamilyListAdapter;
import com.selnolin.lensunc.ui.feilin.OnFeilinViewListener;
import com.selnolin.lensunc.ui.views.THRecyclerView;
import com.selnolin.lensunc.utils.PreferencesUtils;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomFragment_ImageViewTouch extends BaseFragment implements TextWatcher, ColorListAdapter.IColorListAction {
    public String imgId, imgName, category, scene;
    public String modelId;
    public OnDubleImageListener onDubleImageListener;
    private int selectType;
    private String modelNumber;
    public LayerManageAdapter mLayerAdapter;

    private List<String> mFontLists = new ArrayList<>();
    private LinearLayout ll_small_product_layout;
    private String phoneBackImg;
    private int backWidth;
    private int backHeight;
    private THRecyclerView mTextListView;
    private EditText et_input;
    public List<Integer> mPaintColors = new ArrayList<>();
    private ColorListAdapter mColorAdapter;
    private TextView tvDeviceModel;
    private TextView tvTemplate;
    public String editFilePath;
    private ImageView img_main, img_plt;
    private String modelName, modelPlt, modelPltImageName, modelPltID,
            modelPltFilePath, modelPltImagePath, modelFilmId, iphone17MaskImg;
    public boolean isResume = false;
    private boolean is_product_print_show = false;
    private int is_product_print = 0;
    private FontFamilyListAdapter mFontAdapter;
    private boolean isSet;

    private RecyclerView rvLayer;
    private float pltwidth, pltheight;

    public static int listType = 3;
    private CustomFragment_ImageViewTouch doubleImageFragment, doubleImageFragment2;
    private boolean isFilePicture;
    private String smallProductLocalPath;
    private OnFeilinViewListener onFeilinViewListener;

    private RelativeLayout ll_scan_upload_image;
    private PicsGestureLayout mainImage;
    private boolean isDoubleImageFragment;
    private boolean isDoubleImageFragment1;
    private boolean isDoubleImageFragment2;
    private ImageView imgSheet;

    private ImageView bgRed;
    RelativeLayout work_space;

    /**
     * Shows the upload prompt only when selectType is 3, there are no small-product layers, no
     * fill color is set, and none of the four layer lists has entries. Otherwise the prompt is
     * hidden.
     */
    private void onDrawHaveLayer() {
        boolean layerBoolean = false;
        // Each loop just sets its flag when the list is non-empty.
        for (int i = 0; i < mainImage.mLayerData.size(); i++) {
            layerBoolean = true;
        }

        boolean maskLayerBoolean = false;
        for (int i = 0; i < mainImage.maskList.size(); i++) {
            maskLayerBoolean = true;
        }

        boolean childLayerBoolean = false;
        for (int i = 0; i < mainImage.childList.size(); i++) {
            childLayerBoolean = true;
        }

        boolean textLayerBoolean = false;
        for (int i = 0; i < mainImage.mTextViews.size(); i++) {
            textLayerBoolean = true;
        }

        boolean isHaveLayer;
        // Color.parseColor("#00000000") is 0, so any non-transparent fill counts as content.
        if (currentColor != Color.parseColor("#00000000")) {
            isHaveLayer = true;
        } else {
            isHaveLayer = layerBoolean || maskLayerBoolean || childLayerBoolean || textLayerBoolean;
        }

        if (selectType == 3 && mainImage.getSmallProductListLayerData().size() <= 0) {
            if (isHaveLayer) {
                //不显示提示框
                ll_scan_upload_image.setVisibility(View.GONE);

            } else {
                ll_scan_upload_image.setVisibility(View.VISIBLE);
            }
        } else {
            ll_scan_upload_image.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the last saved text color into slot 0 of the palette. A stored 0 means nothing was
     * saved, and -12237756 is also skipped.
     */
    private void getTextOldColor() {
        int preColor = PreferencesUtils.getInt(mContext, "preColor", 0);
        if (preColor != 0 && preColor != -12237756 && mPaintColors.size() > 0) {
            mPaintColors.set(0, preColor);
            if (mColorAdapter != null)
                mColorAdapter.notifyDataSetChanged();
        }
    }

    private void initFont() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTextListView.setLayoutManager(linearLayoutManager);
        // setFontFamily

        mFontLists.add("Andrea-Normal.ttf");
        mFontLists.add("BROADW.TTF");
        mFontLists.add("darkhorse.ttf");
        mFontLists.add("HumanRase.ttf");
        mFontLists.add("IMPRISHA.TTF");
        mFontLists.add("jd.ttf");
        mFontLists.add("Mf Break The Rules.ttf");
        mFontLists.add("MilasianCircaMediumPERSONAL.ttf");

        mFontLists.add("Movie Filmstrip.ttf");
        mFontLists.add("Season .ttf");
        mFontLists.add("segoepr.ttf");
        mFontLists.add("Sketchy.ttf");
        mFontLists.add("somora.ttf");
        mFontLists.add("Texas Grunge.ttf");
        mFontLists.add("TurnUp.ttf");
        mFontLists.add("lord_juusai_rises.ttf");
        mFontLists.add("appleberry_with_cyrillic.ttf");

        mFontLists.add("Army Wide.ttf");
        mFontLists.add("CFHauntedHouse-Regular.ttf");
        mFontLists.add("Damage Inc.ttf");
        mFontLists.add("MORBIDA.ttf");
        mFontLists.add("Nightbird.ttf");
        mFontLists.add("RosewoodStd-Regular.otf");
        mFontLists.add("sketch me.ttf");
        mFontLists.add("STCAIYUN.TTF");
        mFontLists.add("STHUPO.TTF");
        mFontLists.add("创客贴金刚体.otf");
        mFontLists.add("新蒂剪纸体.ttf");
        mFontLists.add("Amble-Bold.ttf");
        mFontLists.add("Amble-BoldItalic.ttf");
        mFontLists.add("Amble-Italic.ttf");
        mFontLists.add("Amble-Light.ttf");

        mFontLists.add("Amble-LightCondensed.ttf");
        mFontLists.add("Amble-LightCondensedItalic.ttf");
        mFontLists.add("Amble-LightItalic.ttf");
        mFontLists.add("Amble-Regular.ttf");
        mFontLists.add("Asap-BoldItalic.ttf");
        mFontLists.add("AsapCondensed-Bold.ttf");
        mFontLists.add("AsapCondensed-BoldItalic.ttf");
        mFontLists.add("Cormorant-Regular.ttf");
        mFontLists.add("CormorantSC-Light.ttf");
        mFontLists.add("CormorantSC-Regular.ttf");

        mFontLists.add("CormorantUpright-Light.ttf");
        mFontLists.add("DIN-Black.otf");
        mFontLists.add("DIN-Bold.otf");
        mFontLists.add("FiraSans-BlackItalic.ttf");
        mFontLists.add("Kaushanscript.ttf");

        mFontAdapter = new FontFamilyListAdapter(mContext, mFontLists);
        mFontAdapter.setOnFontSelectListener(position -> {
            // Typeface.createFromAsset throws if the file name is not found under assets/fonts/.
            Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + mFontLists.get(position)); //设置字体
            et_input.setTypeface(typeFace);//输入框设置字体
            mainImage.currentStickerView.changeTypeFace(typeFace);//画板贴片改变字体
            // Saved as the full asset path, including the "fonts/" prefix.
            PreferencesUtils.putString(mContext, "preStyle", "fonts/" + mFontLists.get(position));
        });
        mTextListView.setAdapter(mFontAdapter);
    }

    boolean isLoadModelPltSuccess;

    private void initItemHelper() {
        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Drag is allowed up, left and right but not down. Swipe is off, so onSwiped never
                // runs.
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                if (null != mLayerAdapter) {
                    int fromPosition = viewHolder.getAdapterPosition();
                    int toPosition = target.getAdapterPosition();
                    // The adapter order changes on every step of a drag. The selection is cleared
                    // so no stale selected layer remains.
                    mLayerAdapter.onMove(fromPosition, toPosition);
                    mainImage.clearSelectedImage();
                }
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                /*viewHolder是用户手指正在操作的item，actionState即该item的State*/
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    // Dimmed while held. clearView restores full opacity.
                    viewHolder.itemView.setAlpha(0.9f);//设置手指选择后item透明度变化
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setAlpha(1);//设置手指离开后item透明度变化
                if (null != mLayerAdapter) {
                    // The layer state is synced once, when the drag ends, not on each move.
                    updateLayerAdapter();
                }
            }
        };

        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(rvLayer);
    }

    int currentColor;
    private int isUVPlt = 0;

    /**
     * 定制列表选中
     *
     * @param mdeviceModel
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceModelEvent mdeviceModel) {
        // Reset before the update, so updateSelectModelPlt called from this handler never takes
        // the horizontal mirror branch.
        Consts.isPltHorizontal = false;
        // With both at 3, only the fragment that is not a double-image fragment handles the event,
        // then passes the same model on to its two child fragments. Double-image fragments change
        // model only through those calls.
        if (Consts.DIYSELECTTYPE == 3 && selectType == 3) {
            Consts.mdeviceModel = mdeviceModel;
            if (!isDoubleImageFragment) {
                Consts.isDOubleImageFragmentSuccess = false;
                updateSelectModelPlt(mdeviceModel);
                Log.e("CustomFragment_ImageVie", "DeviceModelEvent: 1");
                //二联pictureFragment
                if (doubleImageFragment != null)
                    doubleImageFragment.updateSelectModelPlt(Consts.mdeviceModel);
                if (doubleImageFragment2 != null)
                    doubleImageFragment2.updateSelectModelPlt(Consts.mdeviceModel);
            }
        } else {
            // Outside that mode, only a resumed fragment reacts, so hidden fragments do not reload
            // their templates.
            if (isResume) {
                Log.e("CustomFragment_ImageVie", "DeviceModelEvent: 3");
                updateSelectModelPlt(mdeviceModel);
            }
        }
    }

    public void syncDeviceModel() {
        if (Consts.mdeviceModel != null)
            updateSelectModelPlt(Consts.mdeviceModel);
    }

    /**
     * Switches the canvas to a new device model. It clears the old template selection and
     * small-product state, then starts loading the new template file.
     */
    public void updateSelectModelPlt(DeviceModelEvent mdeviceModel) {
        Consts.isLoadModelProductPltSuccess = false;
        bgRed.setVisibility(View.VISIBLE);
        img_main.setVisibility(View.VISIBLE);
        Log.e("CustomFragment_ImageVie", "updateSelectModelPlt: " + mdeviceModel.getDeviceId());
        isUVPlt = mdeviceModel.getIs_uv();
        List<ImageWrapper> maskList = mainImage.maskList;
        for (int i = 0; i < maskList.size(); i++) {
            ImageWrapper imageWrapper = maskList.get(i);
            // Mask layers can be closed only when the model is a UV one (is_uv == 1).
            imageWrapper.isCanClose = isUVPlt == 1;
        }
        // A template picked for the previous model is dropped so it is not saved against the new
        // one.
        imgId = "";
        imgName = "";
        category = "";
        scene = "";
        modelNumber = mdeviceModel.getType_name();
        modelName = mdeviceModel.getDeviceModel();
        modelId = mdeviceModel.getDeviceId();
        modelPlt = mdeviceModel.getDevicePlt();
        modelPltImageName = mdeviceModel.getDevicePltName();

        modelPltID = mdeviceModel.getDevicePltId();
        modelPltFilePath = mdeviceModel.getDevicePltFilePath();
        modelPltImagePath = mdeviceModel.getDeviceFilePath();
        modelFilmId = mdeviceModel.getModelFid();
        phoneBackImg = mdeviceModel.getBackImg();
        backWidth = mdeviceModel.getBackWidth();
        backHeight = mdeviceModel.getBackHeight();
        iphone17MaskImg = mdeviceModel.getMask_img();

        tvDeviceModel.setText(modelName);

        isLoadModelPltSuccess = false;
        img_main.setImageBitmap(null);

        smallProductLocalPath = null;
        is_product_print = 0;
        mainImage.clearSmallProductImage();

        if (selectType == 3 && Consts.DIYSELECTTYPE == 3) {
            // The workspace size is measured once and kept in static Consts, so every fragment
            // instance reuses it.
            if (Consts.maxScaleWidth > 0 && Consts.maxScaleHeight > 0) {
                Log.e("CustomFragment_ImageVie", "updateSelectModelPlt: 4");
                if (Consts.isPltHorizontal) {
                    if (isDoubleImageFragment1 && !Consts.isLoadHave) {
                        Consts.isLoadHave = true;
                        //横向打印，需要镜像翻转
                        if (onDubleImageListener != null)
                            onDubleImageListener.horizontalPltMirror();
                    }
                    if (isDoubleImageFragment2 && !Consts.isLoadHave2) {
                        Consts.isLoadHave2 = true;
                        //横向打印，需要镜像翻转
                        if (onDubleImageListener != null)
                            onDubleImageListener.horizontalPltMirror();
                    }
                } else {
                    checkPermission(modelPltFilePath, 2, 0, "", "", "");

                }
            } else {
                //布局完成后再获取width和height
                work_space.post(new Runnable() {
                    @Override
                    public void run() {
                        Consts.maxScaleWidth = work_space.getWidth();
                        Consts.maxScaleHeight = work_space.getHeight();

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_main.getLayoutParams();
                        layoutParams.width = Consts.maxScaleWidth;
                        layoutParams.height = Consts.maxScaleHeight;
                        img_main.setLayoutParams(layoutParams);
                        imgSheet.setLayoutParams(layoutParams);
                        img_main.setImageBitmap(null);
                        if (Consts.pltFilePath != null
                                && Consts.maxScaleWidth > 0 && Consts.maxScaleHeight > 0) {
                            Log.e("CustomFragment_ImageVie", "updateSelectModelPlt: 5");
                            modelPlt = Consts.modelPlt;
                            pltwidth = Consts.pltwidth;
                            pltheight = Consts.pltheight;
                            showPltView(Consts.pltFilePath, Consts.maxScaleWidth, Consts.maxScaleHeight);
                        } else {
                            Log.e("CustomFragment_ImageVie", "updateSelectModelPlt: 6");
                            checkPermission(modelPltFilePath, 2, 0, "",  "", "");
                        }
                    }
                });
            }
        } else {
            checkPermission(modelPltFilePath, 2, 0, "",  "", "");
        }

        // The mask image is fetched 4 s later, after the template request below has started.
        if (!TextUtils.isEmpty(iphone17MaskImg)){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    downIphone17MaskImage(iphone17MaskImg);
                }
            },4000);

        }

        //要加一个定时判断，如果没有成功，请求
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isLoadModelPltSuccess)
                    checkPermission(modelPltFilePath, 2, 0, "",  "", "");
            }
        }, 3000);

        if (!TextUtils.isEmpty(modelPltImageName)) {
            tvTemplate.setText(modelPltImageName);
            tvTemplate.setSelected(true);
        } else {
            tvTemplate.setText("");
        }

        // Key depends on the product type. For example, selectType 3 in UV test mode gives
        // "draw_uv_id_UVTEST".
        String flag = "draw_diy_id";
        if (selectType == 3) {
            flag = "draw_uv_id";
        } else if (selectType == 2) {
            flag = "draw_hot_id";
        }
        if (Consts.IS_UV_TEST_MODE) {
            flag = flag + "_UVTEST";
        }
        // String.valueOf turns a null id into the text "null".
        PreferencesUtils.putString(mContext, flag, String.valueOf(modelPltID));
        if (onFeilinViewListener != null) {
            onFeilinViewListener.updateMainUrl(modelPltImagePath);
        }
        if (isDoubleImageFragment) {
            // Only the first two tabs receive the template image.
            if (Consts.mDoubleImageTabList.size() > 0)
                Consts.mDoubleImageTabList.get(0).setImg2(Consts.mdeviceModel.getDevicePlt());
            if (Consts.mDoubleImageTabList.size() > 1)
                Consts.mDoubleImageTabList.get(1).setImg2(Consts.mdeviceModel.getDevicePlt());
            customDoubleImageTabAdapterNotifyDataSetChanged();
        }

        is_product_print_show = false;
        is_product_print = 0;

        // The small-product panel can appear only on a fragment that is not a double-image
        // fragment, and only when the model has is_product_print == 1.
        if (!isDoubleImageFragment) {
            is_product_print_show = mdeviceModel.getIs_product_print() == 1;
            if (is_product_print_show) {
                ll_small_product_layout.setVisibility(View.VISIBLE);
                img_plt.setClickable(true);
                EventBus.getDefault().post(new BLensunEvent<>(1010));
            } else {
                EventBus.getDefault().post(new BLensunEvent<>(1012));
                ll_small_product_layout.setVisibility(View.GONE);
                img_plt.setClickable(true);
                mainImage.clearSmallProductImage();
                smallProductLocalPath = null;
            }
        } else {
            EventBus.getDefault().post(new BLensunEvent<>(1012));
            ll_small_product_layout.setVisibility(View.GONE);
            img_plt.setClickable(true);
        }
    }


    /**
     * Sticky, so the last event is also delivered when the fragment registers. Fragments that are
     * not resumed ignore it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ImgUpdateEvent status) {
        if (!isResume)
            return;
        // Type "3" loads an edited picture from a file path and clears the template fields.
        if (status.getType().equals("3")) {//编辑图片
            String filePath = status.getFilePath();
            editFilePath = filePath;
            imgId = "";
            isFilePicture = true;
            loadImage(filePath, 2, false, "", "","");
            imgName = "";
            category = "";
            scene = "";
        }
    }


    /**
     * No thread mode is given, so EventBus runs this on the posting thread.
     */
    @Subscribe
    public void getHideMsg(String obj) {
        if (!isResume)
            return;
        if ("hideRed".equals(obj)) {
            // Expects a child image to be selected when "hideRed" arrives.
            mainImage.deleteChildImage(mainImage.getSelectedChildImage().id);
        } else if ("hideDIY".equals(obj)) {
            hideCustomProgress();
        }
    }

    public interface OnDubleImageListener {
        void submitTask(int index);

        void pltLoadingComplete(int maxScaleHeight);

        void doubleImageModelClick();

        void switchTabFragmentClick();

        void horizontalPltMirror();

        void updateDoubleImageTab();
    }

    /**
     * Stores the chosen template. "" + value turns a null argument into the text "null".
     */
    public void jump(String filePath, String modelId, String gName, String gTitle, int status, boolean setListType) {

        category = "" + gTitle;
        scene = "" + filePath;
        imgName = "" +gName;
        imgId = "" + modelId;
        if (setListType) {
            // listType is static, so this reset affects every instance.
            listType = 0;
        }
        // When tvTemplate is still null, the load is not started and only isSet records the
        // request.
        if (tvTemplate != null) {
            checkPermission(filePath, 1, status, imgId, gName, gTitle);
        } else {
            isSet = true;
        }
    }

}
