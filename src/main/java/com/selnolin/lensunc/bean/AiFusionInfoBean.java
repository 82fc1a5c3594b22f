/*
 * Holds a response whose data object describes one fusion record: a numeric id and type, three
 * image strings and a creation time string.
 */
package com.selnolin.lensunc.bean;

public class AiFusionInfoBean {

    public String msgcode;
    public String msg;
    public DataDTO data;

    public static class DataDTO {

        public int id;
        public String img_one;
        public String img_two;
        public String img_three;
        public String create_time;
        public int type;
    }
}
