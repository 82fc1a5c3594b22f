/*
 * Holds the remaining cut count: the outer object carries msgcode and msg, and DataBean holds num
 * as an int.
 */
package com.selnolin.lensuncustomizpro.bean;

/**
 * 剩余切割次数（index/cut_num）
 */
public class ModelSurplusNumberBean {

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

        private int num;

        /**
         * Returns 0 when num was never set. That cannot be told apart from a real count of zero.
         */
        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
