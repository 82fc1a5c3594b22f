package com.selnolin.lensunc.event;

/**
 * DIY 底部按钮切换事件，pos 为选中的按钮类型（-1 显示缩略图栏）。
 */
public class ChangeDIYButtonEvent {

    public int pos;

    public ChangeDIYButtonEvent(int pos) {
        this.pos = pos;
    }
}
