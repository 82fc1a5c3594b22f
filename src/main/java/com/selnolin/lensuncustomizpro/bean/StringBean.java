package com.selnolin.lensuncustomizpro.bean;

public class StringBean {


    /**
     * msgcode : 200
     * msg : 返回示例，仅用于apifox
     * data : json格式内容
     */

    public String msgcode;
    public String msg;
    /**
     * data is raw JSON text, as the sample says; parse it separately.
     */
    public String data;
}
