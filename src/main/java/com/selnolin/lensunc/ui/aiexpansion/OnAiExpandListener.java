/*
 * Callback from an expansion fragment: finished result or type change.
 */
package com.selnolin.lensunc.ui.aiexpansion;

public interface OnAiExpandListener {
    void aiSuccessListener(String requestId, String ratio);

    void switchTabListener(int position);
}
