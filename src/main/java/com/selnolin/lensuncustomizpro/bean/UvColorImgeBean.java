/*
 * Holds an envelope whose data carries one image string.
 */
package com.selnolin.lensuncustomizpro.bean;

public class UvColorImgeBean {

    public DataDTO data;
    public String msg;
    public String msgcode;

    public static class DataDTO {
        public String img;
    }

}
