/*
 * Shows a reply thread as a RecyclerView list in which each entry is drawn with one of two row
 * layouts, picked by the entry's type: type 1 gets the right-hand layout and any other type the
 * left one. getItemViewType chooses the layout, onCreateViewHolder inflates the matching holder,
 * and onBindViewHolder hands the row to a per-side bind method. That method loads the avatar,
 * shows or hides the text, fills a nested three-column grid with the entry's picture URLs and
 * colors the text by status. Tapping a picture collects the grid's attached image views and all of
 * that entry's picture URIs and passes them to the listener.
 */
package com.selnolin.lensuncustomizpro.ui.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.libb.tools.ScreenUtils;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.bean.MessageReplyBean;
import com.selnolin.lensuncustomizpro.ui.views.GridDividerItemDecoration;
import com.selnolin.lensuncustomizpro.ui.views.RtlGridLayoutManager;
import com.selnolin.lensuncustomizpro.utils.GlideBUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MessageReplyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mContext;
    /**
     * The list given to the constructor is kept by reference, so appendData grows the caller's
     * list and getItemCount reads it live. It must not be null, and every entry needs a non-null
     * pic list, because both bind methods call pic.size().
     */
    public List<MessageReplyBean.DataDTO.ListDTO> mEntityList;
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder; the two values must stay distinct.
     */
    public final int TYPE_LEFT = 1;
    public final int TYPE_RIGHT = 2;
    /**
     * Optional; while it is null, picture taps are ignored.
     */
    public OnViewLickListener onViewLickListener;

    public void setOnViewLickListener(OnViewLickListener onViewLickListener) {
        this.onViewLickListener = onViewLickListener;
    }
    /**
     * The first argument is looked up in the array by the tapped picture's position, so it is null
     * when no attached child has that index. The array is keyed by child index, and the URI list
     * holds every picture of the entry in its original order.
     */
    public interface OnViewLickListener {
        void onPicPreviewLlick(ImageView imageView, SparseArray<ImageView> viewSparseArray, List<Uri> uriList);
    }

    public MessageReplyListAdapter(Activity context, List<MessageReplyBean.DataDTO.ListDTO> entityList) {
        this.mContext = context;
        this.mEntityList = entityList;
    }

    /**
     * Adds to the held list and redraws every row. An empty argument only triggers the redraw, and
     * a null one throws from addAll.
     */
    public void appendData(List<MessageReplyBean.DataDTO.ListDTO> entityList) {
        this.mEntityList.addAll(entityList);
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any other view type, but getItemViewType only ever returns the two
        // constants.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_LEFT) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_message_reply_left, parent, false);
            holder = new LeftViewHolder(view);
        } else if (viewType == TYPE_RIGHT) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_message_reply_right, parent, false);
            holder = new RightViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The type is worked out again from the entry, so the cast below matches the holder
        // onCreateViewHolder built for the same type.
        int viewType = getItemViewType(i);
        if (viewType == TYPE_LEFT) {
            onBindLeftViewHolder((LeftViewHolder) viewHolder, i);
        } else {
            onBindRightViewHolder((RightViewHolder) viewHolder, i);
        }
    }


    /**
     * The row may be recycled from another entry, so every branch sets visibility, grid content
     * and text color explicitly and nothing carries over.
     */
    private void onBindRightViewHolder(RightViewHolder holder, int position) {
        GlideBUtil.loadImageViewMessage(mContext, mEntityList.get(position).user_logo, holder.imgRight);
        if (!TextUtils.isEmpty(mEntityList.get(position).content)) {
            holder.tvMessageRight.setVisibility(View.VISIBLE);
            holder.tvMessageRight.setText(mEntityList.get(position).content);
        } else {
            // The view is hidden rather than cleared; the old text stays set but is not drawn.
            holder.tvMessageRight.setVisibility(View.GONE);
        }
        if (mEntityList.get(position).pic.size() > 0) {
            holder.rclPicRight.setVisibility(View.VISIBLE);
            // URLs are copied in order, so the position a tap reports is also the index into the
            // URI list built in the tap handler.
            List<String> pics = new ArrayList<>();
            for (MessageReplyBean.DataDTO.ListDTO.PicDTO picDTO : mEntityList.get(position).pic) {
                pics.add(picDTO.url);
            }
            // Each bind makes a new picture adapter and a new layout manager, replacing those of
            // the row's previous entry.
            ImageListAdapter mPicUpLoadAdapter = new ImageListAdapter(mContext, R.layout.item_image_preview, pics);
            // The right side uses RtlGridLayoutManager here, while the left side uses a plain
            // three-column GridLayoutManager.
            holder.rclPicRight.setLayoutManager(new RtlGridLayoutManager(mContext, 3, RecyclerView.VERTICAL, true));
            // The decoration is added only once per grid; without this check, every rebind of a
            // recycled row would stack another 6 dp divider.
            if (holder.rclPicRight.getItemDecorationCount() == 0) {
                holder.rclPicRight.addItemDecoration(new GridDividerItemDecoration(ScreenUtils.dip2px(mContext, 6), 0));
            }
            holder.rclPicRight.setAdapter(mPicUpLoadAdapter);
            // The inner grid does not take part in nested scrolling with the outer list.
            holder.rclPicRight.setNestedScrollingEnabled(false);

            mPicUpLoadAdapter.setOnViewLickListener(new ImageListAdapter.OnViewLickListener() {
                @Override
                public void onViewPicLick(int position, ImageView item) {
                    //用于保存动画加载的SparseArray
                    SparseArray<ImageView> sparseArray = new SparseArray<>();
                    // Only the children attached right now are collected, keyed 0 to childCount -
                    // 1.
                    for (int i = 0; i < holder.rclPicRight.getChildCount(); i++) {
                        //获取到滑动中当前屏幕所显示的ImageView
                        sparseArray.put(i, (holder.rclPicRight.getChildAt(i)).findViewById(R.id.iv_pic));
                    }
                    // Built from pics as captured at bind time, so the URIs are those of the entry
                    // this row showed when the listener was set.
                    List<Uri> images = new ArrayList<>();
                    for (String p : pics) {
                        images.add(Uri.parse(p));
                    }
                    if (onViewLickListener != null) {
                        // The tapped position is used as the key. For example, a tap on the second
                        // of three pictures asks for key 1, which is the grid's second attached
                        // child.
                        onViewLickListener.onPicPreviewLlick(sparseArray.get(position), sparseArray, images);
                    }
                }
            });
        } else {
            // With no pictures the grid is still given an empty adapter, so a recycled row drops
            // the previous entry's pictures.
            holder.rclPicRight.setVisibility(View.GONE);
            List<String> pics = new ArrayList<>();
            ImageListAdapter mPicUpLoadAdapter = new ImageListAdapter(mContext, R.layout.item_image_preview, pics);
            holder.rclPicRight.setLayoutManager(new GridLayoutManager(mContext, 3));
            if (holder.rclPicRight.getItemDecorationCount() == 0) {
                holder.rclPicRight.addItemDecoration(new GridDividerItemDecoration(ScreenUtils.dip2px(mContext, 6), 0));
            }
            holder.rclPicRight.setAdapter(mPicUpLoadAdapter);
            holder.rclPicRight.setNestedScrollingEnabled(false);
        }
        // Status 1 uses the theme color; any other status restores the layout color, so a
        // recycled row does not keep it.
        if (mEntityList.get(position).status == 1) {
            holder.tvMessageRight.setTextColor(ContextCompat.getColor(mContext, R.color.theme));
        } else {
            holder.tvMessageRight.setTextColor(holder.defaultColorRight);
        }
    }

    /**
     * Mirrors onBindRightViewHolder on the left views; the only difference is that a filled grid
     * uses a plain GridLayoutManager.
     */
    private void onBindLeftViewHolder(LeftViewHolder holder, int position) {
        GlideBUtil.loadImageViewMessage(mContext, mEntityList.get(position).user_logo, holder.imgLeft);
        if (!TextUtils.isEmpty(mEntityList.get(position).content)) {
            holder.tvMessageLeft.setVisibility(View.VISIBLE);
            holder.tvMessageLeft.setText(mEntityList.get(position).content);
        } else {
            holder.tvMessageLeft.setVisibility(View.GONE);
        }
        if (mEntityList.get(position).pic.size() > 0) {
            holder.rclPicLeft.setVisibility(View.VISIBLE);
            List<String> pics = new ArrayList<>();
            for (MessageReplyBean.DataDTO.ListDTO.PicDTO picDTO : mEntityList.get(position).pic) {
                pics.add(picDTO.url);
            }
            ImageListAdapter mPicUpLoadAdapter = new ImageListAdapter(mContext, R.layout.item_image_preview, pics);
            holder.rclPicLeft.setLayoutManager(new GridLayoutManager(mContext, 3));
            if (holder.rclPicLeft.getItemDecorationCount() == 0) {
                holder.rclPicLeft.addItemDecoration(new GridDividerItemDecoration(ScreenUtils.dip2px(mContext, 6), 0));
            }
            holder.rclPicLeft.setAdapter(mPicUpLoadAdapter);
            holder.rclPicLeft.setNestedScrollingEnabled(false);
            mPicUpLoadAdapter.setOnViewLickListener(new ImageListAdapter.OnViewLickListener() {
                @Override
                public void onViewPicLick(int position, ImageView item) {
                    //用于保存动画加载的SparseArray
                    SparseArray<ImageView> sparseArray = new SparseArray<>();
                    for (int i = 0; i < holder.rclPicLeft.getChildCount(); i++) {
                        //获取到滑动中当前屏幕所显示的ImageView
                        sparseArray.put(i, (holder.rclPicLeft.getChildAt(i)).findViewById(R.id.iv_pic));
                    }
                    List<Uri> images = new ArrayList<>();
                    for (String p : pics) {
                        images.add(Uri.parse(p));
                    }
                    if (onViewLickListener != null) {
                        onViewLickListener.onPicPreviewLlick(sparseArray.get(position), sparseArray, images);
                    }

                }
            });
        } else {
            holder.rclPicLeft.setVisibility(View.GONE);
            List<String> pics = new ArrayList<>();
            ImageListAdapter mPicUpLoadAdapter = new ImageListAdapter(mContext, R.layout.item_image_preview, pics);
            holder.rclPicLeft.setLayoutManager(new GridLayoutManager(mContext, 3));
            if (holder.rclPicLeft.getItemDecorationCount() == 0) {
                holder.rclPicLeft.addItemDecoration(new GridDividerItemDecoration(ScreenUtils.dip2px(mContext, 6), 0));
            }
            holder.rclPicLeft.setAdapter(mPicUpLoadAdapter);
            holder.rclPicLeft.setNestedScrollingEnabled(false);
        }
        // Same status rule as the right side: status 1 gives the theme color, and any other value
        // restores the color read when the holder was created.
        if (mEntityList.get(position).status == 1) {
            holder.tvMessageLeft.setTextColor(ContextCompat.getColor(mContext, R.color.theme));
        } else {
            holder.tvMessageLeft.setTextColor(holder.defaultColorLeft);
        }

    }


    @Override
    public int getItemCount() {
        // Reads the shared list directly, so any outside change to it has to be followed by a
        // notify call.
        return mEntityList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 maps to the right layout; 0, 2 or any other value maps to the left one.
        if (mEntityList.get(position).type == 1) {
            return TYPE_RIGHT;
        } else {
            return TYPE_LEFT;
        }
    }

    public class LeftViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView imgLeft;
        private TextView tvMessageLeft;
        private RecyclerView rclPicLeft;
        /**
         * Read once, before any bind changes the color, so each bind can restore the layout's
         * original text color.
         */
        private ColorStateList defaultColorLeft;

        public LeftViewHolder(View view) {
            super(view);
            imgLeft = view.findViewById(R.id.img_left);
            tvMessageLeft = view.findViewById(R.id.tv_message_left);
            defaultColorLeft = tvMessageLeft.getTextColors();
            rclPicLeft = view.findViewById(R.id.rcl_pic_left);
        }
    }

    public class RightViewHolder extends RecyclerView.ViewHolder {
        private TextView tvMessageRight;
        private CircleImageView imgRight;
        private RecyclerView rclPicRight;
        /**
         * Taken in the constructor, before any bind, so status values other than 1 can reset the
         * color after a recycled row was themed.
         */
        private ColorStateList defaultColorRight;

        public RightViewHolder(View view) {
            super(view);
            tvMessageRight = view.findViewById(R.id.tv_message_right);
            defaultColorRight = tvMessageRight.getTextColors();
            imgRight = view.findViewById(R.id.img_right);
            rclPicRight = view.findViewById(R.id.rcl_pic_right);
        }
    }


}
