/*
 * Response holder for the drawings of one device: data has phone_img, bg_img with a url and size,
 * and info, a list of InfoBean drawings. The nested classes only store fields and expose most of
 * them through getters.
 */
package com.selnolin.lensunc.bean.custom;

import java.util.List;

/**
 * 机型下的图纸列表，以及机型背景图。
 */
public class ChoosePatternDetailsBean {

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
         * phone_img sits next to bg_img, but only bg_img carries a width and height.
         */
        public String phone_img;
        public BgImgBean bg_img;
        public List<InfoBean> info;

        public String getPhone_img() {
            return phone_img;
        }

        public BgImgBean getBg_img() {
            return bg_img;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        /**
         * BgImgBean holds the same url, width and height that InfoBean also has as flat fields.
         */
        public static class BgImgBean {

            public String url;
            public int width;
            public int height;

            public String getUrl() {
                return url;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }
        }

        /**
         * 一张图纸。扫码时整条 JSON 也按这个类解析，所以带有品牌、机型和背景图字段。
         */
        public static class InfoBean {

            public int id;
            public int fid;
            /**
             * cid is a String, while id and fid are ints.
             */
            public String cid;
            /**
             * cid, brand_name, name and is_product_print have no getters and are read through the
             * public fields.
             */
            public String brand_name;
            public String name;
            public String film_name;
            public String img;
            public String uv_print_img;
            public String file_path;
            public String mask_img;
            public String url;
            /**
             * width and height read 0 on a new object until they are set.
             */
            public int width;
            public int height;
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

            public String getUv_print_img() {
                return uv_print_img;
            }

            public String getFile_path() {
                return file_path;
            }

            public String getMask_img() {
                return mask_img;
            }

            public String getUrl() {
                return url;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }

            /**
             * is_uv is returned as a plain int, and nothing here limits its values.
             */
            public int getIs_uv() {
                return is_uv;
            }
        }
    }
}
