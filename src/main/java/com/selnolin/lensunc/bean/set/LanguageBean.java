/*
 * Holds the selectable languages; unlike the other responses, data is itself the list of entries
 * rather than a wrapper around one.
 */
package com.selnolin.lensunc.bean.set;

import java.util.List;

/**
 * 可选语言列表。
 */
public class LanguageBean {

    public String msgcode;
    public String msg;
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        // 显示名称和语言代码
        public String name;
        public String code;
        // 本地选中状态
        public boolean checked;

        /**
         * The no-argument form leaves name and code null.
         */
        public DataBean() {
        }

        /**
         * Builds an entry without a response, e.g. new DataBean(name, code); checked still starts
         * false.
         */
        public DataBean(String name, String code) {
            this.name = name;
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
