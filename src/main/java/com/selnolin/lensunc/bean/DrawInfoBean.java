/*
 * Response holder for one drawing of a device: data gives the device id, brand and name. data.draw
 * holds info, which describes the drawing, and bg_img, a background image with its size.
 */
package com.selnolin.lensunc.bean;

/**
 * 机型图纸详情（按 draw_id 查询）。
 */
public class DrawInfoBean {

    public String msgcode;
    public String msg;
    public DataDTO data;

    /**
     * DataDTO and DrawDTO have no getters, so callers walk data.draw.info and data.draw.bg_img
     * through public fields. Reference fields stay null until they are filled.
     */
    public static class DataDTO {

        // 机型 id、品牌、名称
        public String id;
        public String brand;
        public String name;
        public DrawDTO draw;

        public static class DrawDTO {

            public InfoDTO info;
            public BgImgDTO bg_img;

            public static class InfoDTO {

                /**
                 * id and fid are ints here, while DataDTO.id is a String.
                 */
                public int id;
                public int fid;
                public String film_name;
                public String img;
                public String file_path;
                public String mask_img;
                /**
                 * is_uv and is_product_print are ints with getters; this class does not interpret
                 * their values.
                 */
                public int is_uv;
                public int is_product_print;

                public int getId() {
                    return id;
                }

                public int getFid() {
                    return fid;
                }

                public String getFilm_name() {
                    return film_name;
                }

                public String getImg() {
                    return img;
                }

                public String getFile_path() {
                    return file_path;
                }

                public String getMask_img() {
                    return mask_img;
                }

                public int getIs_uv() {
                    return is_uv;
                }

                public int getIs_product_print() {
                    return is_product_print;
                }
            }

            /**
             * 手机背景图及其尺寸。
             */
            public static class BgImgDTO {

                /**
                 * There are no getters here: url, width and height are read through the fields.
                 */
                public String url;
                public int width;
                public int height;
            }
        }
    }
}
