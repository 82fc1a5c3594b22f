/*
 * Holds a parsed server response: a status code, a message, and a data object whose list holds id
 * and name string pairs.
 */
package com.selnolin.lensunc.bean;

import java.util.List;

public class AiCommandLlistBean {

    public String msgcode;
    public String msg;
    public DataDTO data;

    public static class DataDTO {

        public List<ListDTO> list;

        public static class ListDTO {
            public String id;
            public String name;
        }
    }
}
