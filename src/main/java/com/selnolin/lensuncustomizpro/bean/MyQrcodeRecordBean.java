/*
 * Holds the scan-code record list as a top-level list of DataBean entries, each with a code id, a
 * creation time, a times value and an is_add flag. Unlike the print-code record bean, it has no
 * data wrapper and no type field, and its flag is an int.
 */
package com.selnolin.lensuncustomizpro.bean;

import java.util.List;

/**
 * 扫码记录（index/scan_code_record）
 */
public class MyQrcodeRecordBean {

    private String msgcode;
    private String msg;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String code_id;
        private String create_time;
        private String times;
        //1 为补码
        private int is_add;

        public String getCode_id() {
            return code_id;
        }

        public void setCode_id(String code_id) {
            this.code_id = code_id;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        /**
         * times is text; parse it before any arithmetic.
         */
        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        /**
         * Returns 0 when the flag was never set, which reads as "not a supplementary code".
         */
        public int getIs_add() {
            return is_add;
        }

        public void setIs_add(int is_add) {
            this.is_add = is_add;
        }
    }
}
