/* Stand-in for PictureSelector 2.x (com.luck.picture.lib, not served by the registry): only the members this project calls, written for it. */
package com.luck.picture.lib.entity;

import java.util.ArrayList;
import java.util.List;

/** An event sent through RxBus: a code plus the media and position it concerns. */
public class EventEntity {
    public int what;
    public int position;
    public List<LocalMedia> medias = new ArrayList<>();

    public EventEntity() {
    }

    public EventEntity(int what) {
        this.what = what;
    }

    public EventEntity(int what, List<LocalMedia> medias) {
        this.what = what;
        this.medias = medias;
    }

    public EventEntity(int what, List<LocalMedia> medias, int position) {
        this.what = what;
        this.medias = medias;
        this.position = position;
    }
}
