/*
 * Callback that reports a clicked item by its position and an associated url string.
 */
package com.selnolin.lensunc.callback;

public interface OnItemClickCallback {
    void onItemClick(int position, String url);
}
