/*
 * Holds an envelope whose data carries two int switch values, auto-cut and camera, each 0 until
 * set.
 */
package com.selnolin.lensuncustomizpro.bean;

public class MachineInfoBean {

    public DataDTO data;
    public String msg;
    public String msgcode;

    public static class DataDTO {
        public int auto_cut_switch;
        public int camera_switch;
    }

}
