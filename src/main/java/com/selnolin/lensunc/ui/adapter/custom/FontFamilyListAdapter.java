/*
 * A RecyclerView adapter that previews each font file named in the list. Each row's text is drawn
 * in a typeface loaded from "fonts/<name>" in the app assets and labelled Lensun followed by its
 * 1-based index. A tap reports the row position to the OnFontSelectListener.
 */
package com.selnolin.lensunc.ui.adapter.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 字体样式适配器
 */

public class FontFamilyListAdapter extends RecyclerView.Adapter<FontFamilyListAdapter.FontFamilyHolder> {

    private List<String> mData = new ArrayList<>();
    private Context mContext;
    private OnFontSelectListener mListener;

    /**
     * data must be non-null, since its size is logged before it is stored.
     */
    public FontFamilyListAdapter(Context context, List<String> data) {
        LogUtil.d("字体样式适配器获取数据" + data.size() + data);
        this.mContext = context;
        this.mData = data;
        notifyDataSetChanged();
    }

    public void setOnFontSelectListener(OnFontSelectListener listener){
        this.mListener = listener;
    }

    @Override
    public FontFamilyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FontFamilyHolder(LayoutInflater.from(mContext).inflate(R.layout.view_font_panel, parent, false));
    }

    @Override
    public void onBindViewHolder(FontFamilyHolder holder, int position) {
        LogUtil.d("获取字体样式文件名"+mData.get(position));
        // Each entry is a bare file name under assets/fonts/, and the typeface is created again on
        // every bind.
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + mData.get(position));
        // The label shows the position, not the file name. For example, position 0 reads
        // "Lensun1".
        holder.textView.setText("Lensun" + (position + 1));
        holder.textView.setTypeface(typeface);
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // Reports the position, so the caller must map it back into the same list to
                    // get the file name.
                    mListener.onFontSelect(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        LogUtil.d("获取字体样式长度"+mData.size());
        return mData.size();
    }


    public interface OnFontSelectListener {
        void onFontSelect(int position);
    }

    static class FontFamilyHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public FontFamilyHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text_panel_view);
        }
    }
}
