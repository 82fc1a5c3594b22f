/*
 * Holds a server reply of msg and msgcode strings plus data, which pairs used and unused counts
 * for four features, all stored as strings that need parsing before arithmetic.
 */
package com.selnolin.lensuncustomizpro.bean;

public class AIUserNumBean {

    public DataDTO data;
    public String msg;
    public String msgcode;

    public static class DataDTO {
        public String ai_unused_num;
        public String ai_used_num;
        public String fusion_unused_num;
        public String fusion_used_num;
        public String matting_unused_num;
        public String matting_used_num;
        public String quality_unused_num;
        public String quality_used_num;
    }

}
