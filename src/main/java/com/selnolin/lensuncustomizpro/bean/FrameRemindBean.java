/*
 * Holds an envelope whose data carries reminder content and an int is_remind flag that reads 0
 * until set.
 */
package com.selnolin.lensuncustomizpro.bean;

public class FrameRemindBean {

    public DataDTO data;
    public String msg;
    public String msgcode;

    public static class DataDTO {
        public String content;
        public int is_remind;
    }

}
