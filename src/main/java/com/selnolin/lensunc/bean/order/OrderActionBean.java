/*
 * Holds the reply to an order action, exposing only the message code and text; data is an untyped
 * Object with no getter.
 */
package com.selnolin.lensunc.bean.order;

/**
 * 订单操作（评价、取消等）的返回。
 */
public class OrderActionBean {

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
