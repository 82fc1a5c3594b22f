/*
 * Holds the data-analysis response: status code and message strings, plus data.list with one entry
 * per day that pairs a date string with an integer usage count.
 */
package com.selnolin.lensuncustomizpro.bean;

import java.util.List;

/**
 * 耗材数据分析（index/data_analysis）：每天的使用数量
 */
public class AnalysisBean {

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
         * Null until set, so a response without a list leaves it null rather than empty.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            //yyyy-MM-dd
            private String date;
            /**
             * Primitive int, so an entry whose count is never set reads as 0, not null.
             */
            private int num;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }
        }
    }
}
