/* Stand-in for Android-PickerView (renamed copy com.bigkoo.pickerviewb, not served by the registry): only the members this project calls, written for it. */
package com.bigkoo.pickerviewb.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerviewb.listener.OnOptionsSelectListener;
import com.bigkoo.pickerviewb.listener.OnTimeSelectListener;

import java.util.Calendar;

/** The settings a builder collects for its picker. */
public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;

    public String textContentConfirm = "OK";
    public String textContentCancel = "Cancel";
    public String textContentTitle = "";
    public String topLeftString;
    public String topRightString;
    public boolean showTopLayout;
    public boolean isDialog;

    public int textColorConfirm = 0xFF057DFF;
    public int textColorCancel = 0xFF057DFF;
    public int textColorTitle = Color.BLACK;
    public int bgColorTitle = 0xFFF5F5F5;
    public int textColorCenter = 0xFF2A2A2A;
    public int textColorOut = 0xFFA8A8A8;
    public int dividerColor = 0xFFD5D5D5;
    public int textSizeSubmitCancel = 17;
    public int textSizeContent = 18;
    /**
     * No view reads this in the stub; the library spaces its wheel items by it.
     */
    public float lineSpacingMultiplier = 1.6f;
    public int itemsVisibleCount = 9;

    public boolean[] type = {true, true, true, false, false, false};
    public String[] labels = {"", "", "", "", "", ""};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
