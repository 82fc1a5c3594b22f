/*
 * Holds an envelope whose data carries two int counters, unprint_num and print_num; as primitives
 * they read 0, not null, when never set.
 */
package com.selnolin.lensuncustomizpro.bean;

public class PrintNumBean {
    /**
     * msgcode : 200
     * msg : 获取成功
     * data : {"unprint_num":20,"print_num":0}
     */

    public String msgcode;
    public String msg;
    public DataDTO data;


    public static class DataDTO {
        /**
         * unprint_num : 20
         * print_num : 0
         */

        public int unprint_num;
        public int print_num;
    }
}
