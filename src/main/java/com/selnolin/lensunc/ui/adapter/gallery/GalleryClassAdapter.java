/*
 * Shows a list of class entries as one text line each, with name and count, and reports taps on a
 * row to a listener set by the caller. The constructor keeps the caller's list itself, so addData
 * appends to that same list and then redraws every row. Rows alternate styles by even and odd
 * position, and a checked entry overrides the background with one shared drawable and white text.
 * Taps go from the holder's row layout to itemClickListener, which stays null until
 * setOnItemClickListener is called.
 */
package com.selnolin.lensunc.ui.adapter.gallery;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.bean.gallery.GalleryClassBean;

import java.util.ArrayList;
import java.util.List;

public class GalleryClassAdapter extends RecyclerView.Adapter<GalleryClassAdapter.ViewHolder> {

    private Activity mContext;
    /**
     * The constructor replaces this with the caller's list; a null list there would make
     * getItemCount and addData throw.
     */
    public List<GalleryClassBean.DataBean.ListBean> mEntityList = new ArrayList<>();
    public GalleryClassAdapter(Activity context, List<GalleryClassBean.DataBean.ListBean> list) {
        this.mContext = context;
        this.mEntityList = list;

    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public OnItemClickListener itemClickListener;

    /**
     * notifyDataSetChanged rebinds every visible row, not only the appended ones.
     */
    public void addData(List<GalleryClassBean.DataBean.ListBean> list) {
        mEntityList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_gallery_class_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Even rows start with the text_main8 colour and odd rows with white; a checked entry sets
        // white in both cases, so only unchecked even rows differ in text colour.
        if (position % 2 == 0) {
            holder.tvClass.setTextColor(mContext.getResources().getColor(R.color.text_main8));
            if (mEntityList.get(position).isChecked()) {
                holder.tvClass.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.rlClass.setBackgroundResource(R.drawable.anniu_main);
            } else if (mEntityList.size() == position){
                holder.rlClass.setBackgroundResource(R.drawable.anniu40);
            } else {
                holder.rlClass.setBackgroundResource(R.drawable.anniu_22);
            }
        } else {
            holder.tvClass.setTextColor(mContext.getResources().getColor(R.color.white));
            if (mEntityList.get(position).isChecked()) {
                holder.tvClass.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.rlClass.setBackgroundResource(R.drawable.anniu_main);
            } else if (mEntityList.size() == position){
                holder.rlClass.setBackgroundResource(R.drawable.anniu8);
            } else {
                holder.rlClass.setBackgroundResource(R.drawable.anniu_23);
            }
        }
        // Name and count are joined by four spaces, e.g. "Art" with count 12 shows as "Art    12".
        holder.tvClass.setText(mEntityList.get(position).getName() + "    " +  mEntityList.get(position).getCount());
    }

    @Override
    public int getItemCount() {
        return mEntityList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private LinearLayout rlClass;
        private TextView tvClass;

        public ViewHolder(View itemView) {
            super(itemView);
            rlClass = (LinearLayout) itemView.findViewById(R.id.rl_gallery_class);
            tvClass = (TextView) itemView.findViewById(R.id.tv_gallery_class);
            // Only the row layout listens, so a tap reports the holder's position at the moment of
            // the tap.
            rlClass.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getPosition());
            }
        }
    }
}
