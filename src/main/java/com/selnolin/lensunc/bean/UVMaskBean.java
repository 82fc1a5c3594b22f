/*
 * Holds a response whose data list carries mask entries. Each entry has an id, two image strings,
 * an int width and height, and three int flags: is_space, is_clear and is_align.
 */
package com.selnolin.lensunc.bean;

import java.util.List;

public class UVMaskBean {

    public String msgcode;
    public String msg;
    public DataDTO data;

    public static class DataDTO {

        public List<ListDTO> list;

        public static class ListDTO {
            public String id;
            public String mask_img;
            public String mask_box_img;
            public int width;
            public int height;
            public int is_space;
            public int is_clear;
            public int is_align;
        }
    }
}
