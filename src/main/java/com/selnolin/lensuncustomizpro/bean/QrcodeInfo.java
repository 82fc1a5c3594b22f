/*
 * Holds four string identifiers: code, print code, new print code and order number. They are
 * reached only through getter and setter pairs. Because the class implements Serializable and has
 * only String fields, a whole instance can be written with Java serialization.
 */
package com.selnolin.lensuncustomizpro.bean;

import java.io.Serializable;

public class QrcodeInfo implements Serializable {

    private String code_id;
    private String print_code_id;
    /**
     * This is a separate field from print_code_id; nothing here copies one into the other.
     */
    private String new_print_code_id;
    private String order_no;

    public String getCode_id() {
        return code_id;
    }

    public void setCode_id(String code_id) {
        this.code_id = code_id;
    }

    public String getPrint_code_id() {
        return print_code_id;
    }

    public void setPrint_code_id(String print_code_id) {
        this.print_code_id = print_code_id;
    }

    public String getNew_print_code_id() {
        return new_print_code_id;
    }

    public void setNew_print_code_id(String new_print_code_id) {
        this.new_print_code_id = new_print_code_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }
}
