/*
 * Holds a preview response whose data wraps a plain list of image address strings, with the
 * message code and text beside it.
 */
package com.selnolin.lensunc.bean.custom;

import java.util.List;

/**
 * 预览页的场景图列表（轮播图地址）。
 */
public class PreviewBean {

    public String msgcode;
    public String msg;
    public DataBean data;

    public String getMsgcode() {
        return msgcode;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Entries are bare strings, not objects; the list is null until assigned.
         */
        public List<String> list;

        public List<String> getList() {
            return list;
        }
    }
}
