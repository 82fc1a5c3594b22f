/*
 * Holds the user's works list; each entry has an id, an image address, a pixel size and a local
 * check flag, each with a getter and a setter, so entries can also be built or edited in place.
 */
package com.selnolin.lensunc.bean.picture;

import java.util.List;

/**
 * 我的作品列表。
 */
public class PictureWorksBean {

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
            public String img;
            /**
             * Width and height default to 0 until set.
             */
            public int width;
            public int height;
            // 本地选中状态
            public boolean checked;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public boolean isChecked() {
                return checked;
            }

            /**
             * This flag is the only local state; clearing a selection means calling
             * setChecked(false) on each entry, since nothing here resets them together.
             */
            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
