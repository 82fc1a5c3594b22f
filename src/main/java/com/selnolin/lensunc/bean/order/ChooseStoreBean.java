/*
 * Holds a list of nearby stores, each with its id, name, image, phone, city, distance, opening
 * times, coordinates and a print flag. Every field of an entry is a String. Only entries are
 * Serializable; the outer response and DataBean are not.
 */
package com.selnolin.lensunc.bean.order;

import java.io.Serializable;
import java.util.List;

/**
 * 附近门店列表。
 */
public class ChooseStoreBean {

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

        /**
         * Serializable，选中的门店放进 Bundle 带到门店详情页。
         */
        public static class ListBean implements Serializable {

            public String uid;
            public String store_name;
            public String img;
            public String phone;
            public String city;
            /**
             * Distance arrives as text and is used as it is; nothing here converts units or parses
             * it.
             */
            public String distance;
            public String business_time;
            public String week_time;
            /**
             * Coordinates are Strings; parse them before use, e.g. Double.parseDouble("22.54")
             * gives 22.54, while a null or blank value throws.
             */
            public String lat;
            public String lng;
            // "1" 表示门店可打印（DIY）
            public String is_printer;

            public String getUid() {
                return uid;
            }

            public String getStore_name() {
                return store_name;
            }

            public String getImg() {
                return img;
            }

            public String getPhone() {
                return phone;
            }

            public String getCity() {
                return city;
            }

            public String getDistance() {
                return distance;
            }

            public String getBusiness_time() {
                return business_time;
            }

            public String getWeek_time() {
                return week_time;
            }

            public String getLat() {
                return lat;
            }

            public String getLng() {
                return lng;
            }

            /**
             * Test with "1".equals(getIs_printer()) rather than ==, which compares identity; that
             * form also gives false when the field is null.
             */
            public String getIs_printer() {
                return is_printer;
            }
        }
    }
}
