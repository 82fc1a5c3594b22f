/*
 * Holds one picker row: the text PickerScrollView draws and an id string, both fixed at
 * construction.
 */
package com.selnolin.lensunc.ui.views.picker;

import java.io.Serializable;

/**
 * 滚动选择器的一项：显示文字 + id
 */
public class Pickers implements Serializable {

    private String showConetnt;
    private String showId;

    public Pickers(String showConetnt, String showId) {
        this.showConetnt = showConetnt;
        this.showId = showId;
    }

    public String getShowConetnt() {
        return showConetnt;
    }

    public String getShowId() {
        return showId;
    }
}
