/*
 * Response holder for images taken from a web page: data carries one img field and a list of
 * ListBean images. Each image has an id, a URL, a width and height, and a local select flag.
 */
package com.selnolin.lensunc.bean;

import java.util.List;

/**
 * 网页下载的图片列表。
 */
public class DownloadHtmlBean {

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
         * This single img on DataBean is separate from the per-image img fields in list.
         */
        public String img;
        public List<ListBean> list;

        public String getImg() {
            return img;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            public String id;
            public String img;
            /**
             * width and height are ints and read 0 on a new object until they are set.
             */
            public int width;
            public int height;
            // 本地选中状态，不来自服务器
            public boolean select;

            public String getId() {
                return id;
            }

            public String getImg() {
                return img;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }

            public boolean isSelect() {
                return select;
            }

            /**
             * select is the only field with a setter; the server fields are read-only through
             * methods.
             */
            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
