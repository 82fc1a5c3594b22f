/*
 * Holds the news list as a top-level list of entries, each with a title and a creation time.
 */
package com.selnolin.lensuncustomizpro.bean;

import java.util.List;

/**
 * 资讯列表
 */
public class NewsListBean {

    private String msgcode;
    private String msg;
    /**
     * No wrapper object sits between the response and the list, so getData returns the entries
     * directly. It is null when never set.
     */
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
        private String create_time;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * The time is text as received; no parsing happens here.
         */
        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
