/*
 * Holds a result payload: a model string, usage counts for generated images, output tokens and
 * total tokens, and a list of entries that each hold a url and a size string.
 */
package com.selnolin.lensunc.bean;

import java.util.List;

public class AiCommandResultJsonBean {

    public String model;
    public UsageDTO usage;
    public List<DataDTO> data;

    public static class UsageDTO {

        public int generated_images;
        public int output_tokens;
        public int total_tokens;
    }

    public static class DataDTO {

        public String url;
        public String size;
    }
}
