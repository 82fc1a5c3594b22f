/*
 * Stores an editable point with current integer coordinates and the original coordinates it was
 * created with.
 */
package com.selnolin.lensuncustomizpro.bean;

import java.io.Serializable;

/**
 * PLT 编辑用的点：x/y 为当前（平移、缩放后）坐标，originalX/originalY 为读入时的原始坐标。
 */
public class PLTPoint implements Serializable {

    public int x;
    public int y;

    //原始坐标，平移缩放都以此为基准重新计算
    public int originalX;
    public int originalY;

    /**
     * Both coordinate pairs start equal, so an untransformed point has x == originalX and y ==
     * originalY.
     */
    public PLTPoint(int x, int y) {
        this.x = x;
        this.y = y;
        this.originalX = x;
        this.originalY = y;
    }
}
