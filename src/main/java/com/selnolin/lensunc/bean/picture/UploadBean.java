/*
 * Holds the reply to an image upload; data carries the uploaded image address in its img field,
 * which has no getter and is read directly.
 */
package com.selnolin.lensunc.bean.picture;

/**
 * 上传图片的返回。
 */
public class UploadBean {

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

        public String img;
    }
}
