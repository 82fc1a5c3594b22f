/* Stand-in for PictureSelector 2.x (com.luck.picture.lib, not served by the registry): only the members this project calls, written for it. */
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    public static final int CHOOSE_REQUEST = 188;
    public static final int REQUEST_CAMERA = 909;
    public static final String EXTRA_RESULT_SELECTION = com.luck.picture.libb.PictureSelector.EXTRA_RESULT_SELECTION;
    public static final String EXTRA_SELECT_LIST = "selectList";
}
