/* Stand-in for the colour-picker library com.skydoves.colorpickerview as this project's modified copy uses it (the served 2.2.4 AAR lacks those members): only the members this project calls, written for it. */
package com.skydoves.colorpickerview.flag;

/** When the flag above the selector is visible. */
public enum FlagMode {
    /** always shown */
    ALWAYS,
    /** shown when the finger is lifted, hidden while touching */
    LAST,
    /** faded in on touch down, faded out on touch up */
    FADE
}
