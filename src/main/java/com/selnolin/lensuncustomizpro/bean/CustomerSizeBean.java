/*
 * Holds a size entry with id, name and max_name strings, used as the element type of both lists in
 * SizeListBean.
 */
package com.selnolin.lensuncustomizpro.bean;

public class CustomerSizeBean {
    public String id;
    public String name;
    public String max_name;

}
