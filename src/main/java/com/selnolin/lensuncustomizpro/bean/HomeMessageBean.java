/*
 * Holds the home-page message response: a status code, a message text and a list of entries that
 * each carry only a title.
 */
package com.selnolin.lensuncustomizpro.bean;

import java.util.List;

/**
 * 首页消息
 */
public class HomeMessageBean {

    private String msgcode;
    private String msg;
    /**
     * The list sits at the top level rather than inside a data wrapper. It is null when never set.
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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
