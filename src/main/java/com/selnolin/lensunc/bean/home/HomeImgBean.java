/*
 * Holds a home page response: three int counts for the recommended, newest and hottest groups,
 * plus a list of images, each with an id, name, address, category and pixel size. All getters
 * return the fields as stored, and there are no setters.
 */
package com.selnolin.lensunc.bean.home;

import java.util.List;

/**
 * 首页图片列表及推荐/最新/最热数量。
 */
public class HomeImgBean {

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
         * These counts are plain ints, so a missing value reads as 0 rather than null.
         */
        public int recommend_count;
        public int new_count;
        public int hot_count;
        public List<ListBean> list;

        public int getRecommend_count() {
            return recommend_count;
        }

        public int getNew_count() {
            return new_count;
        }

        public int getHot_count() {
            return hot_count;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            public int id;
            public String name;
            // 图片地址
            public String scene;
            public String category;
            /**
             * Width and height default to 0 if never assigned, so a ratio computed from them needs
             * a zero check; int division by a height of 0 throws ArithmeticException.
             */
            public int width;
            public int height;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getScene() {
                return scene;
            }

            public String getCategory() {
                return category;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }
        }
    }
}
