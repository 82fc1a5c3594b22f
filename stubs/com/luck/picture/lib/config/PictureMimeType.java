/* Stand-in for PictureSelector 2.x (com.luck.picture.lib, not served by the registry): only the members this project calls, written for it. */
package com.luck.picture.lib.config;

/** Same helpers as the project's com.luck.picture.libb.config.PictureMimeType. */
public final class PictureMimeType extends com.luck.picture.libb.config.PictureMimeType {
}
