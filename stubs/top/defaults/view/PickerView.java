/* Stand-in for PickerView (top.defaults.view, not served by the registry): only the members this project calls, written for it. */
package top.defaults.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/** A scroll wheel of items (the project only declares it in a layout). */
public class PickerView extends NumberPicker {

    public PickerView(Context context) {
        super(context);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
