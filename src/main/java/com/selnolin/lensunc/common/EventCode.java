/*
 * Integer codes for app events, each value distinct. EVENT_CHECK_TOKEN is 8 and
 * EVENT_CLEAR_DRAW_FRAGMENT is 7, so the declaration order does not follow the numbers.
 */
package com.selnolin.lensunc.common;

public final class EventCode {
    public static final int UPDATE_INFO = 0;
    public static final int EVENT_TO_HOME = 1;
    public static final int EVENT_TO_GALLERY = 2;
    public static final int EVENT_TO_CUSTOM = 3;
    public static final int EVENT_TO_CART = 4;
    public static final int EVENT_TO_ME = 5;
    public static final int EVENT_TOKEN_INVALID = 6;
    public static final int EVENT_CHECK_TOKEN = 8;
    public static final int EVENT_CLEAR_DRAW_FRAGMENT = 7;
}
