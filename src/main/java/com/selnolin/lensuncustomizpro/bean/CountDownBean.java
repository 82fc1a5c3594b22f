/*
 * Holds an envelope whose data carries a titled start and end time window as strings, plus a
 * nullable Integer status.
 */
package com.selnolin.lensuncustomizpro.bean;

public class CountDownBean {

    public DataDTO data;
    public String msg;
    public String msgcode;

    public static class DataDTO {
        public String end_time;
        public String start_time;
        public Integer status;
        public String title;
    }

}
