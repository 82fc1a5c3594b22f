/*
 * Gives typed access to the views of the ai_task_item_child_layout resource, so callers read
 * fields instead of repeating id lookups. Callers either call inflate, which builds the tree and
 * passes it straight to bind, or call bind on a tree they already hold. bind resolves each child
 * by id in a fixed order, stops at the first one that is absent and throws with its resource name,
 * so a returned binding has every field set. The binding stores view references only and keeps no
 * other state.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.lensunc.R;

public final class AiTaskItemChildLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox aiTaskItemChildCb;

  @NonNull
  public final TextView aiTaskItemChildContentTv;

  @NonNull
  public final RoundedImageView aiTaskItemChildIv;

  @NonNull
  public final TextView aiTaskItemChildTimeTv;

  @NonNull
  public final TextView aiTaskItemChildTitleTv;

  @NonNull
  public final TextView aiTaskItemChildTypeTv;

  @NonNull
  public final ImageView ivType;

  /**
   * Not looked up by id: bind fills it with the root view itself, so this field and getRoot refer
   * to the same LinearLayout object.
   */
  @NonNull
  public final LinearLayout layout_2;

  private AiTaskItemChildLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox aiTaskItemChildCb, @NonNull TextView aiTaskItemChildContentTv,
      @NonNull RoundedImageView aiTaskItemChildIv, @NonNull TextView aiTaskItemChildTimeTv,
      @NonNull TextView aiTaskItemChildTitleTv, @NonNull TextView aiTaskItemChildTypeTv,
      @NonNull ImageView ivType, @NonNull LinearLayout layout2) {
    this.rootView = rootView;
    this.aiTaskItemChildCb = aiTaskItemChildCb;
    this.aiTaskItemChildContentTv = aiTaskItemChildContentTv;
    this.aiTaskItemChildIv = aiTaskItemChildIv;
    this.aiTaskItemChildTimeTv = aiTaskItemChildTimeTv;
    this.aiTaskItemChildTitleTv = aiTaskItemChildTitleTv;
    this.aiTaskItemChildTypeTv = aiTaskItemChildTypeTv;
    this.ivType = ivType;
    this.layout_2 = layout2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiTaskItemChildLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the new root comes back detached from any
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiTaskItemChildLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the returned View is the layout's own root, not the
    // parent; attaching is done afterwards with addView, and attachToParent true with a null
    // parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.ai_task_item_child_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiTaskItemChildLayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break the code below the block still
    // knows which view was not found.
    int id;
    // Any null lookup breaks out of this labeled block; reaching its end means all seven children
    // were found, and the method returns from inside it.
    missingId: {
      id = R.id.aiTaskItemChildCb;
      CheckBox aiTaskItemChildCb = ViewBindings.findChildViewById(rootView, id);
      if (aiTaskItemChildCb == null) {
        break missingId;
      }

      id = R.id.aiTaskItemChildContentTv;
      TextView aiTaskItemChildContentTv = ViewBindings.findChildViewById(rootView, id);
      if (aiTaskItemChildContentTv == null) {
        break missingId;
      }

      id = R.id.aiTaskItemChildIv;
      RoundedImageView aiTaskItemChildIv = ViewBindings.findChildViewById(rootView, id);
      if (aiTaskItemChildIv == null) {
        break missingId;
      }

      id = R.id.aiTaskItemChildTimeTv;
      TextView aiTaskItemChildTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (aiTaskItemChildTimeTv == null) {
        break missingId;
      }

      id = R.id.aiTaskItemChildTitleTv;
      TextView aiTaskItemChildTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (aiTaskItemChildTitleTv == null) {
        break missingId;
      }

      id = R.id.aiTaskItemChildTypeTv;
      TextView aiTaskItemChildTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (aiTaskItemChildTypeTv == null) {
        break missingId;
      }

      id = R.id.iv_type;
      ImageView ivType = ViewBindings.findChildViewById(rootView, id);
      if (ivType == null) {
        break missingId;
      }

      // The root itself is cast, so a root that is not a LinearLayout throws ClassCastException
      // here, before the constructor runs.
      LinearLayout layout2 = (LinearLayout) rootView;

      return new AiTaskItemChildLayoutBinding((LinearLayout) rootView, aiTaskItemChildCb,
          aiTaskItemChildContentTv, aiTaskItemChildIv, aiTaskItemChildTimeTv, aiTaskItemChildTitleTv,
          aiTaskItemChildTypeTv, ivType, layout2);
    }
    // Example: if only iv_type is absent, the first six lookups pass, id is left as R.id.iv_type,
    // and the message ends with that id's resource name, of the form package:id/iv_type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
