package com.selnolin.lensuncustomizpro.bean;

/**
 * WhiteInkNum	string
 * PrintColorMode	string
 * 选色模式
 * 0彩色打印、1黑白打印
 * featherData	string
 * 羽化数据
 * PrintSpeed	string
 * 打印速度
 * 0为依次打印、1为双向打印
 */
public class PrintUPResultBean {
    public String content;
    public String type;
    /**
     * code is an Object, so check its runtime type before casting; dataContentDTO is null until
     * assigned.
     */
    public Object code;
    public DataContentDTO dataContentDTO;

    public static class DataContentDTO {
        public String featherData;
        public String printColorMode;
        public String printSpeed;
        public String whiteInkNum;
    }

}
