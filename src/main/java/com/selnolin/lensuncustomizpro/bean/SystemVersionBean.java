/*
 * Holds board firmware versions as a top-level list, with one DataBean per board type. Each
 * DataBean has a version name and a version url. A caller looking for one board must scan the list
 * for the matching type, since nothing here indexes it.
 */
package com.selnolin.lensuncustomizpro.bean;

import java.util.List;

/**
 * 主板固件版本（index/board）
 * type：1 蓝牙板，2/3/4/6/7/8 各型号主板
 */
public class SystemVersionBean {

    private String msgcode;
    private String msg;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int type;
        private String version_name;
        private String version_url;

        /**
         * Defaults to 0 when missing, which matches none of the board types listed in the class
         * comment.
         */
        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getVersion_name() {
            return version_name;
        }

        public void setVersion_name(String version_name) {
            this.version_name = version_name;
        }

        public String getVersion_url() {
            return version_url;
        }

        public void setVersion_url(String version_url) {
            this.version_url = version_url;
        }
    }
}
