/* Stand-in for PictureSelector 2.x (com.luck.picture.lib, not served by the registry): only the members this project calls, written for it. */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the system gallery or camera through the project's libb picker and gives the result back
 * as lib LocalMedia.
 */
public final class PictureSelector {

    private final com.luck.picture.libb.PictureSelector delegate;

    private PictureSelector(com.luck.picture.libb.PictureSelector delegate) {
        this.delegate = delegate;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(com.luck.picture.libb.PictureSelector.create(activity));
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(com.luck.picture.libb.PictureSelector.create(fragment));
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(delegate, mimeType, false, PictureSelectionConfig.getCleanInstance());
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(delegate, mimeType, true, PictureSelectionConfig.getCleanInstance());
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        for (com.luck.picture.libb.entity.LocalMedia media : com.luck.picture.libb.PictureSelector.obtainMultipleResult(data)) {
            result.add(LocalMedia.of(media));
        }
        return result;
    }

    public static Intent putIntentResult(List<LocalMedia> data) {
        return new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, new ArrayList<>(data));
    }

    public static void saveSelectorList(Bundle outState, List<LocalMedia> selectedImages) {
        outState.putSerializable(PictureConfig.EXTRA_SELECT_LIST, new ArrayList<>(selectedImages));
    }

    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainSelectorList(Bundle bundle) {
        Serializable s = bundle == null ? null : bundle.getSerializable(PictureConfig.EXTRA_SELECT_LIST);
        // A bundle without the saved list gives an empty list here, while the library returns the
        // stored value cast as it is, which is null when the key is missing.
        return s instanceof List ? (List<LocalMedia>) s : new ArrayList<LocalMedia>();
    }
}
