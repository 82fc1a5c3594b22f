/*
 * Plain public-field holder for a status reply: a code and message, plus data with a float
 * progress, a status, and a result id with a URL list.
 */
package com.selnolin.lensunc.ui.aiexpansion.bean;

import java.util.List;

public class CheckedResultBean {

    public int code;
    public String message;
    public DataDTO data;

    public static class DataDTO {
        public ResultDTO result;
        public float progress;
        public int status;

        public static class ResultDTO {
            public String id;
            public List<String> urls;
        }
    }
}
