/*
 * Holds the user's orders: a StatusNumBean with the total, awaiting-pickup and awaiting-review
 * counts, and a list of orders. Each order carries an id and an order number, a product image,
 * three names, a status code, two times and the store's name and phone. Order entries are
 * Serializable, so a single one can be passed on; the response and DataBean are not.
 */
package com.selnolin.lensunc.bean.order;

import java.io.Serializable;
import java.util.List;

/**
 * 我的订单列表及各状态数量。
 */
public class OrderBean {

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

        /**
         * Null until assigned, so reading the counts needs a null check on this bean first; its
         * three ints default to 0.
         */
        public StatusNumBean status_num;
        public List<ListBean> list;

        public StatusNumBean getStatus_num() {
            return status_num;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * num 全部，num_1 待取货，num_2 待评价。
         */
        public static class StatusNumBean {

            public int num;
            public int num_1;
            public int num_2;

            public int getNum() {
                return num;
            }

            public int getNum_1() {
                return num_1;
            }

            public int getNum_2() {
                return num_2;
            }
        }

        /**
         * Serializable，放进 Intent 带到评价页。
         */
        public static class ListBean implements Serializable {

            /**
             * The order id is a String here, unlike the int ids of the image beans.
             */
            public String id;
            public String order_no;
            public String product_img;
            // 机型、模板、图案名称
            public String cname;
            public String fname;
            public String gname;
            /**
             * Status is an int code; the values it takes are not defined in this class.
             */
            public int status;
            public String create_time;
            /**
             * create_time and order_time are separate Strings kept as received, with no parsing.
             */
            public String order_time;
            public String store_name;
            public String phone;

            public String getId() {
                return id;
            }

            public String getOrder_no() {
                return order_no;
            }

            public String getProduct_img() {
                return product_img;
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

            public int getStatus() {
                return status;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getOrder_time() {
                return order_time;
            }

            public String getStore_name() {
                return store_name;
            }

            public String getPhone() {
                return phone;
            }
        }
    }
}
