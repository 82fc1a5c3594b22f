/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served by the registry): only the members this project calls, written for it; the work is done by the served kernel (com.scwang.smart.refresh, 3.0.0-alpha). */
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The 1.x name of the material refresh header. The served 3.x set has no material header, so this
 * one shows the served classic header (arrow, text and spinner) in its place.
 */
public class MaterialHeader extends com.scwang.smart.refresh.header.ClassicsHeader {

    public MaterialHeader(Context context) {
        super(context);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
