/*
 * Holds an envelope whose data carries one video string.
 */
package com.selnolin.lensuncustomizpro.bean;

public class PltEditVideoBean {


    public DataDTO data;
    public String msg;
    public String msgcode;

    public static class DataDTO {
        public String video;
    }
}
