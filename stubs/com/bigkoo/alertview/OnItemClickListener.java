/* Stand-in for AlertView (com.bigkoo.alertview, not served by the registry): only the members this project calls, written for it. */
package com.bigkoo.alertview;

/** Tap on an AlertView button: position {@link AlertView#CANCELPOSITION} for cancel, else 0.. (destructive first, then others). */
public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
