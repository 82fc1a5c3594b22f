/*
 * Binds the activity_ai_expansion layout into a holder for one FrameLayout container and two
 * TextViews under a LinearLayout root. inflate builds the view tree and hands it to bind. bind
 * finds each required child in a fixed order, stops at the first one that is missing, and reports
 * that view's resource name in a NullPointerException.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;

public final class ActivityAiExpansionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flFragmentLayout;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvNumber2;

  private ActivityAiExpansionBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flFragmentLayout, @NonNull TextView tvNumber,
      @NonNull TextView tvNumber2) {
    this.rootView = rootView;
    this.flFragmentLayout = flFragmentLayout;
    this.tvNumber = tvNumber;
    this.tvNumber2 = tvNumber2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiExpansionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes are not resolved against any container, and
    // the caller must place getRoot() in a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiExpansionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ai_expansion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiExpansionBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the constructor. id still
    // holds the id that failed, so the thrown message names exactly that view.
    missingId: {
      id = R.id.fl_fragment_layout;
      FrameLayout flFragmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (flFragmentLayout == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.tv_number2;
      TextView tvNumber2 = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber2 == null) {
        break missingId;
      }

      return new ActivityAiExpansionBinding((LinearLayout) rootView, flFragmentLayout, tvNumber,
          tvNumber2);
    }
    // getResourceName returns the full "package:id/name" form, so a missing tv_number2 yields a
    // message ending in ":id/tv_number2".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
