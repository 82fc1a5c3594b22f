/*
 * Binds one inflated item_model_type layout, with one text view and a LinearLayout root that is
 * also the typed field llTypeBg. The inflate overloads create the layout and pass its root to
 * bind. bind only needs tv_model to be found under the root, and throws a NullPointerException
 * naming tv_model otherwise.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;

/**
 * View binding for layout item_model_type.xml.
 */
@SuppressWarnings("unused")
public final class ItemModelTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llTypeBg;

  @NonNull
  public final TextView tvModel;

  private ItemModelTypeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llTypeBg,
      @NonNull TextView tvModel) {
    this.rootView = rootView;
    this.llTypeBg = llTypeBg;
    this.tvModel = tvModel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemModelTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemModelTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters for root without attaching it. A true attachToParent adds
    // root to parent afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.item_model_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemModelTypeBinding bind(@NonNull View rootView) {
    // A view that is not found breaks out of the block; its ID is then reported.
    int id;
    missingId: {
      // The root doubles as llTypeBg, so no lookup is made for it and both fields hold the same
      // view. No break can happen before id is first assigned on the next line.
      LinearLayout llTypeBg = (LinearLayout) rootView;

      id = R.id.tv_model;
      TextView tvModel = ViewBindings.findChildViewById(rootView, id);
      if (tvModel == null) {
        break missingId;
      }

      return new ItemModelTypeBinding((LinearLayout) rootView, llTypeBg, tvModel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
