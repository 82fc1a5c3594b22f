/*
 * Holds a notice or web page response with a title, content and status, all Strings.
 */
package com.selnolin.lensunc.bean.set;

/**
 * 公告/网页内容，status 为 "1" 时显示。
 */
public class WebBean {

    public String msgcode;
    public String msg;
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "WebBean{msgcode='" + msgcode + "', msg='" + msg + "', data=" + data + '}';
    }

    public static class DataBean {

        public String title;
        public String content;
        /**
         * A String, so test it with "1".equals(getStatus()), which also gives false when it is
         * null.
         */
        public String status;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getStatus() {
            return status;
        }

        @Override
        public String toString() {
            // Prints title and status but not content, so a long body stays out of the output.
            return "DataBean{title='" + title + "', status='" + status + "'}";
        }
    }
}
