/*
 * Response holder for the shopping cart: data.list holds ListBean entries, each with an id, three
 * names, an image, a num value and a local check flag.
 */
package com.selnolin.lensunc.bean.cart;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车列表。
 */
public class CartBean {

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

    /**
     * DataBean itself is not Serializable; only the list entries are.
     */
    public static class DataBean {

        public List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Serializable，选中的条目放进 Intent 带到下单页。
         */
        public static class ListBean implements Serializable {

            /**
             * id is a String, while num is an int.
             */
            public String id;
            // 机型、模板、图案名称
            public String cname;
            public String fname;
            public String gname;
            // 图片地址，或本地生成的 base64 图片
            public String img;
            public int num;
            // 本地选中状态
            public boolean check;

            public String getId() {
                return id;
            }

            public String getCname() {
                return cname;
            }

            public String getFname() {
                return fname;
            }

            public String getGname() {
                return gname;
            }

            public String getImg() {
                return img;
            }

            public int getNum() {
                return num;
            }

            /**
             * check is a plain field, so it is serialized with the rest and an item passed on
             * keeps its checked state.
             */
            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
