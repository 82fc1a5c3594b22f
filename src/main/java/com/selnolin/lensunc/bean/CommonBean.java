/*
 * Plain response holder; data is typed Object and has no getter.
 */
package com.selnolin.lensunc.bean;

/**
 * 通用返回（删除等操作），只用结果码和提示信息。
 */
public class CommonBean {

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
