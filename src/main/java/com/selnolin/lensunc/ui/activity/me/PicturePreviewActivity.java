/*
 * Pages through LocalMedia pictures in a ViewPager, lets the user tick pictures into selectImages
 * and hands the choice back. The launching intent supplies imgType, the start position, the
 * current selection and either a preview list or the album held by ImagesObservable. updateState,
 * toggleCheck and complete all read position and selectImages. Confirming calls complete, which
 * either sends a single picture to UCrop and resumes in onActivityResult, uploads it first through
 * uploadPicture, or calls deliver directly. deliver posts the path on EventBusUtils and a 2771
 * EventEntity on RxBus, then closes; an incoming 2770 EventEntity also closes the screen.
 */
package com.selnolin.lensunc.ui.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.EventEntity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.observable.ImagesObservable;
import com.luck.picture.lib.photoview.PhotoView;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.luck.picture.lib.rxbus2.ThreadMode;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.base.PictureBaseActivity;
import com.selnolin.lensunc.bean.picture.UploadBean;
import com.selnolin.lensunc.common.Consts;
import com.selnolin.lensunc.common.HttpIP;
import com.selnolin.lensunc.common.SpParam;
import com.selnolin.lensunc.event.ImgUpdateEvent;
import com.selnolin.lensunc.utils.EventBusUtils;
import com.selnolin.lensunc.utils.GlideUtil;
import com.selnolin.lensunc.utils.PreferencesUtils;
import com.selnolin.lensunc.utils.UIUtils;
import com.selnolin.lensunc.utils.WUtils;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.yalantis.ucrop.UCrop;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.Request;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义相册的图片预览：左右翻看、勾选，确定后把图片交回（imgType 为 "0" 时先上传到我的素材）
 */
public class PicturePreviewActivity extends PictureBaseActivity implements View.OnClickListener {

    private TextView pictureTitle;
    private TextView check;
    private TextView tvImgNum;
    private ViewPager viewPager;

    /**
     * Pictures shown in the pager, one page each. onCreate replaces the list and finishes at once
     * if it would be empty.
     */
    private List<LocalMedia> images = new ArrayList<>();
    /**
     * Pictures ticked so far, compared by path. Before cropping it is replaced with the list
     * passed to crop.
     */
    private List<LocalMedia> selectImages = new ArrayList<>();
    /**
     * Index of the page on screen, kept inside 0..images.size()-1 by the clamp in onCreate and by
     * the pager.
     */
    private int position;
    /**
     * 来源页面："0" 上传素材，"2" 评价，"3" 编辑图片；随 ImgUpdateEvent 发出
     */
    private String imgType;

    /**
     * Receives EventEntity posts on the main thread once onCreate has registered this object with
     * RxBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(EventEntity obj) {
        // 2770: compression finished and the result went back, so the preview closes too.
        if (obj.what == 2770) {
            finish();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_preview);
        // Registration is skipped when this object is already registered, so it is never
        // subscribed twice.
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }
        imgType = getIntent().getStringExtra("imgType");
        position = getIntent().getIntExtra("position", 0);
        Serializable selected = getIntent().getSerializableExtra(PictureConfig.EXTRA_SELECT_LIST);
        if (selected instanceof List) {
            // The selection is copied into a new list, so ticking here does not add to or remove
            // from the caller's list.
            selectImages = new ArrayList<>((List<LocalMedia>) selected);
        }
        // "bottom_preview" shows only the given list; otherwise the whole album saved in
        // ImagesObservable is paged through.
        if (getIntent().getBooleanExtra("bottom_preview", false)) {
            Serializable preview = getIntent().getSerializableExtra("previewSelectList");
            if (preview instanceof List) {
                images = new ArrayList<>((List<LocalMedia>) preview);
            }
        } else {
            images = new ArrayList<>(ImagesObservable.getInstance().readLocalMedias());
        }
        // With nothing to show the screen closes before any view is bound, so updateState never
        // indexes an empty list.
        if (images.isEmpty()) {
            finish();
            return;
        }
        // Clamps the requested start page: 7 with 5 images becomes 4, and -1 becomes 0.
        position = Math.max(0, Math.min(images.size() - 1, position));

        pictureTitle = findViewById(R.id.picture_title);
        check = findViewById(R.id.check);
        tvImgNum = findViewById(R.id.tv_img_num);
        viewPager = findViewById(R.id.preview_pager);
        findViewById(R.id.picture_left_back).setOnClickListener(this);
        findViewById(R.id.ll_check).setOnClickListener(this);
        check.setOnClickListener(this);
        findViewById(R.id.id_ll_ok).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        View rlUpload = findViewById(R.id.rl_upload);
        // The upload entry is only offered when imgType is "0".
        rlUpload.setVisibility("0".equals(imgType) ? View.VISIBLE : View.GONE);
        rlUpload.setOnClickListener(this);
        findViewById(R.id.tv_upload).setOnClickListener(this);

        viewPager.setAdapter(new PreviewAdapter());
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                position = pos;
                updateState();
            }
        });
        // The listener is added after setCurrentItem, so the first page's title and tick are drawn
        // here by hand.
        updateState();
    }

    /**
     * 标题 "当前/总数"，当前图片的勾选状态，已选数量
     */
    private void updateState() {
        // Shows a one-based page over the total, for example "3/10" on the third of ten pictures.
        pictureTitle.setText((position + 1) + "/" + images.size());
        check.setSelected(isSelected(images.get(position)));
        tvImgNum.setText(String.valueOf(selectImages.size()));
        // INVISIBLE rather than GONE keeps the badge's space when the count is 0.
        tvImgNum.setVisibility(selectImages.size() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Matches by path, not by object, because the selection and the album hold separate LocalMedia
     * instances. A selected entry with a null path never matches.
     */
    private boolean isSelected(LocalMedia image) {
        for (LocalMedia media : selectImages) {
            if (media.getPath() != null && media.getPath().equals(image.getPath())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.picture_left_back) {
            onBackPressed();
        } else if (id == R.id.ll_check || id == R.id.check) {
            toggleCheck();
        } else if (id == R.id.id_ll_ok || id == R.id.tv_ok) {
            complete(false);
        } else if (id == R.id.rl_upload || id == R.id.tv_upload) {
            complete(true);
        }
    }

    /**
     * 勾选 / 取消当前图片；单选时换成当前这一张
     */
    private void toggleCheck() {
        LocalMedia image = images.get(position);
        if (isSelected(image)) {
            // Walking backwards lets every entry with the same path be removed without skipping
            // the one after a removal.
            for (int i = selectImages.size() - 1; i >= 0; i--) {
                if (image.getPath().equals(selectImages.get(i).getPath())) {
                    selectImages.remove(i);
                }
            }
        } else {
            // Single mode swaps the selection for this picture. In multi mode a tap on a new
            // picture is ignored once maxSelectNum are chosen: with a limit of 9 and 9 chosen, the
            // 10th is not added.
            if (config.selectionMode == PictureConfig.SINGLE) {
                selectImages.clear();
            } else if (selectImages.size() >= config.maxSelectNum) {
                return;
            }
            selectImages.add(image);
        }
        // Renumbers in selection order, so removing the second of three leaves numbers 1 and 2.
        for (int i = 0; i < selectImages.size(); i++) {
            selectImages.get(i).setNum(i + 1);
        }
        updateState();
    }

    /**
     * 确定：没有勾选时用当前这一张。需要裁剪的单张图片先去裁剪；upload 为 true 时先上传
     */
    private void complete(boolean upload) {
        // Copies the selection; with nothing ticked, the picture on screen is used alone.
        List<LocalMedia> result = new ArrayList<>(selectImages);
        if (result.isEmpty()) {
            result.add(images.get(position));
        }
        LocalMedia first = result.get(0);
        // Crop is taken only when not uploading, crop is enabled, mode is single and isPictureType
        // returns 1 for the first item. selectImages is set so onActivityResult can read that item
        // back.
        if (!upload && config.enableCrop && config.selectionMode == PictureConfig.SINGLE
                && PictureMimeType.isPictureType(first.getPictureType()) == 1) {
            originalPath = first.getPath();
            selectImages = result;
            startCrop(originalPath);
            return;
        }
        // Only the first item's path is resolved and sent on; the full list still goes out in the
        // 2771 event.
        String path = WUtils.getRealPathFromUri(mContext, first.getPath());
        if (upload) {
            uploadPicture(result, path);
        } else {
            deliver(result, path);
        }
    }

    /**
     * 把图片路径发给来源页面（ImgUpdateEvent），再用 2771 让相册页返回结果并关闭
     */
    private void deliver(List<LocalMedia> result, String path) {
        // ImgUpdateEvent is sent only when the caller gave an imgType, so the source page knows
        // which picture slot to update.
        if (imgType != null) {
            EventBusUtils.post(new ImgUpdateEvent(path, imgType));
        }
        RxBus.getDefault().post(new EventEntity(2771, result));
        finish();
    }

    /**
     * 上传到我的素材（upload_file，pic_1 一张），成功后交回结果
     */
    private void uploadPicture(final List<LocalMedia> result, String path) {
        // The resolved path is used when it names an existing file; otherwise the first item's uri
        // is resolved again through PictureFileUtils.
        File file = new File(path);
        if (!file.exists()) {
            // A content uri that is not a readable file is copied into the cache first.
            String local = PictureFileUtils.getPath(this, android.net.Uri.parse(result.get(0).getPath()));
            // With no usable local file the upload stops with a failure toast, and nothing is
            // delivered.
            if (TextUtils.isEmpty(local)) {
                UIUtils.showToast(getString(R.string.failure));
                return;
            }
            file = new File(local);
        }
        // The file actually sent is the path handed on after a successful upload, which may differ
        // from the path resolved in complete.
        final String filePath = file.getAbsolutePath();
        Request<String> request = NoHttp.createStringRequest(HttpIP.Upload_File, Consts.POST);
        request.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
        request.add("type", 2);
        request.add("num", 1);
        request.add("pic_1", file);
        CallServer.getRequestInstance().add(mContext, 0, request, new CustomHttpLensunListener<UploadBean>(mContext, true, UploadBean.class) {
            @Override
            public void doWork(UploadBean bean, String code) {
                // Only code "1" delivers and closes; any other code shows the server's msg and
                // leaves the preview open.
                if (TextUtils.equals("1", code)) {
                    deliver(result, filePath);
                } else {
                    UIUtils.showToast(bean.getMsg());
                }
            }
        }, true, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK && data != null) {
            // The cropped copy is handed back as a cut item of the chosen picture.
            String cutPath = UCrop.getOutput(data).getPath();
            // complete put the crop list in selectImages, so index 0 is the picture that was sent
            // to crop.
            LocalMedia source = selectImages.get(0);
            LocalMedia media = new LocalMedia(source.getPath(), source.getDuration(), false,
                    source.getPosition(), source.getNum(), config.mimeType);
            media.setCut(true);
            media.setCutPath(cutPath);
            media.setPictureType(PictureMimeType.createImageType(cutPath));
            List<LocalMedia> result = new ArrayList<>();
            result.add(media);
            deliver(result, cutPath);
        } else if (resultCode == UCrop.RESULT_ERROR && data != null) {
            Throwable throwable = UCrop.getError(data);
            if (throwable != null) {
                UIUtils.showToast(throwable.getMessage());
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit animation comes from the picture library's resources.
        overridePendingTransition(0, com.luck.picture.lib.R.anim.a3);
    }

    /**
     * 每页一张可缩放的图片
     */
    private class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so a plain identity check
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int pos) {
            PhotoView photoView = new PhotoView(PicturePreviewActivity.this);
            container.addView(photoView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            GlideUtil.loadImageView(PicturePreviewActivity.this, images.get(pos).getPath(), photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int pos, Object object) {
            container.removeView((View) object);
        }
    }
}
