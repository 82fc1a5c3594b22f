/*
 * Holds an envelope whose data wraps a list of instruction entries, each with an int type, a
 * describe text and a url string.
 */
package com.selnolin.lensuncustomizpro.bean;

import java.util.List;

/**
 * 打印说明界面
 */
public class PrintContentBean {


    /**
     * msgcode : 200
     * msg : 获取成功
     */

    public String msgcode;
    public String msg;
    public DataDTO data;

    public static class DataDTO {
        public List<ListDTO> list;

        public static class ListDTO {
            /**
             * type : 1
             * describe : 密封胶是半干状态，
             */

            public int type;
            /**
             * The type is an int and reads 0 until set.
             */
            public String describe;
            public String url;
        }
    }
}
