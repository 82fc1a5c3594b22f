/* Stand-in for EasyFloat (com.lzf.easyfloat, not served by the registry): only the members this project calls, written for it. */
package com.lzf.easyfloat.enums;

public enum ShowPattern {
    /** Only on the activity that created it. */
    CURRENT_ACTIVITY,
    /** On every activity of the app while it is in the foreground (except the filtered ones). */
    FOREGROUND,
    BACKGROUND,
    ALL_TIME
}
