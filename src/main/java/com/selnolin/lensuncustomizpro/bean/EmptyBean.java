/*
 * Carries just a status code and a message, both as strings, so a code such as "1" is compared as
 * text, not as a number.
 */
package com.selnolin.lensuncustomizpro.bean;

/**
 * 只关心返回码的接口结果：{"msgcode":"1","msg":"..."}
 */
public class EmptyBean {

    private String msgcode;
    private String msg;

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
}
