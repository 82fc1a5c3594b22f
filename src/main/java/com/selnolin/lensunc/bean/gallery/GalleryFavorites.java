/*
 * Holds the reply to a favorite toggle; data carries one int status read through getStatus.
 */
package com.selnolin.lensunc.bean.gallery;

/**
 * 收藏/取消收藏的返回，status 为操作后的收藏状态（1 已收藏，0 未收藏）。
 */
public class GalleryFavorites {

    public String msgcode;
    public String msg;
    public DataBean data;

    public String getMsgcode() {
        return msgcode;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Defaults to 0 when not assigned, which reads the same as not favorited.
         */
        public int status;

        public int getStatus() {
            return status;
        }
    }
}
