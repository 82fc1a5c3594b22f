/*
 * Holds an envelope whose data wraps a list of failure entries, each with a describe text, an int
 * type and a url string.
 */
package com.selnolin.lensuncustomizpro.bean;

import java.util.List;

public class UVConnectFailInfoBean {

    public DataDTO data;
    public String msg;
    public String msgcode;

    public static class DataDTO {
        public List<ListDTO> list;

        public static class ListDTO {
            public String describe;
            public int type;
            public String url;
        }
    }
}
