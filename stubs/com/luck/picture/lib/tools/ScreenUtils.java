/* Stand-in for PictureSelector 2.x (com.luck.picture.lib, not served by the registry): only the members this project calls, written for it. */
package com.luck.picture.lib.tools;

/** Same computations as the project's com.luck.picture.libb.tools.ScreenUtils. */
public class ScreenUtils extends com.luck.picture.libb.tools.ScreenUtils {
}
