/*
 * Holds an envelope that wraps a list of category entries, each with an id, two image URLs and a
 * boolean isCheck that starts false.
 */
package com.selnolin.lensuncustomizpro.bean;

import java.util.List;

public class ModelRightCategory {

    public DataDTO data;
    public String msg;
    public String msgcode;

    public static class DataDTO {
        public List<ListDTO> list;

        public static class ListDTO {
            public String id;
            public String blue_img;
            public String white_img;
            public boolean isCheck;
        }
    }
}
