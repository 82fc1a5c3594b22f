/*
 * Carries only msgcode and msg, with no data, so success can be judged from msgcode alone.
 */
package com.selnolin.lensuncustomizpro.bean;

/**
 * 回复 / 留言提交结果
 */
public class ReplySuccessBean {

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
