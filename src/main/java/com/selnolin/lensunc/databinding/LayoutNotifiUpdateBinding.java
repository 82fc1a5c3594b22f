/*
 * Binds a layout with a LinearLayout root holding an icon, a progress bar and three text views,
 * and exposes each of them as a final field. Both inflate overloads end in bind, which casts the
 * root, looks up the five children in a fixed order and builds the binding only if all are
 * present. The root appears twice, as rootView for getRoot and as activityMain.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;

/**
 * A view binding class for the layout/layout_notifi_update.xml file.
 */
public final class LayoutNotifiUpdateBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Not a lookup result: bind assigns the root view itself here, so this is the same object
     * getRoot returns.
     */
    @NonNull
    public final LinearLayout activityMain;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView textSize;

    @NonNull
    public final TextView textSpeed;

    @NonNull
    public final TextView textView;

    private LayoutNotifiUpdateBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout activityMain, @NonNull ImageView icon,
            @NonNull ProgressBar progressBar, @NonNull TextView textSize,
            @NonNull TextView textSpeed, @NonNull TextView textView) {
        this.rootView = rootView;
        this.activityMain = activityMain;
        this.icon = icon;
        this.progressBar = progressBar;
        this.textSize = textSize;
        this.textSpeed = textSpeed;
        this.textView = textView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutNotifiUpdateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutNotifiUpdateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build LayoutParams for parent
        // while still returning this layout's root; parent must be non-null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.layout_notifi_update, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutNotifiUpdateBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The root cast comes first, inside the labelled block, but never breaks; a root that
            // is not a LinearLayout throws ClassCastException before any child lookup runs.
            LinearLayout activityMain = (LinearLayout) rootView;

            // Lookups run icon, progressBar, textSize, textSpeed, then textView, with id set
            // before each. If textSpeed is absent, the block exits with id equal to R.id.textSpeed
            // and the message names that view, even if textView is missing as well.
            id = R.id.icon;
            ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.textSize;
            TextView textSize = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textSize == null) {
                break missingId;
            }

            id = R.id.textSpeed;
            TextView textSpeed = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textSpeed == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            return new LayoutNotifiUpdateBinding((LinearLayout) rootView, activityMain, icon,
                    progressBar, textSize, textSpeed, textView);
        }
        // Reached only through a break; turns the numeric id into its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
