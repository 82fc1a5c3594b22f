/*
 * Holds an envelope whose data splits CustomerSizeBean entries into pad_list and phone_list;
 * either list may be null.
 */
package com.selnolin.lensuncustomizpro.bean;

import java.util.List;

public class SizeListBean {

    public DataDTO data;
    public String msg;
    public String msgcode;

    public static class DataDTO {
        public List<CustomerSizeBean> pad_list;
        public List<CustomerSizeBean> phone_list;
    }
}
