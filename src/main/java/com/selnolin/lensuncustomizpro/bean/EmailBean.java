/*
 * Holds the email-code response: status code and message strings, plus a nested data object whose
 * single field carries the code the server sent.
 */
package com.selnolin.lensuncustomizpro.bean;

/**
 * 发送邮箱验证码（index/get_email_code）
 */
public class EmailBean {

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

        /**
         * Reached through getData(), which stays null when no data object was set, so check it
         * before reading the code.
         */
        private String email_code;

        public String getEmail_code() {
            return email_code;
        }

        public void setEmail_code(String email_code) {
            this.email_code = email_code;
        }
    }
}
