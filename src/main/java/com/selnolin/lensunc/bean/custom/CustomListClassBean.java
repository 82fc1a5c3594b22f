/*
 * Response holder for gallery categories: data.list holds ListBean entries with an id, a name, a
 * count and a local check flag, each with a getter and a setter.
 */
package com.selnolin.lensunc.bean.custom;

import java.util.List;

/**
 * 图库分类列表。本地另加的分类用负数 id（-1 贴纸、-3 图纸、-5 蒙版）。
 */
public class CustomListClassBean {

    public String msgcode;
    public String msg;
    public DataBean data;

    public String getMsgcode() {
        return msgcode;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            public int id;
            public String name;
            /**
             * count is kept as a String, not a number.
             */
            public String count;
            // 本地选中状态
            public boolean check;

            public int getId() {
                return id;
            }

            /**
             * The setters let an entry be built field by field without any response.
             */
            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public boolean isCheck() {
                return check;
            }

            /**
             * check starts false on a new object and changes only through setCheck or the public
             * field.
             */
            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
