/*
 * Binds a single-text row from fragment_custom_list_type_item, where the root LinearLayout also
 * serves as rlClass and tv_class is the only child looked up. bind throws if tv_class is missing,
 * so a returned binding always has both references set.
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

public final class FragmentCustomListTypeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object that getRoot returns; bind takes it from the root directly, since the ID
   * lookups search only the root's children.
   */
  @NonNull
  public final LinearLayout rlClass;

  @NonNull
  public final TextView tvClass;

  private FragmentCustomListTypeItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rlClass, @NonNull TextView tvClass) {
    this.rootView = rootView;
    this.rlClass = rlClass;
    this.tvClass = tvClass;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomListTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomListTypeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_custom_list_type_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomListTypeItemBinding bind(@NonNull View rootView) {
    // The root is cast first, so a root that is not a LinearLayout fails with ClassCastException
    // before tv_class is checked.
    LinearLayout rlClass = (LinearLayout) rootView;

    int id = R.id.tv_class;
    TextView tvClass = ViewBindings.findChildViewById(rootView, id);
    // This is the only check here that can fail by ID, so the message always names tv_class, in
    // package:id/entry form.
    if (tvClass == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new FragmentCustomListTypeItemBinding((LinearLayout) rootView, rlClass, tvClass);
  }
}
