/*
 * Holds a response whose data object holds one img string. Both classes override toString, so the
 * whole response prints as readable nested text.
 */
package com.selnolin.lensunc.bean;

public class ProductImageBean {

    public String msgcode;
    public String msg;
    public DataBean data;

    @Override
    public String toString() {
        return "ProductImageBean{" +
                "msgcode='" + msgcode + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Declared as an inner, non-static class, so each DataBean instance is bound to an enclosing
     * ProductImageBean instance.
     */
    public class DataBean {

        public String img;

        @Override
        public String toString() {
            return "DataBean{" +
                    "img='" + img + '\'' +
                    '}';
        }
    }
}
