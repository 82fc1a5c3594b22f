/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served by the registry): only the members this project calls, written for it; the work is done by the served 2.x kernel (com.scwang.smart.refresh). */
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.util.AttributeSet;

/** The 1.x name of the material spinner refresh header. */
public class MaterialHeader extends com.scwang.smart.refresh.header.MaterialHeader {

    public MaterialHeader(Context context) {
        super(context);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
