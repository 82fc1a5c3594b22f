/*
 * Holds an envelope whose data wraps a list of reply entries. Each entry carries text, a time, the
 * sender's uid and name, an int type that reads 0 until set, attached pictures, and an optional
 * video with its cover image.
 */
package com.selnolin.lensuncustomizpro.bean;

import java.util.List;

public class InsideMailReplyBean {

    public DataDTO data;
    public String msg;
    public String msgcode;

    public static class DataDTO {
        public List<ListDTO> list;

        public static class ListDTO {
            public String content;
            public String create_time;
            public List<String> leave_pic;
            public int type;
            public String uid;
            public String user_name;
            public String video;
            public String video_img;
        }
    }

}
