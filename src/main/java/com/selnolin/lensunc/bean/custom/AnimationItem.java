/*
 * Pairs a name string with an animation resource id; both fields are final and set once in the
 * constructor.
 */
package com.selnolin.lensunc.bean.custom;

/**
 * 列表布局动画：名称和 layoutAnimation 资源 id。
 */
public class AnimationItem {

    private final String name;
    private final int resourceId;

    public AnimationItem(String name, int resourceId) {
        this.name = name;
        this.resourceId = resourceId;
    }

    public String getName() {
        return name;
    }

    public int getResourceId() {
        return resourceId;
    }
}
