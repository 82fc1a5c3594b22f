/*
 * Holds an envelope whose data wraps a list of type entries, each with only an id and an image
 * string.
 */
package com.selnolin.lensuncustomizpro.bean;

import java.util.List;

public class ShellDiyTypeBean {

    public DataDTO data;
    public String msg;
    public String msgcode;

    public static class DataDTO {
        public List<ListDTO> list;

        public static class ListDTO {
            public String id;
            public String img;
        }
    }
}
