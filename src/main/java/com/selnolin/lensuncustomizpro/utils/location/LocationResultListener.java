/*
 * Receives one outcome: latitude and longitude in degrees, or a failure.
 */
package com.selnolin.lensuncustomizpro.utils.location;

/**
 * 定位结果回调
 */
public interface LocationResultListener {
    void success(double lat, double lng);

    void fail();
}
