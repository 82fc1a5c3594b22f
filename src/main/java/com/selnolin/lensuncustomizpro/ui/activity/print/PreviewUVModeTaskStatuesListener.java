/*
 * Callback that delivers finished UV preview images, each with its isTrans flag.
 */
package com.selnolin.lensuncustomizpro.ui.activity.print;

import com.selnolin.lensuncustomizpro.bean.ImageIsTransBean;

import java.util.List;

public interface PreviewUVModeTaskStatuesListener {

    void taskResult(List<ImageIsTransBean> tartgetTonalInputPath);
}
