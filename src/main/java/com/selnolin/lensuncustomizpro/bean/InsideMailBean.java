/*
 * Holds the in-app letter list response, using public fields. Only DataDTO implements
 * Serializable, so a single letter can be put into a Bundle while the outer wrapper cannot.
 * video_img and video_url have no getters or setters, so callers read those fields directly; the
 * other entry fields can be reached either way.
 */
package com.selnolin.lensuncustomizpro.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 站内信列表（user/station_letter_list），单条会放进 Bundle 传给详情页
 */
public class InsideMailBean {

    public String msgcode;
    public String msg;
    public List<DataDTO> data;

    public static class DataDTO implements Serializable {

        public String id;
        public String title;
        //HTML
        public String content;
        public String create_time;
        /**
         * Image addresses as strings. This may be null when a letter has none.
         */
        public List<String> img_url;
        //1 未读
        public int status;
        //视频封面
        public String video_img;
        public String video_url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public List<String> getImg_url() {
            return img_url;
        }

        public void setImg_url(List<String> img_url) {
            this.img_url = img_url;
        }

        public int getStatus() {
            return status;
        }

        /**
         * This changes only the local copy of the status. Nothing in this class sends the change
         * anywhere.
         */
        public void setStatus(int status) {
            this.status = status;
        }
    }
}
