/*
 * Binds a small layout with a RelativeLayout root holding one RoundedImageView from the makeramen
 * library. inflate inflates the layout and optionally attaches it, then bind looks up the image by
 * id and either returns a binding or throws a NullPointerException naming the missing id.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.lensunc.R;

/**
 * A view binding class for the layout/layout_img.xml file.
 */
public final class LayoutImgBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RoundedImageView recyclerViewImg;

    private LayoutImgBinding(@NonNull RelativeLayout rootView,
            @NonNull RoundedImageView recyclerViewImg) {
        this.rootView = rootView;
        this.recyclerViewImg = recyclerViewImg;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutImgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutImgBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not forwarded, so the inflater returns this layout's root, which bind
        // needs; attaching is done separately and needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_img, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutImgBinding bind(@NonNull View rootView) {
        int id;
        // Only one lookup here: if recyclerView_img is absent, id still holds its value when the
        // block breaks, and the exception names it.
        missingId: {
            id = R.id.recyclerView_img;
            RoundedImageView recyclerViewImg =
                    (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewImg == null) {
                break missingId;
            }

            // A root that is not a RelativeLayout fails here with ClassCastException, after the
            // child lookup has already succeeded.
            return new LayoutImgBinding((RelativeLayout) rootView, recyclerViewImg);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
