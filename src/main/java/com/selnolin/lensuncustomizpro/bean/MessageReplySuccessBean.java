/*
 * Reuses MessageReplyBean's ListDTO as data, so the returned message has the same shape as a
 * conversation record.
 */
package com.selnolin.lensuncustomizpro.bean;

/**
 * 回复留言（index/reply_message）成功后返回刚发送的那条消息
 */
public class MessageReplySuccessBean {

    public String msgcode;
    public String msg;
    public MessageReplyBean.DataDTO.ListDTO data;
}
