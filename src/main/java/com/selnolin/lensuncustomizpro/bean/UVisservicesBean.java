/*
 * Holds an envelope whose data carries one int is_excess value, 0 until set.
 */
package com.selnolin.lensuncustomizpro.bean;

public class UVisservicesBean {


    public DataDTO data;
    public String msg;
    public String msgcode;

    public static class DataDTO {
        public int is_excess;
    }

}
