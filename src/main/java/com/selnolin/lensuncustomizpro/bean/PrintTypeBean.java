package com.selnolin.lensuncustomizpro.bean;

import java.util.List;

/**
 * 品牌列表等接口
 */
public class PrintTypeBean {

    /**
     * msgcode : 200
     * msg : 获取成功
     * data : {"list":[{"id":"11","img":"alksjdkl","name":"文本","type":1}]}
     */

    public String msgcode;
    public String msg;
    public DataDTO data;

    public static class DataDTO {
        public List<ListDTO> list;

        /**
         * id is a String even though the sample shows digits; compare it as text, not as a number.
         */
        public static class ListDTO {
            public String img;//DLP 打印接掉图片  打印数据 根据图片XY轴计算
            public int type;//打印的类型
            public String id;
            public String name;//列表显示 打印的名字
        }
    }
}
