/*
 * A RecyclerView adapter that shows one row per category with its name and count. The caller
 * supplies the list and sets selectedCategoryId. Each bind compares that id against the row's item
 * id to choose the text colour and background. Taps on a row's layout go back to the caller
 * through a GalleryClassAdapter.OnItemClickListener with the view and its adapter position.
 */
package com.selnolin.lensunc.ui.adapter.custom;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.bean.custom.CustomListClassBean;
import com.selnolin.lensunc.ui.adapter.gallery.GalleryClassAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Category list. The row whose item id equals selectedCategoryId is highlighted. Other rows are styled by
 * even or odd position, and the last row gets its own background.
 */
public class CustomListClassAdapter extends RecyclerView.Adapter<CustomListClassAdapter.ViewHolder> {
    /**
     * Replaced by the list passed to the constructor, so the caller's list is the one read, and
     * changes to it show only after a notify call.
     */
    public List<CustomListClassBean.DataBean.ListBean> mEntityList = new ArrayList<>();
    public int selectedPosition = -1;
    /**
     * The row whose item id equals this value gets the highlight, so the default of 0 highlights
     * any item whose id is 0.
     */
    public int selectedCategoryId = 0;

    private Activity mContext;

    public CustomListClassAdapter(Activity Activity, List<CustomListClassBean.DataBean.ListBean> mEntityList) {
        mContext = Activity;
        this.mEntityList = mEntityList;
    }

    public GalleryClassAdapter.OnItemClickListener itemClickListener;

    public void setOnItemClickListener(GalleryClassAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setSelectedCategoryId(int selectedCategoryId) {
        this.selectedCategoryId = selectedCategoryId;
        // The value -1 also clears the check flag on every item. Other values leave the flags
        // untouched.
        if (selectedCategoryId == -1) {
            for (int i = 0; i < mEntityList.size(); i++) {
                mEntityList.get(i).setCheck(false);
            }
        }
        // Every row is rebound because both the old and the new highlighted rows may change.
        notifyDataSetChanged();
    }

    @Override
    public CustomListClassAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_custom_list_type_item, parent, false);
        return new CustomListClassAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomListClassAdapter.ViewHolder holder, final int position) {

        // Even and odd rows share the selected style but differ in text colour and background when
        // not selected.
        if (position % 2 == 0) {
            if (selectedCategoryId == mEntityList.get(position).getId()) {
                holder.tvClass.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.rlClass.setBackgroundResource(R.drawable.anniu_main);
            } else {
                holder.tvClass.setTextColor(mContext.getResources().getColor(R.color.text_main8));
                // Detects the last row, for example position 4 when the list holds 5 items, so it
                // can take its own background.
                if (mEntityList.size() - 1 == position) {
                    holder.rlClass.setBackgroundResource(R.drawable.anniu40);
                } else {
                    holder.rlClass.setBackgroundResource(R.drawable.anniu_22);
                }
            }
        } else {
            if (selectedCategoryId == mEntityList.get(position).getId()) {
                holder.tvClass.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.rlClass.setBackgroundResource(R.drawable.anniu_main);
            } else {
                // Unselected odd rows keep white text like the selected row, and only the
                // background tells them apart.
                holder.tvClass.setTextColor(mContext.getResources().getColor(R.color.white));
                if (mEntityList.size() - 1 == position) {
                    holder.rlClass.setBackgroundResource(R.drawable.anniu8);
                } else {
                    holder.rlClass.setBackgroundResource(R.drawable.anniu_23);
                }
            }
        }
        // Name and count are joined by four spaces, for example "Hats    12".
        holder.tvClass.setText(mEntityList.get(position).getName() + "    " + mEntityList.get(position).getCount());
    }

    @Override
    public int getItemCount() {
        return mEntityList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvClass;
        private LinearLayout rlClass;

        public ViewHolder(View view) {
            super(view);
            rlClass = view.findViewById(R.id.rl_class);
            tvClass = view.findViewById(R.id.tv_class);
            // Only the inner layout listens for taps, so the click reports that layout as the
            // view.
            rlClass.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // Reports the holder's position at the moment of the tap rather than the one it
                // had when bound.
                itemClickListener.onItemClick(v, getPosition());
            }
        }
    }
}
