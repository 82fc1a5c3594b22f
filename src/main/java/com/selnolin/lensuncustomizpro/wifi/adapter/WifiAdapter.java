/*
 * Binds each IWifi to a list row: its name, a signal icon chosen from its dBm level, and a status
 * label that is hidden when there is no status.
 */
package com.selnolin.lensuncustomizpro.wifi.adapter;

import android.content.Context;
import android.view.View;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.wifi.manager.IWifi;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * WiFi 列表：名称、信号强度图标（4 档）、状态（已连接 / 已保存）
 */
public class WifiAdapter extends CommonAdapter<IWifi> {

    public WifiAdapter(Context context, int layoutId, List<IWifi> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, IWifi wifi, int position) {
        holder.setText(R.id.tv_name, wifi.name());
        holder.setImageResource(R.id.iv_level, getLevelIcon(wifi.level()));
        String status = "";
        // Connected takes priority over saved, so a saved network that is also connected shows
        // only the connected text.
        if (wifi.isConnected()) {
            status = mContext.getString(R.string.device_connected);
        } else if (wifi.isSaved()) {
            status = mContext.getString(R.string.saved);
        }
        holder.setText(R.id.tv_statues, status);
        holder.setVisible(R.id.tv_statues, status.length() > 0);
    }

    /**
     * dBm 分 4 档：>= -55 最强，>= -67，>= -80，其余最弱
     */
    private int getLevelIcon(int level) {
        // Thresholds are checked from the top down: -60 dBm misses -55 but passes -67 and gets the
        // third icon, while -90 falls through to the weakest.
        if (level >= -55) {
            return R.mipmap.icon_wifi_right4;
        } else if (level >= -67) {
            return R.mipmap.icon_wifi_right3;
        } else if (level >= -80) {
            return R.mipmap.icon_wifi_right2;
        }
        return R.mipmap.icon_wifi_right1;
    }
}
