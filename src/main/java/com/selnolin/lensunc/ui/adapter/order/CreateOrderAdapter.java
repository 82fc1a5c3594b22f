/*
 * Renders each cart entry of an order being created as a row showing model, template and pattern
 * names plus a preview image. The adapter only reads the list it is given, so rows follow whatever
 * that list holds when RecyclerView asks, and callers must notify the adapter after changing it. A
 * blank pattern name falls back to a local-images label. The image is loaded from the network
 * through GlideUtil or built from the entry's own string through BitmapAndStringUtils.
 */
package com.selnolin.lensunc.ui.adapter.order;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.bean.cart.CartBean;
import com.selnolin.lensunc.utils.BitmapAndStringUtils;
import com.selnolin.lensunc.utils.DensityUtil;
import com.selnolin.lensunc.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class CreateOrderAdapter extends RecyclerView.Adapter<CreateOrderAdapter.ViewHolder> {

    private Activity mContext;
    public List<CartBean.DataBean.ListBean> mEntityList;
    private List<String> stringList = new ArrayList<>();

    public CreateOrderAdapter(Activity mContext, List<CartBean.DataBean.ListBean> mEntityList) {
        this.mContext = mContext;
        this.mEntityList = mEntityList;
    }

    @Override
    public CreateOrderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_order_create_item, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CreateOrderAdapter.ViewHolder holder, final int position) {

        holder.tvDeviceModel.setText(mEntityList.get(position).getCname());
        holder.tvTemplate.setText(mEntityList.get(position).getFname());
        // TextUtils.isEmpty is true for null as well as zero-length names, and in either case the
        // row shows the local_images label instead.
        if (!TextUtils.isEmpty(mEntityList.get(position).getGname())) {
            holder.tvPattern.setText(mEntityList.get(position).getGname());
        } else {
            holder.tvPattern.setText(mContext.getResources().getString(R.string.local_images));
        }

        // Every row's preview is forced to 130 dp tall, converted to pixels by dip2px, with width
        // wrapping the image, so rows share one image height regardless of the picture's size.
        ViewGroup.LayoutParams params = holder.imgCart.getLayoutParams();
        params.height = DensityUtil.dip2px(mContext, 130.0F);
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.imgCart.setLayoutParams(params);
        // getImg must be non-null here. Values starting with http are fetched by Glide; anything
        // else is turned into a bitmap by stringToBitmap from the string itself.
        if (mEntityList.get(position).getImg().startsWith("http")) {
            GlideUtil.loadImageView(mContext, mEntityList.get(position).getImg(), holder.imgCart);
        } else {
            holder.imgCart.setImageBitmap(BitmapAndStringUtils.stringToBitmap(mEntityList.get(position).getImg()));
        }

    }

    @Override
    public int getItemCount() {
        return mEntityList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvDeviceModel,tvTemplate,tvPattern;
        private ImageView imgCart;

        public ViewHolder(View itemView) {
            super(itemView);

            tvDeviceModel = itemView.findViewById(R.id.tv_device_model);
            tvTemplate = itemView.findViewById(R.id.tv_template);
            tvPattern = itemView.findViewById(R.id.tv_pattern);
            imgCart = itemView.findViewById(R.id.img_cart);

        }
    }

}
