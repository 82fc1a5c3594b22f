/*
 * Carries one tab index fixed at construction. toString renders an index of 2 as
 * MainEvent{index=2}.
 */
package com.selnolin.lensunc.event;

/**
 * 首页切换 tab 的事件，index 为要选中的页面。
 */
public class MainEvent {

    private int index;

    public MainEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public String toString() {
        return "MainEvent{index=" + index + '}';
    }
}
