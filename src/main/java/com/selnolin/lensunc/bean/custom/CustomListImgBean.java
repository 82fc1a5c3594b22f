/*
 * Response holder for image lists: data.list holds ListBean images, and data.label_list holds id
 * and name pairs. A ListBean can also be built locally, empty or from an img string, and then
 * filled through its setters.
 */
package com.selnolin.lensunc.bean.custom;

import java.util.List;

/**
 * 图库/贴纸/蒙版图片列表，label_list 为图库底部的标签。
 */
public class CustomListImgBean {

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
        /**
         * label_list has no getter on DataBean and is read through the field.
         */
        public List<LabelListDTO> label_list;

        public List<ListBean> getList() {
            return list;
        }

        @Override
        public String toString() {
            return "DataBean{list=" + list + ", label_list=" + label_list + '}';
        }

        public static class LabelListDTO {

            public int id;
            public String name;
        }

        public static class ListBean {

            public String id;
            public String name;
            public String img;
            // 双图定制 tab 的底图（图纸图片），本地设置
            public String img2;
            /**
             * type, width and height have getters but no setters.
             */
            public int type;
            public int width;
            public int height;
            // 蒙版相关
            public String mask_img;
            public String mask_box_img;
            public int is_align;
            public int is_clear;

            public ListBean() {
            }

            /**
             * Sets only img, so every other field stays null or 0.
             */
            public ListBean(String img) {
                this.img = img;
            }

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

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getImg2() {
                return img2;
            }

            public void setImg2(String img2) {
                this.img2 = img2;
            }

            public int getType() {
                return type;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }

            @Override
            public String toString() {
                // Only id, name and img are printed.
                return "ListBean{id='" + id + "', name='" + name + "', img='" + img + "'}";
            }
        }
    }
}
