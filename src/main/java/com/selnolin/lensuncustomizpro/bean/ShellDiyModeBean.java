/*
 * Holds an envelope whose data wraps a list of mode entries with names, an image and an isChecked
 * flag.
 */
package com.selnolin.lensuncustomizpro.bean;

import java.util.List;

public class ShellDiyModeBean {

    public DataDTO data;
    public String msg;
    public String msgcode;

    public static class DataDTO {
        public List<ListDTO> list;

        public static class ListDTO {
            public String command_name;
            public String img;
            public String lensun_mode_name;
            /**
             * Stored as a string, so a plain string comparison puts "10" before "9" unless the
             * value is parsed first.
             */
            public String list_order;
            public String name;
            public String mode_name;
            public boolean isChecked;
        }
    }
}
