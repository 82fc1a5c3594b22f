/*
 * Holds two strings for a code and a sheet, both null until assigned.
 */
package com.selnolin.lensuncustomizpro.bean;

public class QrcodeCutInfo {
    //二维码对应的uid
    public String machine_sheet_code_id;
    //磨具型号
    public String sheet_name;
}
