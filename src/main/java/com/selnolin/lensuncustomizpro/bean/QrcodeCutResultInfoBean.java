/*
 * Holds an envelope whose data carries a code's cut settings: force, size, code id, sheet name,
 * model, language and agent, all as strings.
 */
package com.selnolin.lensuncustomizpro.bean;

public class QrcodeCutResultInfoBean {

    public DataDTO data;
    public String msg;
    public String msgcode;

    public static class DataDTO {
        public String force;
        public String size;
        public String code_id;
        public String sheet_name;
        public String model;
        public String lang;
        public String agent;

    }
}
