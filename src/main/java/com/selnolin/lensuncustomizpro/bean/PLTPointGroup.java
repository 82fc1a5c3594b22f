package com.selnolin.lensuncustomizpro.bean;

import java.io.Serializable;
import java.util.List;

public class PLTPointGroup implements Serializable {

    /**
     * pltPointList is null until assigned; the bounds below start at 0 and are not computed in
     * this class.
     */
    public List<PLTPoint> pltPointList;

    //根据点位算出来的整体的最大Y
    public int maxYLength = 0;
    //根据点位算出来的整体的最大X
    public int maxXLength =0;
    //根据点位算出来的整体的最小X
    public int minX = 0;
    //根据点位算出来的整体的最小Y
    public int minY =0;

    //Group 最大最小值
    public int groupMaxYLength = 0;
    //根据点位算出来的整体的最大X
    public int groupMaxXLength = 0;
    //根据点位算出来的整体的最小X
    public int groupMinX = 0;
    //根据点位算出来的整体的最小Y
    public int groupMinY = 0;

    //根据点位算出来的整体的是不是border
    public boolean isBorder;

    /**
     * scale defaults to 0 until set.
     */
    public float scale;

    public boolean isChecked;

    //是否有重叠点 true 以最小重叠点为基准
    public boolean isRepeatPoint;
    //有重叠点的情况下 会参考此处的分层位移进行下一次位移
    public float xShift, yShift;
    //在小伴士中有序号
    public int index;
}
