package com.selnolin.lensuncustomizpro.bean;

import java.util.List;

public class GetGlossyEffectBean {

    //type 0  亮膜   type 1 为无

    public String type;
    /**
     * type is a String, so compare it as text ("0" or "1"), not as a number.
     */
    public List<PrintUvOilSelectBean> data;

}
