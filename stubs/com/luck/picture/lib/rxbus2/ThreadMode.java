/* Stand-in for PictureSelector 2.x (com.luck.picture.lib, not served by the registry): only the members this project calls, written for it. */
package com.luck.picture.lib.rxbus2;

public enum ThreadMode {
    /** The poster's thread. */
    CURRENT_THREAD,
    /** The main thread. */
    MAIN,
    /** A background thread. */
    NEW_THREAD
}
