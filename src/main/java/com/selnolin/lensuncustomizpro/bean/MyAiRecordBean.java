/*
 * Holds the AI usage record list: data wraps ListDTO entries, each with a creation time and a
 * times value, both strings.
 */
package com.selnolin.lensuncustomizpro.bean;

import java.util.List;

/**
 * AI 次数使用记录（user/user_num_record）
 */
public class MyAiRecordBean {

    /**
     * The top-level fields are public with no accessors. The entry fields are private and reached
     * through getters and setters.
     */
    public String msgcode;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public List<ListDTO> list;

        public static class ListDTO {

            private String create_time;
            private String times;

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
        }
    }
}
