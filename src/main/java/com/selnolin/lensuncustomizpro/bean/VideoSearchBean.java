/*
 * Holds a video-search response: a status code, a message and a list of entries, each with a title
 * and a video string. The list stays null until set, which is not the same as an empty result
 * list, so callers should check for both.
 */
package com.selnolin.lensuncustomizpro.bean;

import java.util.List;

/**
 * 教程视频搜索（index/serach_video_new）
 */
public class VideoSearchBean {

    private String msgcode;
    private String msg;
    private List<DataBean> data;

    public String getMsgcode() {
        return msgcode;
    }

    public void setMsgcode(String msgcode) {
        this.msgcode = msgcode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String title;
        private String video;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Returned exactly as stored, with no URL check or decoding here.
         */
        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }
    }
}
