/*
 * Holds an envelope whose data carries a single model string.
 */
package com.selnolin.lensuncustomizpro.bean;

public class QrcodeBoxResultBean {

    public DataDTO data;
    public String msg;
    public String msgcode;

    public static class DataDTO {
        public String model;
    }

}
