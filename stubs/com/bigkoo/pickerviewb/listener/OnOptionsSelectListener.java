/* Stand-in for Android-PickerView (renamed copy com.bigkoo.pickerviewb, not served by the registry): only the members this project calls, written for it. */
package com.bigkoo.pickerviewb.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
