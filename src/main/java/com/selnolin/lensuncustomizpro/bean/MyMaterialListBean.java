/*
 * Holds the user's consumable list. data wraps ListBean entries, each naming a material and a size
 * and giving a quantity. The quantity is a String, so it must be parsed before any summing or
 * comparison. A missing value comes back null, not 0.
 */
package com.selnolin.lensuncustomizpro.bean;

import java.util.List;

/**
 * 我的耗材列表
 */
public class MyMaterialListBean {

    private String msgcode;
    private String msg;
    private DataBean data;

    public String getMsgcode() {
        return msgcode;
    }

    public void setMsgcode(String msgcode) {
        this.msgcode = msgcode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String material_name;
            private String size_name;
            /**
             * Text, not a number. Integer.parseInt("12") gives 12, but a null or non-numeric value
             * throws NumberFormatException.
             */
            private String num;

            public String getMaterial_name() {
                return material_name;
            }

            public void setMaterial_name(String material_name) {
                this.material_name = material_name;
            }

            public String getSize_name() {
                return size_name;
            }

            public void setSize_name(String size_name) {
                this.size_name = size_name;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }
        }
    }
}
