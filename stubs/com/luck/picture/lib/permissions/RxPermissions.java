/* Stand-in for PictureSelector 2.x (com.luck.picture.lib, not served by the registry): only the members this project calls, written for it. */
package com.luck.picture.lib.permissions;

import android.content.Context;

/** The same runtime-permission requester as com.tbruyelle.rxpermissions2.RxPermissions. */
public class RxPermissions extends com.tbruyelle.rxpermissions2.RxPermissions {

    public RxPermissions(Context context) {
        super(context);
    }
}
