/*
 * Holds a model-series list response: a message code and text, plus a data object whose list
 * carries an id, a name and a check flag per entry, where only the check flag has a setter.
 */
package com.selnolin.lensunc.bean.custom;

import java.util.List;

/**
 * 机型系列列表。
 */
public class ModelTypeListBean {

    public String msgcode;
    public String msg;
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Left null when never assigned, so getList can return null and callers must check before
         * looping.
         */
        public List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            public int id;
            public String name;
            // 本地选中状态
            public boolean check;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
