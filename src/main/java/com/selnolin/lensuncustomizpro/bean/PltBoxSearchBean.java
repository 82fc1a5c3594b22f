/*
 * Holds an envelope whose data wraps a list of result strings, which stays null until assigned.
 */
package com.selnolin.lensuncustomizpro.bean;

import java.util.List;

public class PltBoxSearchBean {

    public DataDTO data;
    public String msg;
    public String msgcode;

    public static class DataDTO {
        public List<String> list;
    }

}
