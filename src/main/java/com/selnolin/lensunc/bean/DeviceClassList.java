/*
 * Response holder for device classes: data.list holds ListDTO entries with an id, a name, a blue
 * and a white image URL, and a local selected flag.
 */
package com.selnolin.lensunc.bean;

import java.util.List;

/**
 * 机型大类（品牌分类），选中时显示蓝色图标，否则显示白色图标。
 */
public class DeviceClassList {

    public String msgcode;
    public String msg;
    public DataDTO data;

    /**
     * data is the only field with a getter on the outer class; msgcode and msg are read through
     * their public fields.
     */
    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        public List<ListDTO> list;

        public List<ListDTO> getList() {
            return list;
        }

        public static class ListDTO {

            public int id;
            /**
             * name has no getter and is read through the field.
             */
            public String name;
            public String blue_img;
            public String white_img;
            // 本地选中状态
            public boolean selected;

            public int getId() {
                return id;
            }

            public String getBlue_img() {
                return blue_img;
            }

            public String getWhite_img() {
                return white_img;
            }

            /**
             * selected is false on a new object until setSelected changes it.
             */
            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
