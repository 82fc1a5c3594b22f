/*
 * Callback reporting a click with a plt code and its value.
 */
package com.selnolin.lensuncustomizpro.interf;

public interface CustomerPltListener {
    public void onPltClick(String pltCode, String value);
}
