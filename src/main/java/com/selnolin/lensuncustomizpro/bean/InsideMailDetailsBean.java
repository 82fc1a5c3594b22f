/*
 * Holds an envelope for one message's details: text content, creation time, title, an optional
 * video URL and a list of image URLs.
 */
package com.selnolin.lensuncustomizpro.bean;

import java.util.List;

public class InsideMailDetailsBean {

    public DataDTO data;
    public String msg;
    public String msgcode;

    public static class DataDTO {
        public String content;
        public String create_time;
        public List<String> img_url;
        public String title;
        public String video_url;
    }

}
