/* Stand-in for Android-PickerView (renamed copy com.bigkoo.pickerviewb, not served by the registry): only the members this project calls, written for it. */
package com.bigkoo.pickerviewb.builder;

import android.content.Context;

import com.bigkoo.pickerviewb.configure.PickerOptions;
import com.bigkoo.pickerviewb.listener.OnOptionsSelectListener;
import com.bigkoo.pickerviewb.view.OptionsPickerView;

public class OptionsPickerBuilder {

    private final PickerOptions options;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        options = new PickerOptions(context);
        options.optionsSelectListener = listener;
    }

    /**
     * The stub stores this colour, but no view reads it, so no divider is tinted; the library
     * draws the wheel's divider lines in it.
     */
    public OptionsPickerBuilder setDividerColor(int color) { options.dividerColor = color; return this; }
    public OptionsPickerBuilder setTextColorCenter(int color) { options.textColorCenter = color; return this; }
    /**
     * No view reads this colour in the stub; the library paints the unselected rows of its wheels
     * with it.
     */
    public OptionsPickerBuilder setTextColorOut(int color) { options.textColorOut = color; return this; }
    public OptionsPickerBuilder setContentTextSize(int size) { options.textSizeContent = size; return this; }
    public OptionsPickerBuilder setSubmitColor(int color) { options.textColorConfirm = color; return this; }
    public OptionsPickerBuilder setCancelColor(int color) { options.textColorCancel = color; return this; }
    public OptionsPickerBuilder setSubCalSize(int size) { options.textSizeSubmitCancel = size; return this; }
    public OptionsPickerBuilder setTitleBgColor(int color) { options.bgColorTitle = color; return this; }
    public OptionsPickerBuilder setTitleColor(int color) { options.textColorTitle = color; return this; }
    public OptionsPickerBuilder setLineSpacingMultiplier(float m) { options.lineSpacingMultiplier = m; return this; }
    public OptionsPickerBuilder isShowTopLayout(boolean show) { options.showTopLayout = show; return this; }
    public OptionsPickerBuilder setCancelText(String text) { options.textContentCancel = text; return this; }
    public OptionsPickerBuilder setSubmitText(String text) { options.textContentConfirm = text; return this; }
    /** Caption above the first column (shown with isShowTopLayout(true)). */
    public OptionsPickerBuilder setTopLeftString(String text) { options.topLeftString = text; return this; }
    /** Caption above the second column (shown with isShowTopLayout(true)). */
    public OptionsPickerBuilder setTopRightString(String text) { options.topRightString = text; return this; }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(options);
    }
}
