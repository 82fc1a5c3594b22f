/*
 * Holds the user's consumable counts: DataBean carries an unused total and a used total, both
 * ints, under the usual msgcode and msg.
 */
package com.selnolin.lensuncustomizpro.bean;

/**
 * 我的耗材数量（index/setting_info）
 */
public class MyCountBean {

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

        //未使用
        private int unused_num;
        //已使用
        private int used_num;

        /**
         * Both counts default to 0 when missing from the data, so a missing field shows as zero
         * rather than as an error. Callers cannot tell "absent" from "none".
         */
        public int getUnused_num() {
            return unused_num;
        }

        public void setUnused_num(int unused_num) {
            this.unused_num = unused_num;
        }

        public int getUsed_num() {
            return used_num;
        }

        public void setUsed_num(int used_num) {
            this.used_num = used_num;
        }
    }
}
