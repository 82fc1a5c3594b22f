/*
 * Holds an envelope whose data is a plain list of notice strings, null until set.
 */
package com.selnolin.lensuncustomizpro.bean;

import java.util.List;

public class PltBoxNoticeBean {

    public DataDTO data;
    public String msg;
    public String msgcode;

    public static class DataDTO {
        public List<String> list;
    }

}
