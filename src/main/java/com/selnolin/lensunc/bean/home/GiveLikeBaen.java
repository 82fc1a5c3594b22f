/*
 * Holds a like or unlike reply where only the message code and text have getters; data is an
 * untyped Object.
 */
package com.selnolin.lensunc.bean.home;

/**
 * 点赞/取消点赞的返回。
 */
public class GiveLikeBaen {

    public String msgcode;
    public String msg;
    public Object data;

    public String getMsgcode() {
        return msgcode;
    }

    public String getMsg() {
        return msg;
    }
}
