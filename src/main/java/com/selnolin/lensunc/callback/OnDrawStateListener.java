/*
 * Single-method callback with no arguments; implementers react when onDrawStater is called.
 */
package com.selnolin.lensunc.callback;

public interface OnDrawStateListener {
    void onDrawStater();
}
