/*
 * Holds a response with a status code, a message, and a data object that carries a single
 * file_path string.
 */
package com.selnolin.lensunc.bean;

public class AiCommandResultBean {

    public String msgcode;
    public String msg;
    public DataDTO data;

    public static class DataDTO {
        public String file_path;
    }
}
