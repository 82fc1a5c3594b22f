/* Stand-in for Android-PickerView (renamed copy com.bigkoo.pickerviewb, not served by the registry): only the members this project calls, written for it. */
package com.bigkoo.pickerviewb.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerviewb.configure.PickerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Up to three option wheels, either linked (setPicker: each column's list depends on the choice
 * to its left) or independent (setNPicker). Submit reports the three selected indexes.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final NumberPicker wheel3;
    private List<T> items1 = new ArrayList<>();
    private List<List<T>> linked2;
    private List<List<List<T>>> linked3;
    private List<T> items2;
    private List<T> items3;
    private boolean linked;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel1 = addWheel(null);
        wheel2 = addWheel(null);
        wheel3 = addWheel(null);
        wheel1.setOnValueChangedListener((p, oldVal, newVal) -> {
            if (linked) {
                refreshLinked(newVal, 0, 0);
            }
        });
        wheel2.setOnValueChangedListener((p, oldVal, newVal) -> {
            if (linked) {
                refreshLinked(wheel1.getValue(), newVal, 0);
            }
        });
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        linked = true;
        items1 = options1Items == null ? new ArrayList<T>() : options1Items;
        linked2 = options2Items;
        linked3 = options3Items;
        setWheelValues(wheel1, texts(items1), 0);
        refreshLinked(0, 0, 0);
    }

    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        linked = false;
        items1 = options1Items == null ? new ArrayList<T>() : options1Items;
        items2 = options2Items;
        items3 = options3Items;
        setWheelValues(wheel1, texts(items1), 0);
        setWheelValues(wheel2, texts(items2), 0);
        setWheelValues(wheel3, texts(items3), 0);
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        wheel1.setValue(Math.max(0, Math.min(option1, wheel1.getMaxValue())));
        if (linked) {
            refreshLinked(wheel1.getValue(), option2, option3);
        } else {
            wheel2.setValue(Math.max(0, Math.min(option2, wheel2.getMaxValue())));
            wheel3.setValue(Math.max(0, Math.min(option3, wheel3.getMaxValue())));
        }
    }

    private void refreshLinked(int o1, int o2, int o3) {
        List<T> second = linked2 != null && o1 < linked2.size() ? linked2.get(o1) : null;
        setWheelValues(wheel2, texts(second), o2);
        List<List<T>> thirdAll = linked3 != null && o1 < linked3.size() ? linked3.get(o1) : null;
        List<T> third = thirdAll != null && wheel2.getValue() < thirdAll.size() ? thirdAll.get(wheel2.getValue()) : null;
        setWheelValues(wheel3, texts(third), o3);
    }

    private static String[] texts(List<?> list) {
        if (list == null) {
            return new String[0];
        }
        String[] out = new String[list.size()];
        for (int i = 0; i < out.length; i++) {
            // The stub shows each item only by String.valueOf; the library first uses
            // getPickerViewText() for items that implement its IPickerViewData, which this stub
            // lacks.
            out[i] = String.valueOf(list.get(i));
        }
        return out;
    }

    @Override
    protected void onSubmit(View submitView) {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), wheel3.getValue(), submitView);
        }
    }
}
