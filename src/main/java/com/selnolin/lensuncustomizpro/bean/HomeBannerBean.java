/*
 * Holds the banner response: a status code, a message and a list of image entries, each with an
 * image address and a target address. Both the outer class and DataBean implement Serializable.
 * Java serialization needs every object in the graph to be serializable, so the list elements need
 * it too before the object can go into an Intent.
 */
package com.selnolin.lensuncustomizpro.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 轮播图（index/banner_list），列表会放进 Intent 传给引导页
 */
public class HomeBannerBean implements Serializable {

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

    public static class DataBean implements Serializable {

        private String img;
        //点击跳转地址，为空时不可点击
        private String url;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        /**
         * Callers must treat both null and an empty string as the non-clickable case.
         */
        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
