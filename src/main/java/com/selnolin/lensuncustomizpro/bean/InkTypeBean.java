/*
 * Pairs an ink type code with a display name, both set by the constructor.
 */
package com.selnolin.lensuncustomizpro.bean;

public class InkTypeBean {

    //亮光
    public String type;//glossy
    public String name;

    public InkTypeBean(String type, String name) {
        this.type = type;
        this.name = name;
    }

}
