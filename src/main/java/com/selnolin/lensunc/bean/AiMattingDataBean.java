/*
 * Holds a response with a message, a status code and a DataChild of usage counters. The counters
 * cover AI, matting, quality and fusion, each with a free-times count and a recharge count, and
 * fusion also has a used count. The outer fields and most counters are private behind getters and
 * setters. The three fusion counters are public and are read directly.
 */
package com.selnolin.lensunc.bean;

public class AiMattingDataBean {

    private DataChild data;
    private String msg;
    private String msgcode;

    public DataChild getData() {
        return data;
    }

    public void setData(DataChild data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsgcode() {
        return msgcode;
    }

    public void setMsgcode(String msgcode) {
        this.msgcode = msgcode;
    }

    /**
     * Uses DataChild.toString for the data part; when data is unset, string concatenation prints
     * null.
     */
    @Override
    public String toString() {
        return "AiMattingDataBean{" +
                "data=" + data +
                ", msg='" + msg + '\'' +
                ", msgcode='" + msgcode + '\'' +
                '}';
    }

    /**
     * Every counter is an int, so a counter that is never set stays 0 and cannot be told apart
     * from a real zero.
     */
    public static class DataChild {

        private int ai_free_times;
        private int ai_recharge_num;
        private int matting_free_times;
        private int matting_recharge_num;
        private int quality_free_times;
        private int quality_recharge_num;
        /**
         * The fusion counters have no accessors, so callers read and write these fields
         * themselves.
         */
        public int fusion_free_times;
        public int fusion_recharge_num;
        public int fusion_used_num;

        public int getQuality_free_times() {
            return quality_free_times;
        }

        public void setQuality_free_times(int quality_free_times) {
            this.quality_free_times = quality_free_times;
        }

        public int getQuality_recharge_num() {
            return quality_recharge_num;
        }

        public void setQuality_recharge_num(int quality_recharge_num) {
            this.quality_recharge_num = quality_recharge_num;
        }

        public int getAi_free_times() {
            return ai_free_times;
        }

        public void setAi_free_times(int ai_free_times) {
            this.ai_free_times = ai_free_times;
        }

        public int getAi_recharge_num() {
            return ai_recharge_num;
        }

        public void setAi_recharge_num(int ai_recharge_num) {
            this.ai_recharge_num = ai_recharge_num;
        }

        public int getMatting_free_times() {
            return matting_free_times;
        }

        public void setMatting_free_times(int matting_free_times) {
            this.matting_free_times = matting_free_times;
        }

        public int getMatting_recharge_num() {
            return matting_recharge_num;
        }

        public void setMatting_recharge_num(int matting_recharge_num) {
            this.matting_recharge_num = matting_recharge_num;
        }

        /**
         * Prints only the AI and matting counts; the quality and fusion counters do not appear in
         * this text.
         */
        @Override
        public String toString() {
            return "DataChild{" +
                    "ai_free_times=" + ai_free_times +
                    ", ai_recharge_num=" + ai_recharge_num +
                    ", matting_free_times=" + matting_free_times +
                    ", matting_recharge_num=" + matting_recharge_num +
                    '}';
        }
    }
}
