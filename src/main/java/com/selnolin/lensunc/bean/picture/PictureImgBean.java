/*
 * Holds an image management list; each entry has an int id, String source and category ids, a
 * product name, an image address, a pixel size and a check flag. Only the check flag has a setter,
 * so the local entries with id 11111 or 22222 are filled by writing the public fields directly.
 */
package com.selnolin.lensunc.bean.picture;

import java.util.List;

/**
 * 图片管理列表。本地另加的“添加”“图片”入口用 id 11111 / 22222。
 */
public class PictureImgBean {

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
            /**
             * source_id and category_id are Strings while id is an int; parse them before
             * comparing with int ids, e.g. Integer.parseInt("42") gives 42.
             */
            public String source_id;
            public String product_name;
            public String category_id;
            public String img;
            public int width;
            public int height;
            // 本地选中状态
            public boolean checked;

            public int getId() {
                return id;
            }

            public String getSource_id() {
                return source_id;
            }

            public String getProduct_name() {
                return product_name;
            }

            public String getCategory_id() {
                return category_id;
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

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            @Override
            public String toString() {
                // Omits category_id, width, height and checked; an entry with id 3 prints
                // ListBean{id=3, source_id='...', product_name='...', img='...'}, and a null field
                // shows as null.
                return "ListBean{id=" + id + ", source_id='" + source_id + "', product_name='" + product_name
                        + "', img='" + img + "'}";
            }
        }
    }
}
