package com.selnolin.lensunc.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.toast.Toaster;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.base.BaseFragment;
import com.selnolin.lensunc.callback.OnDrawStateListener;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.common.SpParam;
import com.selnolin.lensunc.dialog.CommonTipsDialog;
import com.selnolin.lensunc.dialog.ShowQrDialog;
import com.selnolin.lensunc.dialog.SimpleDialog;
import com.selnolin.lensunc.diy.picscreator.view.ImageWrapper;
import com.selnolin.lensunc.diy.picscreator.view.PicsGestureLayout;
import com.selnolin.lensunc.event.BLensunEvent;
import com.selnolin.lensunc.ui.activity.ChoosePictureActivity;
import com.selnolin.lensunc.ui.activity.custom.ChooseModelActivity;
import com.selnolin.lensunc.ui.activity.custom.ChoosePatternActivity;
import com.selnolin.lensunc.ui.activity.html.HtmlActivity;
import com.selnolin.lensunc.ui.adapter.custom.ColorListAdapter;
import com.selnolin.lensunc.ui.airepair.AiTaskListActivity;
import com.selnolin.lensunc.ui.feilin.OnFeilinViewListener;
import com.selnolin.lensunc.ui.views.TextStickerView;
import com.selnolin.lensunc.utils.CommonUtil;
import com.selnolin.lensunc.utils.PCClicking;
import com.selnolin.lensunc.utils.PreferencesUtils;
import com.selnolin.lensunc.utils.WUtils;
import com.skydoves.colorpickerview.PreviewSurfaceView;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * DIY editing fragment. It routes every button on the workspace to image, text sticker, plt, AI
 * and print actions, and it also acts as the text input's TextWatcher.
 */
public class CustomFragment_ImageViewTouch extends BaseFragment implements TextWatcher, ColorListAdapter.IColorListAction {

    private boolean isDoubleImageFragment;
    public OnDubleImageListener onDubleImageListener;
    private LinearLayout ll_flip_horizontal, ll_flip_vertical, ll_plt_horizontal, ll_ucro_layout, ll_small_product_layout, ll_qrplt_layout;
    private LinearLayout ll_reset, ll_adjust, ll_seekBar, ll_copy;
    /**
     * True while the seek bar is hidden, which is the reverse of what the name suggests.
     */
    private boolean isSeekBar = false;
    private FrameLayout fl_hot_feilin, fl_layer, fl_gallery, fl_fill, fl_control, fl_double_image, ll_ai_expansion;


    private ImageView img_main, img_plt, img_uv_test_add, iv_print, iv_print2;
    private TextView iv_print3;
    RelativeLayout work_space;
    private PicsGestureLayout mainImage;
    private EditText et_input;
    private TextView tv_cancel, tv_confirm, tv_change_text_color;
    private RelativeLayout rl_text_type;
    private boolean isEmsChenked = false;
    /**
     * Plt dimensions. When both are positive they set the step size of the arrow nudges.
     */
    private float pltwidth, pltheight;
    private int imageWidth, imageHeight;
    private int selectType;
    /**
     * Shared by all instances of the fragment and set to 2 before opening the photo picker.
     */
    public static int listType = 3;

    //control
    private RadioButton ivControlAll, ivControlHorizon;
    private RadioButton ivControlVertical, ivControlRotate;
    private RadioButton ivControlReset;
    private ImageView ivOperaScale, ivOperaMove;
    private LinearLayout llControlMove;
    private RadioGroup llControlScale;

    public List<Integer> mPaintColors = new ArrayList<>();
    private OnFeilinViewListener onFeilinViewListener;

    private PreviewSurfaceView previewSurfaceView;
    private ImageView aiRepairIv, aiExtendIv, aiMattingIv, aiMergeIv;

    private String modelNumber, modelName;
    public String modelId;
    private String modelPlt;
    private TextView tv_scan_upload_image;
    private ImageView iv_scan_upload_image;

    /**
     * Single click handler for the whole screen, dispatched by view id. Most image actions return
     * early with a toast when no child image is selected.
     */
    @Override
    public void onClick(View view) {
        // Any click first leaves colour-pick mode. It clears the flag on the layout and on every
        // text sticker, and releases the preview surface, so no button acts while a colour pick is
        // half done.
        if (mainImage.isSelectColorMode) {
            mainImage.setSelectColorMode(false);
            for (int i = 0; i < mainImage.mTextViews.size(); i++) {
                mainImage.mTextViews.get(i).setIsSelectColorMode(false);
            }
            if (previewSurfaceView != null) {
                previewSurfaceView.release();
                previewSurfaceView = null;
            }
        }
        switch (view.getId()) {
            case R.id.iv_download: {
                // The picked image comes back in onActivityResult under request code 205.
                startActivityForResult(new Intent(mContext, ChoosePictureActivity.class), 205);
            }
            break;
            case R.id.iv_select_image: {
                // Choosing a pattern needs a model first. Its id, name and number are passed along
                // with the selectType.
                if (!TextUtils.isEmpty(modelId)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", modelId);
                    bundle.putString("name", modelName);
                    bundle.putString("type_name", modelNumber);
                    bundle.putInt("selectType", selectType);
                    startBundleActivity(ChoosePatternActivity.class, bundle);
                } else {
                    showToast(getActivity().getResources().getString(R.string.choose_device_style));
                }

            }
            break;
            case R.id.ll_upload_photo:
            case R.id.img_uv_test_add: {
                // listType is static, so setting 2 here is seen by every instance until something
                // changes it.
                listType = 2;
                initPhotoPickerMultiple();
            }
            break;
            case R.id.diy_help_old:
            case R.id.diy_help: {
                // The help page type is sent as a string: "7" on the double-image screen, "6"
                // otherwise.
                int itype = isDoubleImageFragment ? 7 : 6;
                Intent intent = new Intent(mContext, HtmlActivity.class);
                intent.putExtra("title", "Help");
                intent.putExtra("type", String.valueOf(itype));
                mContext.startActivity(intent);
            }
            break;
            case R.id.iv_change_model: {
                Intent intent = new Intent(mContext, ChooseModelActivity.class);
                intent.putExtra("selectType", selectType);
                getActivity().startActivity(intent);
            }
            break;
            case R.id.ll_upload_text: {
                getTextOldColor();
                rl_text_type.setVisibility(View.VISIBLE);
                resetOld();
                TextStickerView textView = new TextStickerView(mContext);
                // A new sticker starts in the first saved paint colour, or opaque black when the
                // list is empty.
                textView.setInitColor(mPaintColors.size() > 0 ? mPaintColors.get(0) : 0xff000000);
                // The sticker's edit area is bounded by the current on-screen box of the main
                // image.
                textView.setEditText(new RectF(img_main.getLeft(), img_main.getTop(), img_main.getRight(), img_main.getBottom()));
                textView.setFocusListener(new TextStickerView.OnViewFocusListener() {
                    @Override
                    public void focusClick(View v, float x, float y) {
                        mainImage.clearSelectedImage();
                        for (int i = 0; i < mainImage.mTextViews.size(); i++) {
                            if (mainImage.mTextViews.get(i).detectInHelpBox(x, y)) {
                                mainImage.currentStickerView = mainImage.mTextViews.get(i);
                                mainImage.currentStickerView.setIsShowHelpBox(true);
                                et_input.setText(mainImage.currentStickerView.mText);
                                et_input.setTypeface(mainImage.mTextViews.get(i).mPaint.getTypeface());
                            } else {
                                mainImage.mTextViews.get(i).setIsShowHelpBox(false);
                            }
                        }
                    }
                });
                // A removed sticker must leave both the tracking list and the workspace, or it
                // would still be drawn or still be hit-tested.
                textView.removeListener = view1 -> {
                    mainImage.mTextViews.remove(view1);
                    work_space.removeView(view1);
                };
                textView.copyListener = view1 -> addCopyText((TextStickerView) view1);
                textView.setOnDrawStateListener(new OnDrawStateListener() {
                    @Override
                    public void onDrawStater() {
                        onDrawHaveLayer();
                    }
                });
                // The fragment's own TextWatcher is detached while the new sticker becomes current
                // and the input is cleared. It is reattached afterwards, so only later typing
                // reaches the watcher.
                et_input.removeTextChangedListener(this);
                // The sticker is made current before the input is cleared and before it is added
                // to the workspace and the list.
                mainImage.currentStickerView = textView;
                et_input.setText("");
                work_space.addView(textView);
                mainImage.clearSelectedImage();
                mainImage.mTextViews.add(textView);
                et_input.addTextChangedListener(this);

            }
            break;
            case R.id.tv_cancel: {
                // This assumes a current sticker exists. If it was never confirmed, its text goes
                // back to the main view. It is then marked as confirmed, so a later cancel skips
                // that step.
                if (!mainImage.currentStickerView.isSecondClick) {
                    setTextbackToMain();
                }
                hideInput();
                mainImage.setVisibility(View.VISIBLE);
                rl_text_type.setVisibility(View.GONE);
                mainImage.currentStickerView.isSecondClick = true;
            }
            break;
            case R.id.tv_confirm: {
                mainImage.currentStickerView.isSecondClick = true;
                rl_text_type.setVisibility(View.GONE);
                WUtils.hideKeyboard(et_input);
            }
            break;
            case R.id.tv_change_text_color: {
                String content;
                // Both branches pass the same text through getTextHtoV. Only the flag differs, and
                // it is flipped before the call.
                if (isEmsChenked) {
                    isEmsChenked = false;
                    content = getTextHtoV(et_input.getText().toString());
                    et_input.setText(content);
                } else {
                    isEmsChenked = true;
                    content = getTextHtoV(et_input.getText().toString());
                    et_input.setText(content);
                }
            }
            break;
            case R.id.ll_flip_horizontal: {
                if (mainImage.getSelectedChildImage() == null) {
                    Toaster.show(mContext.getResources().getString(R.string.ai_marge_select_image_first));
                    return;
                }
                onMirrorHorizontally();
            }
            break;
            case R.id.ll_flip_vertical: {
                if (mainImage.getSelectedChildImage() == null) {
                    Toaster.show(mContext.getResources().getString(R.string.ai_marge_select_image_first));
                    return;
                }
                onMirrorVertically();
            }
            break;
            case R.id.ll_plt_horizontal: {
                if (mainImage.getSelectedChildImage() == null) {
                    Toaster.show(mContext.getResources().getString(R.string.ai_marge_select_image_first));
                    return;
                }
                // The global PLT mirror flag is flipped before redrawing. The double-image screen
                // redraws through its listener, and the single screen reloads the PLT image for
                // the current model.
                Consts.isPltHorizontal = !Consts.isPltHorizontal;// PLT
                if (isDoubleImageFragment) {
                    if (onDubleImageListener != null) {
                        onDubleImageListener.horizontalPltMirror();
                    }
                } else {
                    downFaceModelPltImage(modelPlt);
                }
            }
            break;
            case R.id.iv_print2:
            case R.id.iv_print3:
            case R.id.iv_print: {
                // IS_C_CLICK_PRINT defaults to 1. Only a stored 0 blocks every print button.
                if (PreferencesUtils.getInt(getActivity(), SpParam.IS_C_CLICK_PRINT, 1) == 0) {
                    Toaster.showShort(getActivity().getResources().getString(R.string.account_no_use));
                    return;
                }
                // Taps on the same day as the stored DIY_PRINTCLICK_TIME go straight to
                // submitting. Otherwise selectType 3 must pass the tips dialog first. The time is
                // stored only when that dialog is confirmed, so it appears again on the first tap
                // of another day.
                if (CommonUtil.isSameDay2(PreferencesUtils.getLong(getActivity(), SpParam.DIY_PRINTCLICK_TIME, 0L), System.currentTimeMillis())) {
                    if (isDoubleImageFragment) {
                        if (onDubleImageListener != null) {
                            onDubleImageListener.submitTask(view.getId());
                        }
                    } else {
                        printClick(view.getId(), false);
                    }
                } else {
                    if (selectType == 3) {
                        CommonTipsDialog dialog = new CommonTipsDialog(getActivity(), R.style.custom_dialog2);
                        dialog.setDialogViewListener(new CommonTipsDialog.DialogViewListener() {
                            @Override
                            public void onSureClick() {
                                PreferencesUtils.putLong(getActivity(), SpParam.DIY_PRINTCLICK_TIME, System.currentTimeMillis());
                                if (isDoubleImageFragment) {
                                    if (onDubleImageListener != null) {
                                        onDubleImageListener.submitTask(view.getId());
                                    }
                                } else {
                                    printClick(view.getId(), false);
                                }
                            }
                        });
                        dialog.show();
                    } else {
                        if (isDoubleImageFragment) {
                            if (onDubleImageListener != null) {
                                onDubleImageListener.submitTask(view.getId());
                            }
                        } else {
                            printClick(view.getId(), false);
                        }
                    }

                }

            }
            break;
            case R.id.ll_reset: {
                // SimpleDialog's "No" button carries the confirm label and "Yes" carries the no
                // label, so the reset runs in onNoClick and onYesClick does nothing. Keep the
                // labels and callbacks paired this way.
                SimpleDialog dialog = new SimpleDialog(mContext, getString(R.string.reset_hint));
                dialog.setLeftTextColorMain(getResources().getColor(R.color.main));
                dialog.setNoStr(getString(R.string.confirm));
                dialog.setYesStr(getString(R.string.no));
                dialog.setResultListener(new SimpleDialog.resultListener() {
                    @Override
                    public void onYesClick() {

                    }

                    @Override
                    public void onNoClick() {
                        resetWorkSpace();
                    }
                });
                dialog.show();
            }
            break;
            case R.id.ll_copy: {
                if (mainImage.currentStickerView == null) return;
                for (TextStickerView stickerViewold : mainImage.mTextViews) {
                    stickerViewold.setIsShowHelpBox(false);
                }
                TextStickerView textView = new TextStickerView(mContext);
                textView.setEditText(new RectF(img_main.getLeft(), img_main.getTop(), img_main.getRight(), img_main.getBottom()));
                textView.setText(mainImage.currentStickerView.mText);
                textView.setTextColor(mainImage.currentStickerView.currentTextColor);

                textView.setFocusListener(new TextStickerView.OnViewFocusListener() {
                    @Override
                    public void focusClick(View v, float x, float y) {
                        mainImage.clearSelectedImage();
                        for (int i = 0; i < mainImage.mTextViews.size(); i++) {
                            if (mainImage.mTextViews.get(i).detectInHelpBox(x, y)) {
                                mainImage.currentStickerView = mainImage.mTextViews.get(i);
                                mainImage.currentStickerView.setIsShowHelpBox(true);
                                et_input.setText(mainImage.currentStickerView.mText);
                                et_input.setTypeface(mainImage.mTextViews.get(i).mPaint.getTypeface());
                            } else {
                                mainImage.mTextViews.get(i).setIsShowHelpBox(false);
                            }

                        }
                    }
                });

                textView.removeListener = view12 -> {
                    mainImage.mTextViews.remove(view12);
                    work_space.removeView(view12);
                };
                // The TextWatcher is detached here and, unlike the ll_upload_text case, is not
                // reattached in this branch.
                et_input.removeTextChangedListener(this);
                if (mainImage.currentStickerView != null) {
                    mainImage.currentStickerView = textView;
                }
                mainImage.clearSelectedImage();
                mainImage.mTextViews.add(textView);
                work_space.addView(textView);
                // work_space is a RelativeLayout, so addView without explicit parameters gives the
                // sticker RelativeLayout.LayoutParams and this cast holds. The copy is then
                // stretched to cover the whole workspace.
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                params2.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params2.height = ViewGroup.LayoutParams.MATCH_PARENT;
                textView.setLayoutParams(params2);
            }
            break;
            case R.id.ll_adjust: {
                if (mainImage.getSelectedChildImage() == null) {
                    Toaster.show(mContext.getResources().getString(R.string.ai_marge_select_image_first));
                    return;
                }
                // isSeekBar is inverted: true means the seek bar is hidden. A tap toggles the
                // state, and closing always sets it to hidden.
                if (isSeekBar) {
                    isSeekBar = false;
                    ll_seekBar.setVisibility(View.VISIBLE);
                } else {
                    isSeekBar = true;
                    ll_seekBar.setVisibility(View.GONE);
                }
            }
            break;
            case R.id.ll_seekBar_close: {
                isSeekBar = true;
                ll_seekBar.setVisibility(View.GONE);
            }
            break;
            case R.id.fl_double_image:
            {
                // Tab indices are -2 for double image, -1 for the hot feilin tab, 0 layer, 1
                // gallery, 2 fill, 3 control and 4 AI expansion.
                changeDIYButtonSelection(-2);
            }
            break;
            case R.id.fl_hot_feilin: {
                changeDIYButtonSelection(-1);
            }
            break;
            case R.id.fl_layer: {
                changeDIYButtonSelection(0);
            }
            break;
            case R.id.fl_gallery: {
                changeDIYButtonSelection(1);
            }
            break;
            case R.id.fl_fill: {
                changeDIYButtonSelection(2);
            }
            break;
            case R.id.fl_control: {
                // The control tab opens only if at least one of the mask, layer, child image or
                // text lists has an entry.
                if (mainImage.maskList.size() == 0 && mainImage.mLayerData.size() == 0 && mainImage.childList.size() == 0 && mainImage.mTextViews.size() == 0) {
                    showToast(getString(R.string.select_image));
                    return;
                }
                changeDIYButtonSelection(3);
            }
            break;
            case R.id.ll_ai_expansion: {
                changeDIYButtonSelection(4);
            }
            break;
            case R.id.iv_add_layer: {
                listType = 2;
                initPhotoPickerMultiple();
            }
            break;
            case R.id.iv_pick_color: {
                showPickColorHisFragment();
            }
            break;
            case R.id.iv_color_pen: {
                if (!mainImage.isSelectColorMode) {
                    new ColorImageTask().execute();
                }
            }
            break;
            case R.id.iv_opera_scale: {
                ivOperaScale.setImageResource(R.mipmap.diy_move_scale_se);
                ivOperaMove.setImageResource(R.mipmap.diy_move_move);
                ivOperaScale.setBackgroundColor(getResources().getColor(R.color.main));
                ivOperaMove.setBackgroundColor(getResources().getColor(R.color.color_e7));
                llControlScale.setVisibility(View.VISIBLE);
                llControlMove.setVisibility(View.GONE);
            }
            break;
            case R.id.iv_opera_move: {
                ivOperaScale.setImageResource(R.mipmap.diy_move_scale);
                ivOperaMove.setImageResource(R.mipmap.diy_move_move_se);
                ivOperaScale.setBackgroundColor(getResources().getColor(R.color.color_e7));
                ivOperaMove.setBackgroundColor(getResources().getColor(R.color.main));
                llControlScale.setVisibility(View.GONE);
                llControlMove.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.iv_control_all: {
                // With no image selected, the radio button is unchecked again, so the scale mode
                // does not look active.
                if (mainImage.getSelectedChildImage() == null) {
                    ivControlAll.setChecked(false);
                    Toaster.show(mContext.getResources().getString(R.string.ai_marge_select_image_first));
                    return;
                }
                // Scale modes are 0 for all, 1 for horizontal, 2 for vertical and 3 for rotate.
                // The mode goes to the layout and to the first sticker whose help box is shown.
                mainImage.setScaleMode(0);
                for (int i = 0; i < mainImage.mTextViews.size(); i++) {
                    if (mainImage.mTextViews.get(i).isShowHelpBox) {
                        mainImage.mTextViews.get(i).setScaleMode(0);
                        break;
                    }
                }
            }
            break;
            case R.id.iv_control_horizon: {
                if (mainImage.getSelectedChildImage() == null) {
                    ivControlHorizon.setChecked(false);
                    Toaster.show(mContext.getResources().getString(R.string.ai_marge_select_image_first));
                    return;
                }
                mainImage.setScaleMode(1);
                for (int i = 0; i < mainImage.mTextViews.size(); i++) {
                    if (mainImage.mTextViews.get(i).isShowHelpBox) {
                        mainImage.mTextViews.get(i).setScaleMode(1);
                        break;
                    }
                }
            }
            break;
            case R.id.iv_control_vertical: {
                if (mainImage.getSelectedChildImage() == null) {
                    ivControlVertical.setChecked(false);
                    Toaster.show(mContext.getResources().getString(R.string.ai_marge_select_image_first));
                    return;
                }
                mainImage.setScaleMode(2);
                for (int i = 0; i < mainImage.mTextViews.size(); i++) {
                    if (mainImage.mTextViews.get(i).isShowHelpBox) {
                        mainImage.mTextViews.get(i).setScaleMode(2);
                        break;
                    }
                }
            }
            break;
            case R.id.iv_control_rotate: {
                if (mainImage.getSelectedChildImage() == null) {
                    ivControlRotate.setChecked(false);
                    Toaster.show(mContext.getResources().getString(R.string.ai_marge_select_image_first));
                    return;
                }
                mainImage.setScaleMode(3);
                for (int i = 0; i < mainImage.mTextViews.size(); i++) {
                    if (mainImage.mTextViews.get(i).isShowHelpBox) {
                        mainImage.mTextViews.get(i).setScaleMode(3);
                        break;
                    }
                }
            }
            break;
            case R.id.iv_control_reset: {//reset
                if (mainImage.getSelectedChildImage() == null) {
                    ivControlReset.setChecked(false);
                    Toaster.show(mContext.getResources().getString(R.string.ai_marge_select_image_first));
                    return;
                }
                // The button labels are swapped here too: onNoClick is the confirming choice.
                SimpleDialog dialog = new SimpleDialog(mContext, getString(R.string.reset_hint));
                dialog.setLeftTextColorMain(getResources().getColor(R.color.main));
                dialog.setNoStr(getString(R.string.confirm));
                dialog.setYesStr(getString(R.string.no));
                dialog.setResultListener(new SimpleDialog.resultListener() {
                    @Override
                    public void onYesClick() {

                    }

                    @Override
                    public void onNoClick() {
                        if (mainImage.getSelectedChildImage() != null) {
                            mainImage.resetLayer();
                        }
                        // The selected image and the first text sticker showing its help box are
                        // both reset.
                        for (int i = 0; i < mainImage.mTextViews.size(); i++) {
                            if (mainImage.mTextViews.get(i) != null) {
                                if (mainImage.mTextViews.get(i).isShowHelpBox) {
                                    mainImage.mTextViews.get(i).resetLayer();
                                    break;
                                }
                            }

                        }
                    }
                });
                dialog.show();

            }
            break;
            case R.id.iv_control_reduce: {
                if (mainImage.getSelectedChildImage() == null) {
                    ivControlRotate.setChecked(false);
                    Toaster.show(mContext.getResources().getString(R.string.ai_marge_select_image_first));
                    return;
                }
                // Rotate is checked first, then vertical, then horizontal. With none of them
                // checked the shrink is uniform, and the same order is used for enlarging.
                if (ivControlRotate.isChecked()) {
                    // Only the first text sticker showing its help box is changed, together with
                    // the selected image on the layout.
                    for (int i = 0; i < mainImage.mTextViews.size(); i++) {
                        if (mainImage.mTextViews.get(i) != null) {
                            if (mainImage.mTextViews.get(i).isShowHelpBox) {
                                mainImage.mTextViews.get(i).rotateLeft();
                                break;
                            }
                        }

                    }
                    mainImage.rotateLeft();
                } else if (ivControlVertical.isChecked()) {
                    for (int i = 0; i < mainImage.mTextViews.size(); i++) {
                        if (mainImage.mTextViews.get(i) != null) {
                            if (mainImage.mTextViews.get(i).isShowHelpBox) {
                                mainImage.mTextViews.get(i).downSizeVertical();
                                break;
                            }
                        }
                    }
                    mainImage.downSizeVertical();
                } else if (ivControlHorizon.isChecked()) {
                    for (int i = 0; i < mainImage.mTextViews.size(); i++) {
                        if (mainImage.mTextViews.get(i) != null) {
                            if (mainImage.mTextViews.get(i).isShowHelpBox) {
                                mainImage.mTextViews.get(i).downSizeHorizontal();
                                break;
                            }
                        }
                    }
                    mainImage.downSizeHorizontal();
                } else if (!ivControlVertical.isChecked() && !ivControlHorizon.isChecked()) {
                    for (int i = 0; i < mainImage.mTextViews.size(); i++) {
                        if (mainImage.mTextViews.get(i) != null) {
                            if (mainImage.mTextViews.get(i).isShowHelpBox) {
                                mainImage.mTextViews.get(i).downSize();

                                break;
                            }
                        }
                    }
                    mainImage.downSize();
                }
            }
            break;
            case R.id.iv_control_big: {
                if (mainImage.getSelectedChildImage() == null) {
                    Toaster.show(mContext.getResources().getString(R.string.ai_marge_select_image_first));
                    return;
                }
                if (ivControlRotate.isChecked()) {
                    for (int i = 0; i < mainImage.mTextViews.size(); i++) {
                        if (mainImage.mTextViews.get(i) != null) {
                            if (mainImage.mTextViews.get(i).isShowHelpBox) {
                                mainImage.mTextViews.get(i).rotateRight();
                                break;
                            }
                        }

                    }
                    mainImage.rotateRight();
                } else if (ivControlVertical.isChecked() || ivControlHorizon.isChecked()) {
                    if (ivControlVertical.isChecked()) {
                        for (int i = 0; i < mainImage.mTextViews.size(); i++) {
                            if (mainImage.mTextViews.get(i) != null) {
                                if (mainImage.mTextViews.get(i).isShowHelpBox) {
                                    mainImage.mTextViews.get(i).zoomInVertical();
                                    break;
                                }
                            }
                        }
                        mainImage.zoomInVertical();
                    } else if (ivControlHorizon.isChecked()) {
                        for (int i = 0; i < mainImage.mTextViews.size(); i++) {
                            if (mainImage.mTextViews.get(i) != null) {
                                if (mainImage.mTextViews.get(i).isShowHelpBox) {
                                    mainImage.mTextViews.get(i).zoomInHorizontal();
                                    break;
                                }
                            }

                        }
                        mainImage.zoomInHorizontal();
                    }

                } else if (!ivControlVertical.isChecked() && !ivControlHorizon.isChecked()) {
                    for (int i = 0; i < mainImage.mTextViews.size(); i++) {
                        if (mainImage.mTextViews.get(i) != null) {
                            if (mainImage.mTextViews.get(i).isShowHelpBox) {
                                mainImage.mTextViews.get(i).zoomIn();

                                break;
                            }
                        }

                    }
                    mainImage.zoomIn();
                }
            }
            break;
            case R.id.iv_control_up:
            case R.id.iv_control_down: {
                if (mainImage.getSelectedChildImage() == null) {
                    Toaster.show(mContext.getResources().getString(R.string.ai_marge_select_image_first));
                    return;
                }
                // The step is the displayed height per plt unit, halved. For example, a 1000 px
                // tall image over a plt height of 200 gives 1000 / 200 * 0.5 = 2.5 px. If any size
                // is zero or not yet known, the step stays at 1.
                float mHeight = img_main.getHeight();
                float mWidth = 1.0f * imageWidth / imageHeight * img_main.getHeight();
                float b = 1;
                if (pltwidth > 0 && pltheight > 0 && mWidth > 0 && mHeight > 0) {
                    // half of the displayed height per plt unit
                    b = 1.0f * mHeight / pltheight * 0.5f;
                }
                if (view.getId() == R.id.iv_control_up) {
                    // Up and left move by the negative step, down and right by the positive one.
                    // The first argument to setMoveMode selects the direction: 1 up, 2 down, 3
                    // left, 4 right.
                    mainImage.setMoveMode(1, -b);
                }
                if (view.getId() == R.id.iv_control_down) {
                    mainImage.setMoveMode(2, b);
                }
            }
            break;
            case R.id.iv_control_left:
            case R.id.iv_control_right: {
                if (mainImage.getSelectedChildImage() == null) {
                    Toaster.show(mContext.getResources().getString(R.string.ai_marge_select_image_first));
                    return;
                }
                // The displayed width is derived from the image aspect ratio. For example, height
                // 1000 with a 600x800 image gives 750, and over a plt width of 150 that makes a
                // step of 750 / 150 * 0.5 = 2.5 px. If any size is not positive, the step stays at
                // 1.
                float mHeight = img_main.getMeasuredHeight();
                float mWidth = 1.0f * imageWidth / imageHeight * mHeight;
                float b = 1;
                if (pltwidth > 0 && pltheight > 0 && mWidth > 0 && mHeight > 0) {
                    // half of the displayed width per plt unit
                    b = 1.0f * mWidth / pltwidth * 0.5f;
                }
                if (view.getId() == R.id.iv_control_left) {
                    mainImage.setMoveMode(3, -b);
                }
                if (view.getId() == R.id.iv_control_right) {
                    mainImage.setMoveMode(4, b);
                }
            }
            break;
            case R.id.iv_control_reset2: {//reset
                if (mainImage.getSelectedChildImage() == null) {
                    Toaster.show(mContext.getResources().getString(R.string.ai_marge_select_image_first));
                    return;
                }
                // The button labels are swapped as in the other reset dialogs, so the confirming
                // choice lands in onNoClick.
                SimpleDialog dialog = new SimpleDialog(mContext, getString(R.string.reset_hint));
                dialog.setLeftTextColorMain(getResources().getColor(R.color.main));
                dialog.setNoStr(getString(R.string.confirm));
                dialog.setYesStr(getString(R.string.no));
                dialog.setResultListener(new SimpleDialog.resultListener() {
                    @Override
                    public void onYesClick() {

                    }

                    @Override
                    public void onNoClick() {
                        if (mainImage.getSelectedChildImage() != null) {
                            mainImage.resetLayer();
                        }

                    }
                });
                dialog.show();

            }
            break;
            case R.id.iv_shell_pre: {
                if (onFeilinViewListener != null) {
                    onFeilinViewListener.shellPre();
                }
            }
            break;
            case R.id.iv_shell_next: {
                if (onFeilinViewListener != null) {
                    onFeilinViewListener.shellNext();
                }
            }
            break;
            case R.id.ll_ucro_layout: {
                if (mainImage.getSelectedChildImage() == null) {
                    Toaster.show(mContext.getResources().getString(R.string.ai_marge_select_image_first));
                    return;
                }
                // Cropping uses the selected image's URL and id.
                ImageWrapper wrapper = mainImage.getSelectedChildImage();
                if (wrapper != null) {
                    startCrop(wrapper.imageUrl, wrapper.id);
                }
            }
            break;
            case R.id.ll_small_product_layout: {
                // Event 1010 carrying true goes to EventBus subscribers.
                EventBus.getDefault().post(new BLensunEvent<>(1010, true));
            }
            break;
            case R.id.img_plt: {
                // The plt image forwards to the small-product event only while that layout is
                // visible.
                if (ll_small_product_layout.getVisibility() == View.VISIBLE) {
                    EventBus.getDefault().post(new BLensunEvent<>(1010, true));
                }
            }
            break;
            case R.id.ll_qrplt_layout: {//plt
                // Event 1007 carries the current selectType.
                EventBus.getDefault().post(new BLensunEvent<>(1007, selectType));
            }
            break;
            case R.id.aiExtendIv: {//ai expansion
                // Each AI button has its own click id (1001 to 1003), so a repeat tap within 2000
                // ms is dropped per button.
                if (PCClicking.isFastDoubleClick(1001, 2000)) return;
                if (mainImage.mLayerData.size() <= 0) {
                    Toaster.show(mContext.getResources().getString(R.string.ai_marge_photo_please_input_img));
                    return;
                }
                if (mainImage.getSelectedChildImage() == null) {
                    Toaster.show(mContext.getResources().getString(R.string.ai_marge_select_image_first));
                    return;
                }
                ImageWrapper wrapper = mainImage.getSelectedChildImage();
                if (wrapper != null) {
                    // Remote images go to downFaceFiles and local paths to bitmapOrientation. The
                    // mode string is "1" for expansion, "2" for matting and "3" for repair.
                    if (wrapper.imageUrl.startsWith("http")) {
                        downFaceFiles(wrapper, wrapper.imageUrl, "1");
                    } else {
                        bitmapOrientation(wrapper, wrapper.imageUrl, "1");
                    }
                } else {
                    if (mainImage.mLayerData.size() > 0) {
                        mainImage.mLayerData.get(mainImage.mLayerData.size() - 1).setChecked(true);
                        updateLayerAdapter();
                        onClick(aiExtendIv);
                    }
                }
            }
            break;
            case R.id.aiMattingIv: {//ai matting
                if (PCClicking.isFastDoubleClick(1002, 2000)) return;
                if (mainImage.mLayerData.size() <= 0) {
                    Toaster.show(mContext.getResources().getString(R.string.ai_marge_photo_please_input_img));
                    return;
                }
                if (mainImage.getSelectedChildImage() == null) {
                    Toaster.show(mContext.getResources().getString(R.string.ai_marge_select_image_first));
                    return;
                }
                ImageWrapper wrapper = mainImage.getSelectedChildImage();
                if (wrapper != null) {
                    if (wrapper.imageUrl.startsWith("http")) {
                        downFaceFiles(wrapper, wrapper.imageUrl, "2");
                    } else {
                        bitmapOrientation(wrapper, wrapper.imageUrl, "2");
                    }
                } else {
                    if (mainImage.mLayerData.size() > 0) {
                        mainImage.mLayerData.get(mainImage.mLayerData.size() - 1).setChecked(true);
                        updateLayerAdapter();
                        onClick(aiMattingIv);
                    }
                }
            }
            break;
            case R.id.aiRepairIv: {//ai repair
                if (PCClicking.isFastDoubleClick(1003, 2000)) return;
                if (mainImage.mLayerData.size() <= 0) {
                    Toaster.show(mContext.getResources().getString(R.string.ai_marge_photo_please_input_img));
                    return;
                }
                if (mainImage.getSelectedChildImage() == null) {
                    Toaster.show(mContext.getResources().getString(R.string.ai_marge_select_image_first));
                    return;
                }
                ImageWrapper wrapper = mainImage.getSelectedChildImage();
                if (wrapper != null) {
                    if (wrapper.imageUrl.startsWith("http")) {
                        downFaceFiles(wrapper, wrapper.imageUrl, "3");
                    } else {
                        bitmapOrientation(wrapper, wrapper.imageUrl, "3");
                    }
                } else {
                    if (mainImage.mLayerData.size() > 0) {
                        mainImage.mLayerData.get(mainImage.mLayerData.size() - 1).setChecked(true);
                        updateLayerAdapter();
                        onClick(aiRepairIv);
                    }
                }
            }
            break;
            case R.id.aiMergeIv: {//ai merge
                aiFusion_type_list();
            }
            break;
            case R.id.iv_qr_code: {
                showCustomProgress();
                // Both images are loaded at two thirds of the screen width. For example, a 1080 px
                // screen gives 360 * 2 = 720 px.
                int w = WUtils.getScreenWidth(mContext) / 3;
                int w2 = w * 2;
                String user_code = PreferencesUtils.getString(mContext, "user_code");
                String user_code_logo = PreferencesUtils.getString(mContext, "user_code_logo");
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.override(w2, w2);
                // Both bitmaps are cleared first so results from an earlier tap cannot be paired
                // with this one. With a logo, the two loads finish in either order, and whichever
                // finishes second opens the dialog.
                userCodeBitmap = null;
                userCodeBitmapLogo = null;
                if (!TextUtils.isEmpty(user_code_logo)) {
                    // the dialog is shown once both the code and the logo have loaded
                    Glide.with(mContext)
                            .asBitmap()
                            .load(user_code)
                            .apply(requestOptions)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    userCodeBitmap = resource;
                                    if (userCodeBitmap != null && userCodeBitmapLogo != null) {
                                        hideCustomProgress();
                                        new ShowQrDialog(mContext, userCodeBitmap, userCodeBitmapLogo, 2).show();
                                    }
                                }
                            });
                    Glide.with(mContext)
                            .asBitmap()
                            .load(user_code_logo)
                            .apply(requestOptions)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    userCodeBitmapLogo = resource;
                                    if (userCodeBitmap != null && userCodeBitmapLogo != null) {
                                        hideCustomProgress();
                                        new ShowQrDialog(mContext, userCodeBitmap, userCodeBitmapLogo, 2).show();
                                    }
                                }
                            });

                } else {
                    Glide.with(mContext)
                            .asBitmap()
                            .load(user_code)
                            .apply(requestOptions)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    hideCustomProgress();
                                    new ShowQrDialog(mContext, resource, 2).show();
                                }
                            });
                }
            }
            break;
            case R.id.ll_double_image_button: {
                // The shared local image list is emptied before switching. The double-image screen
                // also resets DIYCASETYPE to -1 before handing the click to its listener.
                Consts.ImageListLocal.clear();
                if (isDoubleImageFragment) {
                    Consts.DIYCASETYPE = -1;
                    if (onDubleImageListener != null) {
                        onDubleImageListener.doubleImageModelClick();
                    }
                } else {
                    switchToDoubleFragment(false);
                }
            }
            break;
            case R.id.iv_history_right:
                startActivity(AiTaskListActivity.class);
                break;
            case R.id.iv_scan_upload_image:
            case R.id.tv_scan_upload_image: {
                EventBus.getDefault().post(new BLensunEvent<>(1007, selectType));
            }
            break;
            case R.id.tv_device_model:
            case R.id.tv_template: {
                exitBySettingClick();
            }
            break;
        }
    }

    /**
     * Code and logo bitmaps from the two loads. The QR dialog waits until both are non-null.
     */
    private Bitmap userCodeBitmap = null;

    private Bitmap userCodeBitmapLogo = null;

    /**
     * Callbacks the double-image screen provides. When this fragment is the double-image one,
     * print and PLT mirror actions are passed to them instead of being handled here.
     */
    public interface OnDubleImageListener {
        void doubleImageModelClick();

        void submitTask(int viewId);

        void updateDoubleImageTab();

        void switchTabFragmentClick();

        void horizontalPltMirror();

        /**
         * Receives the loaded PLT height.
         */
        void pltLoadingComplete(int pltHeight);
    }
}
