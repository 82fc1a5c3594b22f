/* Stand-in for PictureSelector 2.x (com.luck.picture.lib, not served by the registry): only the members this project calls, written for it. */
package com.luck.picture.lib.entity;

/** Same record as the project's com.luck.picture.libb.entity.LocalMedia. */
public class LocalMedia extends com.luck.picture.libb.entity.LocalMedia {

    public LocalMedia() {
    }

    public LocalMedia(String path, long duration, boolean isChecked, int position, int num, int mimeType) {
        super(path, duration, isChecked, position, num, mimeType);
    }

    /** A lib copy of a libb record. */
    public static LocalMedia of(com.luck.picture.libb.entity.LocalMedia media) {
        if (media instanceof LocalMedia) {
            return (LocalMedia) media;
        }
        LocalMedia copy = new LocalMedia();
        copy.copyFrom(media);
        return copy;
    }
}
