/* Stand-in for XXPermissions (com.hjq.permissions, not served by the registry): only the members this project calls, written for it. */
package com.hjq.permissions;

import java.util.List;

/** Result of a permission request. */
public interface OnPermissionCallback {

    /**
     * @param permissions the granted ones
     * @param all         true when every requested permission is granted
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * @param permissions the denied ones
     * @param never       true when the system will not ask again (only the settings page helps)
     */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
