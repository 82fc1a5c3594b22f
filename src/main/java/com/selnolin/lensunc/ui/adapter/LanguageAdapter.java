/*
 * Shows a single-choice list of languages, each row with a name and a checkbox. Tapping either the
 * checkbox or the row clears the checked flag on every item and sets it on the tapped one. It then
 * rebinds the whole list so each checkbox matches its item's flag, and passes the view and
 * position to the listener. The selection lives in the items of the list given to the constructor,
 * which is stored by reference, so the caller sees the same flags.
 */
package com.selnolin.lensunc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.bean.set.LanguageBean;

import java.util.ArrayList;
import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Replaced by the constructor argument, so the adapter works directly on the caller's list.
     */
    private List<LanguageBean.DataBean> mList = new ArrayList<>();
    public OnItemClickListener itemClickListener;


    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public LanguageAdapter(Context mContext, List<LanguageBean.DataBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public LanguageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_language, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(LanguageAdapter.ViewHolder holder, final int position) {
        holder.tvLanguage.setText(mList.get(position).getName());
        holder.checkboxLanguage.setChecked(false);
        holder.checkboxLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag before setting one leaves exactly one item checked after any
                // tap.
                for (LanguageBean.DataBean dataBean : mList) {
                    dataBean.setChecked(false);
                }
                mList.get(position).setChecked(true);
                // Every row is rebound because the row that was checked before may be anywhere in
                // the list.
                notifyDataSetChanged();
                // Called after the flags are updated, so the listener can read the new selection
                // from the list.
                itemClickListener.onItemClick(v,position);
            }
        });

        // The whole row behaves exactly like the checkbox.
        holder.llLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (LanguageBean.DataBean dataBean : mList) {
                    dataBean.setChecked(false);
                }
                mList.get(position).setChecked(true);
                notifyDataSetChanged();
                itemClickListener.onItemClick(v,position);
            }
        });

        // The checkbox always ends up showing the item's flag; tapping a checked box toggles it
        // off, but the handler sets the flag true and rebinds, so a tap never unchecks the
        // selection.
        if(mList.get(position).isChecked()){
            holder.checkboxLanguage.setChecked(true);
        }else {
            holder.checkboxLanguage.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvLanguage;
        private CheckBox checkboxLanguage;
        private LinearLayout llLanguage;

        public ViewHolder(View itemView) {
            super(itemView);
            tvLanguage = itemView.findViewById(R.id.tv_language);
            checkboxLanguage = itemView.findViewById(R.id.checkbox_language);
            llLanguage = itemView.findViewById(R.id.ll_language);
        }
    }
    /**
     * Receives the tapped view (checkbox or row) and the item's position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int i);
    }
}
