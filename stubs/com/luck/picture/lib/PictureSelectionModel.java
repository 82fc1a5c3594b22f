/* Stand-in for PictureSelector 2.x (com.luck.picture.lib, not served by the registry): only the members this project calls, written for it. */
package com.luck.picture.lib;

import com.luck.picture.libb.config.PictureSelectionConfig;

/** The fluent settings; the same as the project's libb model. */
public class PictureSelectionModel extends com.luck.picture.libb.PictureSelectionModel {

    public PictureSelectionModel(com.luck.picture.libb.PictureSelector selector, int mimeType, boolean camera,
                                 PictureSelectionConfig config) {
        super(selector, mimeType, camera, config);
    }
}
