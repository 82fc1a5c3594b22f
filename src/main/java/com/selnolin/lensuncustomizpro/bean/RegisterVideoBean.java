/*
 * Holds the registration tutorial response: a status code, a message and a DataBean with one video
 * address string.
 */
package com.selnolin.lensuncustomizpro.bean;

/**
 * 注册教程视频
 */
public class RegisterVideoBean {

    private String msgcode;
    private String msg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String video;

        /**
         * Null when the field was never set. Check it before using the address.
         */
        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }
    }
}
