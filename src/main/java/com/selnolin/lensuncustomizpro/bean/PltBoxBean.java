/*
 * Holds an envelope whose data carries two lists: film entries with a name, a color and an
 * isChecked flag that starts false, and box entries with a name, a color, a number string and a
 * list of model names.
 */
package com.selnolin.lensuncustomizpro.bean;

import java.util.List;

public class PltBoxBean {

    public DataDTO data;
    public String msg;
    public String msgcode;

    public static class DataDTO {
        public List<FilmListDTO> film_list;
        public List<ListDTO> list;

        public static class FilmListDTO {
            public String name;
            public String color;
            public boolean isChecked;
        }

        public static class ListDTO {
            public String name;
            public String color;
            public String number;
            public List<String> model;
        }
    }
}
