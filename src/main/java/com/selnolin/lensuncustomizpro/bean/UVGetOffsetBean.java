/*
 * Holds an envelope whose data carries x and y offsets as strings, so they need parsing before any
 * numeric use.
 */
package com.selnolin.lensuncustomizpro.bean;

public class UVGetOffsetBean {

    public DataDTO data;
    public String msg;
    public String msgcode;

    public static class DataDTO {
        public String x_offset;
        public String y_offset;
    }

}
