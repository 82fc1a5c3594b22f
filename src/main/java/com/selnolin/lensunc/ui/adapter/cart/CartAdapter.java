/*
 * Binds cart rows from a list it holds by reference, so check flags and quantities changed by taps
 * are written straight into the caller's beans. Each bind fills text and image, sets the selector
 * icon from the check flag and attaches fresh listeners for the row. Only the check toggle
 * triggers a rebind; the quantity buttons update the count text in place.
 */
package com.selnolin.lensunc.ui.adapter.cart;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.bean.cart.CartBean;
import com.selnolin.lensunc.utils.BitmapAndStringUtils;
import com.selnolin.lensunc.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Cart list. Tapping a row toggles its check flag, and the minus and plus buttons change that
 * row's quantity.
 */
public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ViewHolder> {

    public List<CartBean.DataBean.ListBean> mEntityList = new ArrayList<>();
    private Activity mContext;
    public CartAdapter(Activity mContext, List<CartBean.DataBean.ListBean> mEntityList) {
        this.mContext = mContext;
        this.mEntityList = mEntityList;
    }

    /**
     * Replaces the list reference and redraws everything; later addData calls append to this new
     * list.
     */
    public void setData(List<CartBean.DataBean.ListBean> mEntityList) {
        this.mEntityList = mEntityList;
        notifyDataSetChanged();
    }

    /**
     * Appends into the held list itself, so the list last passed to the constructor or setData
     * grows as well.
     */
    public void addData(List<CartBean.DataBean.ListBean> data) {
        mEntityList.addAll(data);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvDeviceModel;
        private TextView tvTemplate;
        private TextView tvPattern;
        private TextView tvReduction;
        private TextView tvNum;
        private TextView tvAdd;
        private ImageView imgCart;
        private ImageView imgSelector;

        public ViewHolder(View view) {
            super(view);
            tvDeviceModel = view.findViewById(R.id.tv_device_model);
            tvTemplate = view.findViewById(R.id.tv_template);
            tvPattern = view.findViewById(R.id.tv_pattern);
            tvReduction = view.findViewById(R.id.tv_reduction);
            tvNum = view.findViewById(R.id.tv_num);
            tvAdd = view.findViewById(R.id.tv_add);
            imgCart = view.findViewById(R.id.img_cart);
            imgSelector = view.findViewById(R.id.img_selector);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches row views itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_cart_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Each label is the localized prefix string followed directly by the bean's value, with no
        // separator added.
        holder.tvDeviceModel.setText(mContext.getResources().getString(R.string.device_model) + mEntityList.get(position).getCname());
        holder.tvTemplate.setText(mContext.getResources().getString(R.string.template) + mEntityList.get(position).getFname());
        holder.tvPattern.setText(mContext.getResources().getString(R.string.pattern) + mEntityList.get(position).getGname());
        holder.tvNum.setText(String.valueOf(mEntityList.get(position).getNum()));

        // Image strings starting with http are loaded by Glide; any other string is passed to
        // stringToBitmap and the resulting bitmap is set directly.
        if (mEntityList.get(position).getImg().startsWith("http")) {
            GlideUtil.loadImageView(mContext, mEntityList.get(position).getImg(), holder.imgCart);
        } else {
            holder.imgCart.setImageBitmap(BitmapAndStringUtils.stringToBitmap(mEntityList.get(position).getImg()));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the flag and asks for a rebind of this row, which is what redraws the
                // selector icon below.
                mEntityList.get(position).setCheck(!mEntityList.get(position).isCheck());
                notifyItemChanged(position);
            }
        });

        if (mEntityList.get(position).isCheck()) {
            holder.imgSelector.setImageResource(R.drawable.cart_selected);
        } else {
            holder.imgSelector.setImageResource(R.drawable.cart_select);
        }

        holder.tvReduction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // At 1 or below the minus button is disabled instead of decrementing, so the
                // row's quantity never goes under 1 here. The plus button re-enables it.
                if (mEntityList.get(position).num <= 1){
                    holder.tvReduction.setEnabled(false);
                }else {
                    mEntityList.get(position).num --;
                }
                // Example: starting from 2, the first tap shows 1, and a second tap only disables
                // the button while the text stays 1.
                holder. tvNum.setText(""+mEntityList.get(position).num);
            }
        });

        holder.tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.tvReduction.setEnabled(true);
                // Increments the bean directly with no upper limit and no rebind; only the count
                // text is refreshed.
                mEntityList.get(position).num ++;
                holder. tvNum.setText(""+mEntityList.get(position).num);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The list is used as given, so it must not be null.
        return mEntityList.size();
    }
}
