/*
 * Holds a response whose data object carries only an order_no string.
 */
package com.selnolin.lensunc.bean;

public class OrderCreateBean {

    public String msgcode;
    public String msg;
    public DataDTO data;

    public static class DataDTO {

        public String order_no;
    }
}
