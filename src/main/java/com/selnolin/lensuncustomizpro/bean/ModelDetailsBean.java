/*
 * Holds one model's detail: a phone image address and a list of InfoBean entries.
 */
package com.selnolin.lensuncustomizpro.bean;

import java.util.List;

/**
 * 型号详情：手机图和可切割的膜列表
 */
public class ModelDetailsBean {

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

        private String phone_img;
        private List<InfoBean> info;

        public String getPhone_img() {
            return phone_img;
        }

        public void setPhone_img(String phone_img) {
            this.phone_img = phone_img;
        }

        /**
         * Null until set. Nothing here guarantees the list is non-empty.
         */
        public List<InfoBean> getInfo() {
            return info;
        }

        public void setInfo(List<InfoBean> info) {
            this.info = info;
        }
    }
}
