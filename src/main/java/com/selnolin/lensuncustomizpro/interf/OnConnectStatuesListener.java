/*
 * Callback reporting connection success or failure, each with an int print type.
 */
package com.selnolin.lensuncustomizpro.interf;

public interface OnConnectStatuesListener {
    void connectSuccess(int printType);
    void connectFial(int printType);
}
