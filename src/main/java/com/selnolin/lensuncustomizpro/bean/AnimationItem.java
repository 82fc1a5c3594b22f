/*
 * Immutable pair of a display name and a layoutAnimation resource id, both fixed in the
 * constructor and read only through getters.
 */
package com.selnolin.lensuncustomizpro.bean;

/**
 * 列表进场动画：名称 + layoutAnimation 资源 id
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
