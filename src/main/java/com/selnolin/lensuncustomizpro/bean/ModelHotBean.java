/*
 * Holds the hot or newest model list. data wraps ListBean entries, each with an id, a name, a
 * count and a time. The count is a String, so sorting or arithmetic needs parsing first: as text,
 * "9" compares after "10". A time in the declared year-month-day form does compare correctly with
 * String.compareTo, because its zero-padded parts have fixed widths.
 */
package com.selnolin.lensuncustomizpro.bean;

import java.util.List;

/**
 * 首页热门 / 最新型号（index/cut_category）
 */
public class ModelHotBean {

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

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String id;
            private String name;
            //切割次数
            private String num;
            //yyyy-MM-dd
            public String time;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Returns the count as sent. Parse it with Integer.parseInt before comparing; that
             * call throws on null or non-numeric text.
             */
            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            /**
             * time is also public, so direct field reads and this getter see the same value.
             */
            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }
    }
}
