/*
 * Wraps an inflated bottom-bar layout whose root is a RelativeLayout and exposes fifteen of its
 * child views, plus the root under a second name, as final fields. Both inflate overloads route
 * through bind, which looks up each child by id once and hands all of them to the private
 * constructor, so callers never call findViewById themselves. A binding exists only if every
 * lookup succeeded; the first absent id aborts bind with a NullPointerException naming that id.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;

/**
 * A view binding class for the layout/layout_bottom.xml file.
 */
public final class LayoutBottomBinding implements ViewBinding {
    /**
     * Same object as llBottom; this is what getRoot returns.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Not looked up: bind assigns the root view itself here, so this is never a descendant of the
     * root.
     */
    @NonNull
    public final RelativeLayout llBottom;

    /**
     * llFirst, llFour, llMe, llThree and llTwo, with the matching iv and tv fields below, are all
     * required, and bind fails if any one of their ids is absent from the inflated tree.
     */
    @NonNull
    public final RelativeLayout llFirst;

    @NonNull
    public final RelativeLayout llFour;

    @NonNull
    public final RelativeLayout llMe;

    @NonNull
    public final RelativeLayout llThree;

    @NonNull
    public final RelativeLayout llTwo;

    @NonNull
    public final ImageView ivFirst;

    @NonNull
    public final ImageView ivFour;

    @NonNull
    public final ImageView ivMe;

    @NonNull
    public final ImageView ivThree;

    @NonNull
    public final ImageView ivTwo;

    @NonNull
    public final TextView tvFirst;

    @NonNull
    public final TextView tvFour;

    @NonNull
    public final TextView tvMe;

    @NonNull
    public final TextView tvThree;

    @NonNull
    public final TextView tvTwo;

    /**
     * Parameters are in alphabetical order, not field order, and bind passes them positionally, so
     * swapping two arguments of the same type would compile and silently bind the wrong view to a
     * field.
     */
    private LayoutBottomBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivFirst,
            @NonNull ImageView ivFour, @NonNull ImageView ivMe, @NonNull ImageView ivThree,
            @NonNull ImageView ivTwo, @NonNull RelativeLayout llBottom,
            @NonNull RelativeLayout llFirst, @NonNull RelativeLayout llFour,
            @NonNull RelativeLayout llMe, @NonNull RelativeLayout llThree,
            @NonNull RelativeLayout llTwo, @NonNull TextView tvFirst, @NonNull TextView tvFour,
            @NonNull TextView tvMe, @NonNull TextView tvThree, @NonNull TextView tvTwo) {
        this.rootView = rootView;
        this.llBottom = llBottom;
        this.llFirst = llFirst;
        this.llFour = llFour;
        this.llMe = llMe;
        this.llThree = llThree;
        this.llTwo = llTwo;
        this.ivFirst = ivFirst;
        this.ivFour = ivFour;
        this.ivMe = ivMe;
        this.ivThree = ivThree;
        this.ivTwo = ivTwo;
        this.tvFirst = tvFirst;
        this.tvFour = tvFour;
        this.tvMe = tvMe;
        this.tvThree = tvThree;
        this.tvTwo = tvTwo;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the view bind received, cast to RelativeLayout; the same instance is also
        // llBottom.
        return rootView;
    }

    @NonNull
    public static LayoutBottomBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_* attributes have no parent to build LayoutParams
        // from, and the result is left detached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against parent so LayoutParams are built for it, but always with attach set to
     * false so the inflater returns this layout's own root rather than parent; that root is then
     * added by hand. When attachToParent is true, parent must be non-null or the addView call
     * throws.
     */
    @NonNull
    public static LayoutBottomBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_bottom, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutBottomBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block gives each failed lookup one exit: break skips the constructor call
        // and falls through to the throw below. id is reassigned before each lookup, so after a
        // break it still holds the id that was missing. For example, if ivFirst is found but
        // iv_four is absent, id equals R.id.iv_four when the block exits and the exception names
        // it.
        missingId: {
            id = R.id.iv_first;
            ImageView ivFirst = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivFirst == null) {
                break missingId;
            }

            id = R.id.iv_four;
            ImageView ivFour = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivFour == null) {
                break missingId;
            }

            id = R.id.iv_me;
            ImageView ivMe = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivMe == null) {
                break missingId;
            }

            id = R.id.iv_three;
            ImageView ivThree = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivThree == null) {
                break missingId;
            }

            id = R.id.iv_two;
            ImageView ivTwo = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivTwo == null) {
                break missingId;
            }

            // The root itself fills llBottom by a cast rather than a lookup, so this step cannot
            // break; a root that is not a RelativeLayout throws ClassCastException here instead.
            RelativeLayout llBottom = (RelativeLayout) rootView;

            id = R.id.ll_first;
            RelativeLayout llFirst = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (llFirst == null) {
                break missingId;
            }

            id = R.id.ll_four;
            RelativeLayout llFour = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (llFour == null) {
                break missingId;
            }

            id = R.id.ll_me;
            RelativeLayout llMe = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (llMe == null) {
                break missingId;
            }

            id = R.id.ll_three;
            RelativeLayout llThree = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (llThree == null) {
                break missingId;
            }

            id = R.id.ll_two;
            RelativeLayout llTwo = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (llTwo == null) {
                break missingId;
            }

            id = R.id.tv_first;
            TextView tvFirst = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvFirst == null) {
                break missingId;
            }

            id = R.id.tv_four;
            TextView tvFour = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvFour == null) {
                break missingId;
            }

            id = R.id.tv_me;
            TextView tvMe = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvMe == null) {
                break missingId;
            }

            id = R.id.tv_three;
            TextView tvThree = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvThree == null) {
                break missingId;
            }

            id = R.id.tv_two;
            TextView tvTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTwo == null) {
                break missingId;
            }

            return new LayoutBottomBinding((RelativeLayout) rootView, ivFirst, ivFour, ivMe,
                    ivThree, ivTwo, llBottom, llFirst, llFour, llMe, llThree, llTwo, tvFirst,
                    tvFour, tvMe, tvThree, tvTwo);
        }
        // Reached only by a break; converts the numeric id to its resource name so the message
        // identifies which view was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
