/*
 * Holds a longitude and a latitude as strings, set only through the constructor and read through
 * getters.
 */
package com.selnolin.lensunc.bean;

/**
 * 定位结果，经度在前、纬度在后。
 */
public class LocationBean {

    private String longitude;
    private String latitude;

    public LocationBean(String longitude, String latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }
}
