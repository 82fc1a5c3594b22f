/*
 * Holds an envelope whose data describes a code record: creation time, status, times, type, code
 * id and agent, all as strings.
 */
package com.selnolin.lensuncustomizpro.bean;

public class QRInfoShowBean {

    public DataDTO data;
    public String msg;
    public String msgcode;

    public static class DataDTO {
        public String create_time;
        public String status;
        public String times;
        public String type;

        public String code_id;
        public String agent;
    }

}
