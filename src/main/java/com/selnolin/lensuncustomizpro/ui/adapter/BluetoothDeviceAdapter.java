/*
 * Binds each BluetoothDevice to a row showing its name, with the view_line divider visible on the
 * first row only.
 */
package com.selnolin.lensuncustomizpro.ui.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.selnolin.lensuncustomizpro.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class BluetoothDeviceAdapter extends CommonAdapter<BluetoothDevice> {
    private static final String TAG = "BluetoothDeviceAdapter";
    private Context mContext;
    /**
     * Starts as a copy of the constructor's list; setData swaps in the caller's list itself,
     * without copying it.
     */
    private List<BluetoothDevice> mList = new ArrayList<>();

    public BluetoothDeviceAdapter(Context context, int layoutId, List<BluetoothDevice> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mList.clear();
        mList.addAll(datas);
    }
    public void setData(List<BluetoothDevice> datas){
        this.mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, BluetoothDevice data, int position) {

        // Visibility is set on every bind, not only at position 0, so a recycled first-row view
        // loses its divider when it is bound to a later position.
        holder.setVisible(R.id.view_line,position==0);

        String deviceName =  data.getName();
        try {
            // A device with no name gets an empty string, so the previous name on a recycled row
            // is cleared; if the encoding throws, tv_name is left as it was.
            deviceName = deviceName == null ? "" : new String(deviceName.getBytes("UTF-8"), "UTF-8");
            holder.setText(R.id.tv_name, deviceName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
