/*
 * Drives a three-column media picker grid, with an optional leading camera cell followed by one
 * square cell per LocalMedia. bindImagesData supplies the grid and bindSelectImages seeds the
 * selection. After that, taps on a cell's check area go through changeCheckboxState, which edits
 * selectImages in place, renumbers the selected items from 1, rebinds the affected cells and
 * reports the live list through onChange. Positions are shifted by one whenever showCamera is on,
 * so getItemViewType, getItemCount and onBindViewHolder must all read the same showCamera value.
 */
package com.selnolin.lensunc.ui.adapter.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.selnolin.lensunc.R;
import com.selnolin.lensunc.utils.GlideUtil;
import com.selnolin.lensunc.utils.WUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 自定义相册的图片网格：可选的拍照格 + 图片格（勾选框、视频时长、GIF / 长图标记）
 */
public class PicImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * When showCamera is on, position 0 is the camera cell and every later adapter position p maps
     * to images[p - 1].
     */
    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_PICTURE = 2;

    private final Context context;
    private final PictureSelectionConfig config;
    /**
     * Starts from config.isCamera. setShowCamera does not notify, so the grid must be refreshed
     * afterwards for the item count and the position offset to match.
     */
    private boolean showCamera;
    /**
     * images holds the caller's list by reference. selectImages is the adapter's own list: taps
     * modify it in place and getSelectedImages hands it out.
     */
    private List<LocalMedia> images = new ArrayList<>();
    private List<LocalMedia> selectImages = new ArrayList<>();
    private OnPhotoSelectChangedListener imageSelectChangedListener;

    public PicImgAdapter(Context context, PictureSelectionConfig config) {
        this.context = context;
        this.config = config;
        this.showCamera = config.isCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void bindImagesData(List<LocalMedia> images) {
        // A null argument becomes an empty list, so getItemCount and onBindViewHolder never see
        // null.
        this.images = images == null ? new ArrayList<LocalMedia>() : images;
        notifyDataSetChanged();
    }

    /**
     * 设置已选图片（按路径比对勾选状态），并通知一次选择变化
     */
    public void bindSelectImages(List<LocalMedia> images) {
        // Copying into a new list keeps later taps from changing the caller's list. The LocalMedia
        // objects are still shared, so the renumbering below also changes the caller's items.
        List<LocalMedia> selection = new ArrayList<>();
        if (images != null) {
            selection.addAll(images);
        }
        this.selectImages = selection;
        // Renumbering comes before the callback so the listener sees numbers 1 to n that match the
        // list order.
        subSelectPosition();
        if (imageSelectChangedListener != null) {
            imageSelectChangedListener.onChange(selectImages);
        }
    }

    /**
     * Returns the live selection list, not a copy, so later taps change what the caller holds.
     */
    public List<LocalMedia> getSelectedImages() {
        return selectImages;
    }

    public List<LocalMedia> getImages() {
        return images;
    }

    @Override
    public int getItemViewType(int position) {
        return showCamera && position == 0 ? TYPE_CAMERA : TYPE_PICTURE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CAMERA) {
            View view = LayoutInflater.from(context).inflate(R.layout.picture_item_camera, parent, false);
            return new CameraHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.pic_img_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Three columns: each cell is a square of one third of the screen width.
        int size = WUtils.getScreenWidth(context) / 3;
        if (getItemViewType(position) == TYPE_CAMERA) {
            CameraHolder cameraHolder = (CameraHolder) holder;
            ViewGroup.LayoutParams params = cameraHolder.ivCamera.getLayoutParams();
            params.width = size;
            params.height = size;
            cameraHolder.ivCamera.setLayoutParams(params);
            cameraHolder.ivCamera.setImageResource(R.mipmap.add);
            cameraHolder.itemView.setOnClickListener(v -> {
                if (imageSelectChangedListener != null) {
                    imageSelectChangedListener.onTakePhoto();
                }
            });
            return;
        }
        final ViewHolder contentHolder = (ViewHolder) holder;
        // With the camera cell shown, adapter position 3 maps to images[2]; without it, position 3
        // maps to images[3].
        final int index = showCamera ? position - 1 : position;
        final LocalMedia image = images.get(index);
        String pictureType = image.getPictureType();

        ViewGroup.LayoutParams params = contentHolder.ivPicture.getLayoutParams();
        params.width = size;
        params.height = size;
        contentHolder.ivPicture.setLayoutParams(params);
        GlideUtil.loadImageView(context, image.getPath(), contentHolder.ivPicture);

        contentHolder.tvCheck.setChecked(isSelected(image));
        // GIFs are recognised by the mime prefix alone; a null type counts as not a GIF.
        boolean gif = pictureType != null && pictureType.startsWith("image/gif");
        contentHolder.tvIsGif.setVisibility(gif ? View.VISIBLE : View.GONE);
        // A cell is marked as a long image only when the height is strictly more than three times
        // the width. For example, 1000x3500 qualifies but 1000x3000 does not. A width of 0 or less
        // never qualifies, and a GIF never shows this mark.
        boolean longImg = image.getWidth() > 0 && image.getHeight() > image.getWidth() * 3;
        contentHolder.tvLongChart.setVisibility(longImg && !gif ? View.VISIBLE : View.GONE);
        // The duration is only shown for media that PictureMimeType.isPictureType classifies as 2.
        // getDuration is in milliseconds, so 125000 becomes 125 s and reads "02:05". Minutes are
        // not wrapped into hours, so 3725 s shows as "62:05".
        if (PictureMimeType.isPictureType(pictureType) == 2) {
            long seconds = image.getDuration() / 1000;
            contentHolder.tvDuration.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
            contentHolder.tvDuration.setVisibility(View.VISIBLE);
        } else {
            contentHolder.tvDuration.setVisibility(View.GONE);
        }

        // The check area and the checkbox change the selection; tapping the picture opens it.
        View.OnClickListener checkListener = v -> changeCheckboxState(contentHolder, image);
        contentHolder.llCheck.setOnClickListener(checkListener);
        // A CheckBox flips its own state before its click listener runs. That is why
        // changeCheckboxState sets it back to unchecked when it refuses a tap.
        contentHolder.tvCheck.setOnClickListener(checkListener);
        // The index passed to the listener is the index into images, not the adapter position, so
        // the camera offset has already been removed.
        contentHolder.ivPicture.setOnClickListener(v -> {
            if (imageSelectChangedListener != null) {
                imageSelectChangedListener.onPictureClick(image, index);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra row is counted for the camera cell; an empty images list with the camera on
        // still yields one cell.
        return showCamera ? images.size() + 1 : images.size();
    }

    private boolean isSelected(LocalMedia image) {
        // Items are matched by path only. An entry with a null path never matches, and two media
        // with the same path count as the same item.
        for (LocalMedia media : selectImages) {
            if (media.getPath() != null && media.getPath().equals(image.getPath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 单选时点一张就换成这一张（不会变成空选择）；多选时勾上 / 取消，最多 maxSelectNum 张且类型一致
     */
    private void changeCheckboxState(ViewHolder contentHolder, LocalMedia image) {
        boolean isChecked = isSelected(image);
        if (config.selectionMode == PictureConfig.SINGLE) {
            selectImages.clear();
            selectImages.add(image);
            subSelectPosition();
            // The old choice may be anywhere in the grid, so every cell is rebound.
            notifyDataSetChanged();
            if (imageSelectChangedListener != null) {
                imageSelectChangedListener.onChange(selectImages);
            }
            return;
        } else if (isChecked) {
            // The loop runs backwards so that removing an entry does not shift entries that have
            // not been visited yet. It removes every entry with the tapped path, not just the
            // first.
            for (int i = selectImages.size() - 1; i >= 0; i--) {
                if (image.getPath() != null && image.getPath().equals(selectImages.get(i).getPath())) {
                    selectImages.remove(i);
                }
            }
        } else {
            String firstType = selectImages.size() > 0 ? selectImages.get(0).getPictureType() : "";
            // With maxSelectNum 9 and nine items already selected, a tenth tap is refused and the
            // checkbox is reset. In that case selectImages, the numbering and the listener are
            // left untouched.
            if (selectImages.size() >= config.maxSelectNum) {
                contentHolder.tvCheck.setChecked(false);
                return;
            }
            // A new item must match the type of the first selected item, as judged by
            // PictureMimeType.mimeToEqual. A mismatch is refused the same way as going over the
            // limit; when nothing is selected yet, any type is accepted.
            if (selectImages.size() > 0 && !PictureMimeType.mimeToEqual(firstType, image.getPictureType())) {
                contentHolder.tvCheck.setChecked(false);
                return;
            }
            selectImages.add(image);
        }
        subSelectPosition();
        // Only the tapped cell is rebound, because in multi mode no other cell's checked state
        // changes.
        notifyItemChanged(contentHolder.getAdapterPosition());
        if (imageSelectChangedListener != null) {
            imageSelectChangedListener.onChange(selectImages);
        }
    }

    /**
     * 选中序号从 1 开始依次编号
     */
    private void subSelectPosition() {
        // For example, removing B from [A=1, B=2, C=3] renumbers the list to A=1, C=2.
        for (int i = 0; i < selectImages.size(); i++) {
            selectImages.get(i).setNum(i + 1);
        }
    }

    static class CameraHolder extends RecyclerView.ViewHolder {
        ImageView ivCamera;

        CameraHolder(View itemView) {
            super(itemView);
            ivCamera = itemView.findViewById(R.id.camera);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPicture;
        View llCheck;
        CheckBox tvCheck;
        TextView tvDuration, tvIsGif, tvLongChart;

        ViewHolder(View itemView) {
            super(itemView);
            ivPicture = itemView.findViewById(R.id.iv_picture);
            llCheck = itemView.findViewById(R.id.ll_check);
            tvCheck = itemView.findViewById(R.id.tv_check);
            tvDuration = itemView.findViewById(R.id.tv_duration);
            tvIsGif = itemView.findViewById(R.id.tv_isGif);
            tvLongChart = itemView.findViewById(R.id.tv_long_chart);
        }
    }

    /**
     * The listener may stay null; every callback site checks for null before calling it.
     */
    public void setOnPhotoSelectChangedListener(OnPhotoSelectChangedListener imageSelectChangedListener) {
        this.imageSelectChangedListener = imageSelectChangedListener;
    }

    /**
     * onTakePhoto comes from the camera cell. onChange follows each selection change and receives
     * the adapter's live list. onPictureClick receives the tapped media and its index in images.
     */
    public interface OnPhotoSelectChangedListener {
        /**
         * 拍照
         */
        void onTakePhoto();

        /**
         * 已选列表变化
         */
        void onChange(List<LocalMedia> selectImages);

        /**
         * 点击图片
         */
        void onPictureClick(LocalMedia media, int position);
    }
}
