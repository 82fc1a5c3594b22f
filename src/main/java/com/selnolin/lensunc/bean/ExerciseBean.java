/*
 * Response holder for the home page activity info: data carries the title, the content and the
 * start, end and create times, all as strings.
 */
package com.selnolin.lensunc.bean;

import java.io.Serializable;

/**
 * 首页活动信息。
 */
public class ExerciseBean {

    public String msgcode;
    public String msg;
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Prints data through DataBean.toString, which leaves content out.
     */
    @Override
    public String toString() {
        return "ExerciseBean{msgcode='" + msgcode + "', msg='" + msg + "', data=" + data + '}';
    }

    /**
     * Serializable，整体放进 Intent 传给活动详情页。
     */
    public static class DataBean implements Serializable {

        /**
         * All fields are Strings, which lets the whole object go through Java serialization.
         */
        public String title;
        public String content;
        /**
         * The times are plain strings; nothing here parses them or checks their range.
         */
        public String start_time;
        public String end_time;
        public String create_time;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getCreate_time() {
            return create_time;
        }

        @Override
        public String toString() {
            return "DataBean{title='" + title + "', start_time='" + start_time + "', end_time='" + end_time + "'}";
        }
    }
}
