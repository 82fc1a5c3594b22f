/*
 * Holds an envelope whose data wraps a list of entries, each with content, an id, an image string
 * and an int type that reads 0 until set.
 */
package com.selnolin.lensuncustomizpro.bean;

import java.util.List;

/**
 * 打印中界面
 */
public class PrintStatuesWebBean {

    public DataDTO data;
    public String msg;
    public String msgcode;

    public static class DataDTO {
        public List<ListDTO> list;

        public static class ListDTO {
            public String content;
            public String id;
            public String img;
            public int type;
        }
    }

}
