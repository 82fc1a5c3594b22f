package com.selnolin.lensunc.ui.aiexpansion;

/**
 * One entry of the AI expand mode list: freeform or a W:H ratio, with its normal and selected
 * icons.
 */
public class AiExpandionSelectBean {
    public int icon;
    public int iconSelected;
    // "9:16" 等比例，或自由扩图的名称
    public String name;
    public boolean isChecked;

    public AiExpandionSelectBean(int icon, int iconSelected, String name) {
        this.icon = icon;
        this.iconSelected = iconSelected;
        this.name = name;
    }
}
