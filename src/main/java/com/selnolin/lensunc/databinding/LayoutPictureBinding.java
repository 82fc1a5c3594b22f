/*
 * Binds a layout whose RelativeLayout root holds three LinearLayout containers and three
 * TextViews, named for favorites, files and works. bind casts the root into llBottom, then looks
 * up the six children by id and returns the binding only when all are found; otherwise it throws a
 * NullPointerException naming the first missing id. Both inflate overloads finish by calling bind
 * on the inflated root.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;

/**
 * A view binding class for the layout/layout_picture.xml file.
 */
public final class LayoutPictureBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Alias of the root view, not a child of it.
     */
    @NonNull
    public final RelativeLayout llBottom;

    @NonNull
    public final LinearLayout llPictureFavorites;

    @NonNull
    public final LinearLayout llPictureFiles;

    @NonNull
    public final LinearLayout llPictureWorks;

    @NonNull
    public final TextView tvPictureFavorites;

    @NonNull
    public final TextView tvPictureFiles;

    @NonNull
    public final TextView tvPictureWorks;

    /**
     * Three LinearLayout and three TextView parameters sit side by side in the same order as
     * bind's arguments, so swapping two of a kind would compile and bind the wrong views.
     */
    private LayoutPictureBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout llBottom, @NonNull LinearLayout llPictureFavorites,
            @NonNull LinearLayout llPictureFiles, @NonNull LinearLayout llPictureWorks,
            @NonNull TextView tvPictureFavorites, @NonNull TextView tvPictureFiles,
            @NonNull TextView tvPictureWorks) {
        this.rootView = rootView;
        this.llBottom = llBottom;
        this.llPictureFavorites = llPictureFavorites;
        this.llPictureFiles = llPictureFiles;
        this.llPictureWorks = llPictureWorks;
        this.tvPictureFavorites = tvPictureFavorites;
        this.tvPictureFiles = tvPictureFiles;
        this.tvPictureWorks = tvPictureWorks;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPictureBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_* attributes are not turned into LayoutParams, and the
        // view stays detached until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPictureBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is always false here so the inflater returns this layout's root for bind;
        // attaching happens separately and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_picture, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPictureBinding bind(@NonNull View rootView) {
        int id;
        // id holds the id of the most recent lookup, so a break carries the missing id out of the
        // block. If only tv_picture_works is absent, the five earlier lookups succeed and the
        // message names tv_picture_works.
        missingId: {
            RelativeLayout llBottom = (RelativeLayout) rootView;

            id = R.id.ll_picture_favorites;
            LinearLayout llPictureFavorites =
                    (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llPictureFavorites == null) {
                break missingId;
            }

            id = R.id.ll_picture_files;
            LinearLayout llPictureFiles = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llPictureFiles == null) {
                break missingId;
            }

            id = R.id.ll_picture_works;
            LinearLayout llPictureWorks = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llPictureWorks == null) {
                break missingId;
            }

            id = R.id.tv_picture_favorites;
            TextView tvPictureFavorites = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPictureFavorites == null) {
                break missingId;
            }

            id = R.id.tv_picture_files;
            TextView tvPictureFiles = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPictureFiles == null) {
                break missingId;
            }

            id = R.id.tv_picture_works;
            TextView tvPictureWorks = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPictureWorks == null) {
                break missingId;
            }

            return new LayoutPictureBinding((RelativeLayout) rootView, llBottom, llPictureFavorites,
                    llPictureFiles, llPictureWorks, tvPictureFavorites, tvPictureFiles,
                    tvPictureWorks);
        }
        // Reached only by a break; converts the numeric id to its resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
