/*
 * Same shape as CommonBean: getters for the result code and message, and data as an Object without
 * a getter.
 */
package com.selnolin.lensunc.bean;

/**
 * 只关心结果码和提示信息的通用返回。
 */
public class EmptyBean {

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
