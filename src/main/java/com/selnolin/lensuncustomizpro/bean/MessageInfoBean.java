/*
 * Holds one notice's detail: msgcode and msg on the outer object, and a DataBean with title,
 * creation time and content, all strings.
 */
package com.selnolin.lensuncustomizpro.bean;

/**
 * 通知详情（user/notice_detail）
 */
public class MessageInfoBean {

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

        private String title;
        /**
         * The time stays as received text. No parsing or format check happens here.
         */
        private String create_time;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        /**
         * Returned exactly as received. Any markup inside is not interpreted by this class.
         */
        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
