/*
 * Binds the item_ai_margr_select layout: an icon image and a CompactTextView inside a LinearLayout
 * root, which is also exposed as llRoot. inflate builds the tree and hands its root to bind. bind
 * looks up the two children and throws with the name of the first one not found.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.ui.views.CompactTextView;

public final class ItemAiMargrSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llRoot;

  /**
   * Typed as CompactTextView, so the element with id tv_content must be that class; otherwise bind
   * throws ClassCastException at the lookup instead of the missing-view error.
   */
  @NonNull
  public final CompactTextView tvContent;

  private ItemAiMargrSelectBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon,
      @NonNull LinearLayout llRoot, @NonNull CompactTextView tvContent) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.llRoot = llRoot;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiMargrSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiMargrSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached; when attachToParent is true, the root is then added to a parent
    // that must not be null, and bind still receives the root.
    View root = inflater.inflate(R.layout.item_ai_margr_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiMargrSelectBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // Leaving this block early skips the constructor, with id set to R.id.iv_icon or
    // R.id.tv_content, whichever lookup returned null first.
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // Cast rather than looked up, because findChildViewById only searches below the root.
      LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.tv_content;
      CompactTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      return new ItemAiMargrSelectBinding((LinearLayout) rootView, ivIcon, llRoot, tvContent);
    }
    // Turns that id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
