/*
 * Response holder for a list of device models: data.list holds ListBean entries with an int id, a
 * name and a brand, each read through a getter.
 */
package com.selnolin.lensunc.bean.custom;

import java.util.List;

/**
 * 机型列表（某一系列下的机型，或搜索结果）。
 */
public class ModelInfoListBean {

    public String msgcode;
    public String msg;
    /**
     * data is the only field with a getter on the outer class; msgcode and msg are public fields.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            public int id;
            public String name;
            public String brand;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getBrand() {
                return brand;
            }
        }
    }
}
