/* Stand-in for PictureSelector 2.x (com.luck.picture.lib, not served by the registry): only the members this project calls, written for it. */
package com.luck.picture.lib.observable;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/** Holds the list handed to the preview screen (too large for an Intent). */
public class ImagesObservable {

    private static ImagesObservable instance;
    private List<LocalMedia> medias = new ArrayList<>();

    public static synchronized ImagesObservable getInstance() {
        if (instance == null) {
            instance = new ImagesObservable();
        }
        return instance;
    }

    public void saveLocalMedia(List<LocalMedia> list) {
        medias = list == null ? new ArrayList<LocalMedia>() : list;
    }

    public List<LocalMedia> readLocalMedias() {
        return medias;
    }
}
