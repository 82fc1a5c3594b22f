/*
 * Holds the server base address, read once at class load from a system property with a built-in
 * http default.
 */
package com.selnolin.lensuncustomizpro.common;

/**
 * 说明 ：服务器配置地址
 */
public class HttpIP {
    public static boolean isFormal = true;// 板卡是不是使用正式服的

    public static String HTTP = "http";
    //正式服
    public static String IP = System.getProperty("lensuncustomizpro.server", HTTP+"://app.shop.example/public/api/mobile/");

}
