/*
 * Binds each BluetoothDevice to a row showing only its name, with no divider handling.
 */
package com.selnolin.lensuncustomizpro.ui.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.selnolin.lensuncustomizpro.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BluetoothDeviceAdapter2 extends CommonAdapter<BluetoothDevice> {
    private static final String TAG = "BluetoothDeviceAdapter";
    private Context mContext;
    /**
     * Copy of the constructor's list; setData replaces it by reference.
     */
    private List<BluetoothDevice> mList = new ArrayList<>();

    public BluetoothDeviceAdapter2(Context context, int layoutId, List<BluetoothDevice> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<BluetoothDevice> datas) {
        this.mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, BluetoothDevice data, int position) {
        String deviceName = data.getName();
        // A null name is shown as an empty string, which also clears text left on a recycled row.
        holder.setText(R.id.tv_name, deviceName == null ? "" : deviceName);
    }
}
