/*
 * Models an order-list reply: msgcode and msg strings plus data, which holds per-status counters
 * and a list of order entries. Each order entry carries many image URLs with their thumbnails,
 * customer and machine details, and editing state such as image lists, a scale value and an
 * orientation flag. Only the order entry and its category info implement Serializable, so one
 * order, with its list of InfoBean items, can go through Java serialization on its own.
 */
package com.selnolin.lensuncustomizpro.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderListBean implements Serializable {


    /**
     * msgcode : 200
     * msg : 获取成功
     */

    public String msgcode;
    public String msg;
    public DataDTO data;

    public static class DataDTO {

        /**
         * status_num : {"num":4,"num_1":3,"num_2":1}
         */

        public StatusNumDTO status_num;
        public List<ListDTO> list;

        /**
         * Four int counters, each 0 until set.
         */
        public static class StatusNumDTO {
            /**
             * num : 4
             * num_1 : 3
             * num_2 : 1
             */

            public int num;
            public int num_1;
            public int num_2;
            public int num_3;
        }

        /**
         * Implements Serializable itself; its fields are strings, primitives, lists and a
         * Serializable CategoryInfoDTO.
         */
        public static class ListDTO implements Serializable {
            /**
             * uid : 100
             * order_no : 202204121019473
             * order_code : 4921197124
             * create_time : 2022-04-12 10:19:47
             * status : 1
             * category_id : 1
             */

            public String uid;
            public String order_no;
            public String order_code;
            public String product_img;
            public String original_img;
            public String case_outside_img;
            public String original_outside_img;
            public String img;//编辑完后的手机图
            public String thumb_img;//卷到卷编辑后，缩略图
            public String thumb_case_outside_img;
            public String thumb_original_img;
            public String thumb_original_outside_img;
            /**
             * Width and height are strings, so numeric use needs parsing; Integer.parseInt("158")
             * gives 158, while a null value throws NumberFormatException.
             */
            public String height;
            public String width;
            public String create_time;
            public String business_complete_time;//打印
            /**
             * This int reads 0 until set and is a separate field from order_business_status below.
             */
            public int status;
            public String category_id;
            public String cid;
            public String cname;
            public ListDTO.CategoryInfoDTO category_info;
            public String nick_name;
            public String phone;
            public String address;
            public String order_time;//取件
            public String gid;
            public String gname;
            public String fname;
            public String maskId;
            public int order_business_status;//1 未制作 2 发送机器 3发送漫播
            public String brand;//机器厂商
            public String device;//机器型号 凌尊 漫播
            public String modelPlt;
            public String smallProductLocalPath;

            //已选择的样式编号
            public int selectType;

            //标记副屏图片
            public int is_double_print;
            /**
             * Declared as ArrayList and null until assigned, so code must create the list before
             * it adds images.
             */
            public ArrayList<String> imageDoubleImageList;

            //标记iPhone17遮罩图片
            public String iphone17MaskImg;

            //标记作废
            public int is_product_print;

            //标记iPhone17 iPhoneAir插件 从DIY面板点击编辑按钮进来
            public boolean isDiyFrom;

            //卷到卷
            public String f_name;
            /**
             * plt_height and plt_width are strings separate from height and width above; nothing
             * here keeps the two pairs consistent.
             */
            public String plt_height;
            public String plt_width;
            public String draw_id;

            public boolean isPltHorizontal;
            //plt插件的臭氧效果图片
            public String downOriginalPath;

            //是否是UV图 卷打到单 单打到单 原图
            public boolean isUVOrignImage;
            /**
             * This int is kept apart from the boolean isUVOrignImage, and no code here keeps the
             * two in step.
             */
            public int is_uv;

            //卷打到单 原图
            public String pltSize;
            public List<String> isTransList;

            //卷到卷
            public ArrayList<String> imageFeilinList;//用于编辑一个单元的多张图片存储
            public int feilinSizeType;//用于管理ImageFeilinList图片尺寸

            //卷到单
            public List<String> uvCaseFilePathList;
            public String uvCaseFilePath; //UV转印图

            public float scaleValue;


            /**
             * Serializable so that an order's category info, including its InfoBean list, is
             * written along with the order.
             */
            public static class CategoryInfoDTO implements Serializable {

                public String phone_img;
                public List<InfoBean> info;

            }
        }
    }
}
