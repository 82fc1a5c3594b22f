/*
 * Same nested shape as CheckedResultBean's reply holder, except that progress here is an int, not
 * a float.
 */
package com.selnolin.lensunc.ui.aiexpansion.bean;

import java.util.List;

public class UploadResuleBean {

    public int code;
    public String message;
    public DataDTO data;

    public static class DataDTO {
        public int status;
        public ResultDTO result;
        public int progress;

        public static class ResultDTO {
            public String id;
            public List<String> urls;
        }
    }
}
