/*
 * Holds the print-code record list. data wraps ListDTO entries with a code id, a creation time,
 * times and a type, all strings. The top-level fields are public, while the entry fields are
 * private behind accessors.
 */
package com.selnolin.lensuncustomizpro.bean;

import java.util.List;

/**
 * 打印码记录（index/new_print_code_record）
 */
public class MyQrcodeRecordPrintBean {

    public String msgcode;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public List<ListDTO> list;

        public static class ListDTO {

            private String code_id;
            private String create_time;
            private String times;
            private String type;

            public String getCode_id() {
                return code_id;
            }

            public void setCode_id(String code_id) {
                this.code_id = code_id;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getTimes() {
                return times;
            }

            public void setTimes(String times) {
                this.times = times;
            }

            /**
             * The type comes back as a String. Checks against it need equals with a string
             * literal, not an int comparison.
             */
            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
