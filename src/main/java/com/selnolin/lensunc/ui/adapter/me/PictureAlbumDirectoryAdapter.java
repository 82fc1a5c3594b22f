/*
 * Renders the album folders as a row of tabs, each showing a folder's name and its image count,
 * and keeps exactly the tapped folder checked. bindFolderData supplies the folders. A tap clears
 * the checked flag on every folder, checks the tapped one, redraws all tabs in the main colour or
 * black and passes that folder's name and images to OnItemClickListener so the caller can reload
 * its grid.
 */
package com.selnolin.lensunc.ui.adapter.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;
import com.selnolin.lensunc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册目录（横向标签）：目录名 + 图片数，点击切换当前目录
 */
public class PictureAlbumDirectoryAdapter extends RecyclerView.Adapter<PictureAlbumDirectoryAdapter.ViewHolder> {

    private final Context mContext;
    private List<LocalMediaFolder> folders = new ArrayList<>();
    private int mimeType;
    private OnItemClickListener onItemClickListener;

    public PictureAlbumDirectoryAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void bindFolderData(List<LocalMediaFolder> folders) {
        // A null argument becomes an empty list so getItemCount and onBindViewHolder never see
        // null.
        this.folders = folders == null ? new ArrayList<LocalMediaFolder>() : folders;
        notifyDataSetChanged();
    }

    public void setMimeType(int mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * Returns the live list whose checked flags this adapter changes on taps.
     */
    public List<LocalMediaFolder> getFolderData() {
        return folders;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_pic_title_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final LocalMediaFolder folder = folders.get(position);
        holder.tvFolderName.setText(folder.getName());
        // An image count of 12 is shown as "(12)".
        holder.imageNum.setText("(" + folder.getImageNum() + ")");
        // The current album is shown selected in the main colour.
        boolean checked = folder.isChecked();
        holder.rlItem.setSelected(checked);
        int color = ContextCompat.getColor(mContext, checked ? R.color.main : R.color.black);
        holder.tvFolderName.setTextColor(color);
        holder.imageNum.setTextColor(color);
        holder.rlItem.setOnClickListener(v -> {
            // The checked flag lives on the folder objects, so every folder is cleared before the
            // tapped one is set. The whole list is then rebound because the previously checked tab
            // could be at any position.
            for (LocalMediaFolder mediaFolder : folders) {
                mediaFolder.setChecked(false);
            }
            folder.setChecked(true);
            notifyDataSetChanged();
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(folder.getName(), folder.getImages());
            }
        });
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View rlItem;
        TextView imageNum, tvFolderName;

        ViewHolder(View itemView) {
            super(itemView);
            rlItem = itemView.findViewById(R.id.rl_item);
            imageNum = itemView.findViewById(R.id.image_num);
            tvFolderName = itemView.findViewById(R.id.tv_folder_name);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(String folderName, List<LocalMedia> images);
    }
}
