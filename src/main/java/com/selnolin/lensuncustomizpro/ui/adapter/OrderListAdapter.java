/*
 * Binds order records to RecyclerView rows in one of two layouts chosen by orderSelectedType,
 * which the two notify overloads set before asking for a redraw. Type 0 shows a DIY row: a product
 * image picked from several image fields, a DIY button and a double-print marker. Any other type
 * shows a business order row; its buttons and status text follow order_business_status, and its
 * colors follow status. Each bind sets the visibility of the widgets its layout uses and replaces
 * their click listeners, because rows are recycled. Taps go to a single OnViewClicklistener with
 * the row position, and nothing fires while that listener is null.
 */
package com.selnolin.lensuncustomizpro.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.bean.OrderListBean;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.utils.GlideBUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> {

    private Activity mContext;
    /**
     * Holds the caller's list itself rather than a copy, so the caller changes it and then calls
     * one of the notify methods; getItemCount and every bind read it by position.
     */
    public List<OrderListBean.DataDTO.ListDTO> mEntityList = new ArrayList<>();
    /**
     * Receives row taps; each click handler checks it for null, so it may be set after the adapter
     * is attached.
     */
    public  OnViewClicklistener onViewClicklistener;

    /**
     * Zero selects the DIY layout in onBindViewHolder and any other value selects the order
     * layout. It starts at 0 and applies to every row at once.
     */
    int orderSelectedType;

    public void setOnViewClicklistener(OnViewClicklistener onViewClicklistener) {
        this.onViewClicklistener = onViewClicklistener;
    }

    public OrderListAdapter(Activity context, List<OrderListBean.DataDTO.ListDTO> list) {
        this.mContext = context;
        this.mEntityList = list;
    }

    /**
     * Sets the layout type before a full redraw so every rebound row uses it; for example, going
     * from 0 to 1 rebuilds all rows as order rows.
     */
    public void notifyDataSetChanged(int selectedType) {
        orderSelectedType = selectedType;
        notifyDataSetChanged();
    }

    /**
     * Changes the layout type for the whole adapter but redraws only one row; other rows pick up
     * the new type only when they are next bound.
     */
    public void notifyItemChanged(int selectedType, int position) {
        orderSelectedType = selectedType;
        notifyItemChanged(position);
    }

    @Override
    public OrderListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, since RecyclerView adds the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_list,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        OrderListBean.DataDTO.ListDTO entity = mEntityList.get(position);

        if (orderSelectedType == 0) {
            List<String> imgArray = new ArrayList<>();

            // Prefer thumbnails of the original, then the original, then case thumbnails, then the case image
            if (!TextUtils.isEmpty(entity.thumb_original_img)) {
                // Example: with thumb_original_img empty, original_img "a.jpg" and
                // original_outside_img "b.jpg", the list becomes [a.jpg, b.jpg]. At most two
                // entries are added: the chosen image and its matching outside image.
                imgArray.add(entity.thumb_original_img);
                if (!TextUtils.isEmpty(entity.thumb_original_outside_img))
                    imgArray.add(entity.thumb_original_outside_img);
            } else if (!TextUtils.isEmpty(entity.original_img)) {
                imgArray.add(entity.original_img);
                if (!TextUtils.isEmpty(entity.original_outside_img))
                    imgArray.add(entity.original_outside_img);
            } else if (!TextUtils.isEmpty(entity.thumb_img)) {
                imgArray.add(entity.thumb_img);
                if (!TextUtils.isEmpty(entity.thumb_case_outside_img))
                    imgArray.add(entity.thumb_case_outside_img);
            } else if (!TextUtils.isEmpty(entity.img)) {
                imgArray.add(entity.img);
                if (!TextUtils.isEmpty(entity.case_outside_img))
                    imgArray.add(entity.case_outside_img);
            }

            // With all four image fields empty nothing is loaded, and imgOrder is cleared.
            if (imgArray.size() > 0) {
                // The first entry is the one the row displays.
                Glide.with(mContext).load(imgArray.get(0)).into(holder.imgOrder);

                if (imgArray.size() > 1) {
                    // Only fetches the outside image into the cache
                    Glide.with(mContext).asFile().load(imgArray.get(1)).into(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File file, Transition<? super File> transition) {
                        }
                    });
                }
            } else {
                // Clearing cancels any pending load for this recycled view and drops the image
                // left over from its previous row.
                Glide.with(mContext).clear(holder.imgOrder);
            }

            holder.tvOrderNo.setText(" " + entity.order_no);
            holder.tvDeviceModel.setText(mContext.getResources().getString(R.string.order_case_brand) + "：" + entity.brand);
            holder.tvTemplate.setText(mContext.getResources().getString(R.string.b_orders_model) + " " + entity.device);
            holder.tvPattern.setText(mContext.getResources().getString(R.string.b_orders_drawing) + " " + entity.f_name);

            holder.tvCreateTime.setText(mEntityList.get(position).create_time);

            // Each optional widget is set here because the holder may come from an order row that
            // showed other buttons.
            holder.tvOrderStatus.setVisibility(View.GONE);
            holder.llScheduleAppointment.setVisibility(View.GONE);
            holder.tvDiy.setVisibility(View.VISIBLE);
            holder.tvPrint.setVisibility(View.GONE);
            holder.tvContactBuye.setVisibility(View.GONE);
            holder.tvCut.setVisibility(View.GONE);

            // Only the value 1 shows the double-print marker; any other value hides it.
            holder.ivIsDouble.setVisibility(entity.is_double_print == 1 ? View.VISIBLE : View.GONE);

            // The DIY layout fires neither itemClick nor qrcodeClick.
            holder.itemView.setOnClickListener(null);
            holder.ivQr.setOnClickListener(null);

            holder.tvDiy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onViewClicklistener != null) {
                        // position is the one captured when this row was bound.
                        onViewClicklistener.diyClick(position);
                    }
                }
            });

            holder.imgOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onViewClicklistener != null) {
                        onViewClicklistener.previewImage(position);
                    }
                }
            });

        } else {
            // A status of 0 gets the white background and anniu24_b buttons; any other status gets
            // the background color and anniu30_b buttons.
            holder.llItem.setBackgroundColor(entity.status == 0 ? mContext.getResources().getColor(R.color.white) : mContext.getResources().getColor(R.color.background));

            if (entity.status == 0) {
                holder.tvCut.setBackgroundResource(R.mipmap.anniu24_b);
                holder.tvCompleted.setBackgroundResource(R.mipmap.anniu24_b);
                holder.tvPrint.setBackgroundResource(R.mipmap.anniu24_b);
                holder.tvContactBuye.setBackgroundResource(R.mipmap.anniu24_b);
            } else {
                holder.tvCut.setBackgroundResource(R.mipmap.anniu30_b);
                holder.tvCompleted.setBackgroundResource(R.mipmap.anniu30_b);
                holder.tvPrint.setBackgroundResource(R.mipmap.anniu30_b);
                holder.tvContactBuye.setBackgroundResource(R.mipmap.anniu30_b);
            }

            holder.tvOrderNo.setText(" " + entity.order_no);
            // The order layout reads cname and fname, where the DIY layout reads brand, device and
            // f_name.
            holder.tvDeviceModel.setText(mContext.getResources().getString(R.string.b_orders_model) + " " + entity.cname);
            holder.tvTemplate.setText(mContext.getResources().getString(R.string.b_orders_drawing) + " " + entity.fname);

            // Without a gname, the pattern line falls back to the local-images string.
            if (!TextUtils.isEmpty(entity.gname)) {
                holder.tvPattern.setText(mContext.getResources().getString(R.string.b_orders_pattern) + " " + entity.gname);
            } else {
                holder.tvPattern.setText(mContext.getResources().getString(R.string.b_orders_pattern) + " " + mContext.getResources().getString(R.string.b_local_images));
            }
            GlideBUtil.loadImageView(mContext, entity.product_img, holder.imgOrder);

            holder.timeAppointment.setText(entity.order_time);
            // All action buttons are hidden first, and the switch below turns on only those the
            // business status allows.
            holder.llScheduleAppointment.setVisibility(View.GONE);
            holder.tvContactBuye.setVisibility(View.GONE);
            holder.tvPrint.setVisibility(View.GONE);
            holder.tvCut.setVisibility(View.GONE);
            holder.tvCompleted.setVisibility(View.GONE);
            holder.tvOrderStatus.setVisibility(View.VISIBLE);
            // A value other than 1, 2 or 3 leaves every action button hidden and only the status
            // label visible.
            switch (entity.order_business_status) {
                case 1: //待接单
                    holder.tvOrderStatus.setText(mContext.getResources().getString(R.string.b_orders_receiving));
                    // When Consts.isSerial is true, pending orders show no print button.
                    if (!Consts.isSerial) {
                        holder.tvPrint.setVisibility(View.VISIBLE);
                    }
                    holder.tvContactBuye.setVisibility(View.VISIBLE);
                    holder.llScheduleAppointment.setVisibility(View.VISIBLE);
                    break;
                case 2://下料
                    holder.tvOrderStatus.setText(mContext.getResources().getString(R.string.b_orders_cut));
                    holder.tvCut.setVisibility(View.VISIBLE);
                    break;
                case 3://已完成
                    holder.tvOrderStatus.setText(mContext.getResources().getString(R.string.b_orders_completed));
                    holder.tvContactBuye.setVisibility(View.VISIBLE);
                    break;
            }
            holder.tvCreateTime.setText(mEntityList.get(position).create_time);

            // 事件回調
            holder.ivQr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onViewClicklistener != null) {
                        onViewClicklistener.qrcodeClick(position);
                    }
                }
            });

            holder.tvPrint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 打印
                    if (onViewClicklistener != null) {
                        onViewClicklistener.printClick(position);
                    }
                }
            });

            holder.tvContactBuye.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 联系买家
                    if (onViewClicklistener != null) {
                        onViewClicklistener.contactBuyerClick(position);
                    }
                }
            });

            // A tap anywhere else in the row reports itemClick; the DIY layout removes this
            // listener.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onViewClicklistener != null) {
                        onViewClicklistener.itemClick(position);
                    }
                }
            });

            holder.tvCut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onViewClicklistener != null) {
                        onViewClicklistener.cutClick(position);
                    }
                }
            });

            holder.tvCompleted.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onViewClicklistener != null) {
                        onViewClicklistener.finishedClick(position);
                    }
                }
            });

            // These two widgets belong only to the DIY layout, so they are hidden to keep a
            // recycled DIY row from showing them.
            holder.tvDiy.setVisibility(View.GONE);
            holder.ivIsDouble.setVisibility(View.GONE);
            // This layout fires no previewImage; an image tap falls through to the row.
            holder.imgOrder.setOnClickListener(null);
            holder.imgOrder.setClickable(false);
        }
    }

    @Override
    public int getItemCount() {
        return mEntityList.size();
    }

    /**
     * Looks up each child of item_order_list once per inflated row, so binds only set values on
     * the cached views.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout llItem;
        private TextView tvOrderNoText;
        private TextView tvOrderNo;
        private ImageView ivQr;
        private TextView tvOrderStatus;
        private RoundedImageView imgOrder;
        private LinearLayout llOrderContext;
        private TextView tvDeviceModel;
        private TextView tvTemplate;
        private TextView tvPattern;
        private TextView timeAppointment;
        private LinearLayout left;
        private TextView tvCreateTime;
        private TextView tvCut;
        private TextView tvCompleted;
        private TextView tvPrint;
        private TextView tvContactBuye;
        private LinearLayout llScheduleAppointment;
        private TextView tvDiy;
        private ImageView tvOrderDelete;
        private ImageView ivIsDouble;




        public ViewHolder(View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.ll_item);
            tvOrderNoText = itemView.findViewById(R.id.tv_order_no_text);
            tvOrderNo = itemView.findViewById(R.id.tv_order_no);
            ivQr = itemView.findViewById(R.id.iv_qr);
            tvOrderStatus = itemView.findViewById(R.id.tv_order_status);
            imgOrder = itemView.findViewById(R.id.img_order);
            llOrderContext = itemView.findViewById(R.id.ll_order_context);
            tvDeviceModel = itemView.findViewById(R.id.tv_device_model);
            tvTemplate = itemView.findViewById(R.id.tv_template);
            tvPattern = itemView.findViewById(R.id.tv_pattern);
            timeAppointment = itemView.findViewById(R.id.time_appointment);
            left = itemView.findViewById(R.id.left);
            tvCreateTime = itemView.findViewById(R.id.tv_create_time);
            tvCut = itemView.findViewById(R.id.tv_cut);
            tvCompleted = itemView.findViewById(R.id.tv_completed);
            tvPrint = itemView.findViewById(R.id.tv_print);
            tvContactBuye = itemView.findViewById(R.id.tv_contact_buye);
            llScheduleAppointment = itemView.findViewById(R.id.ll_schedule_appointment);
            tvDiy = itemView.findViewById(R.id.tv_diy);
            ivIsDouble = itemView.findViewById(R.id.iv_is_double);

        }
    }

    /**
     * Each method receives the adapter position of the tapped row. The DIY layout can fire only
     * diyClick and previewImage, while the order layout fires the other six.
     */
    public interface OnViewClicklistener {
        void cutClick(int position);

        void finishedClick(int position);

        void contactBuyerClick(int position);

        void qrcodeClick(int position);

        void printClick(int position);

        void diyClick(int position);

        void previewImage(int position);

        void itemClick(int position);
    }
}
