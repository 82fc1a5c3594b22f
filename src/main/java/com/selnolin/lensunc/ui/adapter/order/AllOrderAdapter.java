/*
 * Binds each order to a card showing its product image, order number, creation time, model,
 * template, pattern and appointment time, plus a status label derived from the numeric status. The
 * comment button appears only for status 2 and opens OrderCommentActivity with the order bean. The
 * contact button appears only when the order has a phone number and calls it through
 * CommonUtil.callPhone. The cancel, delete and reorder buttons are hidden on every bind. The list
 * is held by reference, so changes to it only appear after the caller notifies this adapter.
 */
package com.selnolin.lensunc.ui.adapter.order;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.bean.order.OrderBean;
import com.selnolin.lensunc.ui.activity.order.OrderCommentActivity;
import com.selnolin.lensunc.ui.views.RoundAngleImageView;
import com.selnolin.lensunc.utils.CommonUtil;
import com.selnolin.lensunc.utils.GlideUtil;

import java.util.List;

/**
 * 我的订单列表：状态 1 待取件，2 待评价（可评价），3 已完成
 */
public class AllOrderAdapter extends RecyclerView.Adapter<AllOrderAdapter.ViewHolder> {

    private final Activity mContext;
    private final List<OrderBean.DataBean.ListBean> mEntityList;

    public AllOrderAdapter(Activity context, List<OrderBean.DataBean.ListBean> list) {
        this.mContext = context;
        this.mEntityList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_order_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OrderBean.DataBean.ListBean bean = mEntityList.get(position);
        GlideUtil.loadImageView(mContext, bean.getProduct_img(), holder.imgOrder);
        holder.tvOrderNoText.setText(bean.getOrder_no());
        holder.tvCreateTime.setText(bean.getCreate_time());
        // nonNull turns a missing field into an empty string, so the label ends with ": " instead
        // of Java's "null" from string concatenation.
        holder.tvDeviceModel.setText(mContext.getString(R.string.device_model) + ": " + nonNull(bean.getCname()));
        holder.tvTemplate.setText(mContext.getString(R.string.template) + ": " + nonNull(bean.getFname()));
        holder.tvPattern.setText(mContext.getString(R.string.pattern) + ": " + nonNull(bean.getGname()));
        holder.timeAppointment.setText(mContext.getString(R.string.time_appointment) + ": " + nonNull(bean.getOrder_time()));

        // Status 1 shows pick_up and status 2 shows leave_comment. Every other value, including 3
        // and 0, shows order_complete.
        int status = bean.getStatus();
        if (status == 1) {
            holder.tvOrderStatus.setText(R.string.pick_up);
        } else if (status == 2) {
            holder.tvOrderStatus.setText(R.string.leave_comment);
        } else {
            holder.tvOrderStatus.setText(R.string.order_complete);
        }
        // The click listener is attached on every bind but can only be reached when the button is
        // visible, which happens only at status 2.
        holder.tvCommentOrder.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
        holder.tvCommentOrder.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, OrderCommentActivity.class);
            // The "order_no" extra carries the whole list bean, not the order number string, so
            // the receiving screen has to read it as that object.
            intent.putExtra("order_no", bean);
            mContext.startActivity(intent);
        });
        holder.tvContactStore.setVisibility(TextUtils.isEmpty(bean.getPhone()) ? View.GONE : View.VISIBLE);
        // The stored number is trimmed before it is handed to callPhone.
        holder.tvContactStore.setOnClickListener(v -> CommonUtil.callPhone(mContext, bean.getPhone().trim()));
        // 取消、删除、再来一单没有对应的接口调用方，不显示
        holder.tvCancelOrder.setVisibility(View.GONE);
        holder.tvOrderDelete.setVisibility(View.GONE);
        holder.tvSecondOrder.setVisibility(View.GONE);
    }

    /**
     * Maps null to an empty string and returns any other value unchanged.
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never reached with a null list.
        return mEntityList == null ? 0 : mEntityList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RoundAngleImageView imgOrder;
        TextView tvOrderNoText, tvCreateTime, tvDeviceModel, tvTemplate, tvPattern, timeAppointment, tvOrderStatus;
        TextView tvCommentOrder, tvContactStore, tvCancelOrder, tvSecondOrder;
        ImageView tvOrderDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            imgOrder = itemView.findViewById(R.id.img_order);
            tvOrderNoText = itemView.findViewById(R.id.tv_order_no_text);
            tvCreateTime = itemView.findViewById(R.id.tv_create_time);
            tvDeviceModel = itemView.findViewById(R.id.tv_device_model);
            tvTemplate = itemView.findViewById(R.id.tv_template);
            tvPattern = itemView.findViewById(R.id.tv_pattern);
            timeAppointment = itemView.findViewById(R.id.time_appointment);
            tvOrderStatus = itemView.findViewById(R.id.tv_order_status);
            tvCommentOrder = itemView.findViewById(R.id.tv_comment_order);
            tvContactStore = itemView.findViewById(R.id.tv_contact_store);
            tvCancelOrder = itemView.findViewById(R.id.tv_cancel_order);
            tvSecondOrder = itemView.findViewById(R.id.tv_second_order);
            tvOrderDelete = itemView.findViewById(R.id.tv_order_delete);
        }
    }
}
