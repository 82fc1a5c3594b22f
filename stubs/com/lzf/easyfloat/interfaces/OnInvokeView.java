/* Stand-in for EasyFloat (com.lzf.easyfloat, not served by the registry): only the members this project calls, written for it. */
package com.lzf.easyfloat.interfaces;

import android.view.View;

/** Called once with the inflated float view. */
public interface OnInvokeView {
    void invoke(View view);
}
