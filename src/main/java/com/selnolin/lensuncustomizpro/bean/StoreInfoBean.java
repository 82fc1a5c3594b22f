/*
 * Holds an envelope whose data describes one store: ids, location, contact details, opening times,
 * an image, country and city. Coordinates are strings and need parsing before use.
 */
package com.selnolin.lensuncustomizpro.bean;

public class StoreInfoBean {

    public String msgcode;
    public String msg;
    public DataDTO data;

    public static class DataDTO {
        public int id;
        public int uid;
        public String lng;
        public String lat;
        public String store_name;
        public String phone;
        public String business_time;
        public String address;
        public String create_time;
        public String week_time;
        public String img;
        public String country;
        public String city;
        /**
         * Starts at -1, so a value that is never assigned reads -1 rather than 0.
         */
        public int is_printer = -1;

    }
}
