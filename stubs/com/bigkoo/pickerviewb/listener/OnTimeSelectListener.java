/* Stand-in for Android-PickerView (renamed copy com.bigkoo.pickerviewb, not served by the registry): only the members this project calls, written for it. */
package com.bigkoo.pickerviewb.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
