package com.selnolin.lensuncustomizpro.bean;

import com.selnolin.lensuncustomizpro.ui.activity.main.MainBActivity;

/**
 * 全局引用：main 指向最近一次 onResume 的首页。
 */
public class Params {

    public static MainBActivity main;
}
