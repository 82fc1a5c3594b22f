/*
 * Binds the view_color_more_panel layout, whose root is a single TextView. bind does no lookup and
 * stores that same view as both rootView and colorPanelMore.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selnolin.lensunc.R;

public final class ViewColorMorePanelBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView colorPanelMore;

  private ViewColorMorePanelBinding(@NonNull TextView rootView, @NonNull TextView colorPanelMore) {
    this.rootView = rootView;
    this.colorPanelMore = colorPanelMore;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewColorMorePanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewColorMorePanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root must be a TextView. bind casts it directly, and any other root type throws
    // ClassCastException.
    View root = inflater.inflate(R.layout.view_color_more_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewColorMorePanelBinding bind(@NonNull View rootView) {
    // This check makes a null root fail here with the message rootView, instead of producing a
    // binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView colorPanelMore = (TextView) rootView;

    return new ViewColorMorePanelBinding((TextView) rootView, colorPanelMore);
  }
}
