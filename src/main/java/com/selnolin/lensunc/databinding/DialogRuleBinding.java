/*
 * Binds the dialog_rule layout, a LinearLayout holding four TextViews (btnSure, tvCancle,
 * tvContent, tvTitle), to final public fields. The single-argument inflate delegates to the
 * three-argument form with no parent. That form inflates the layout, optionally attaches it, and
 * passes the root to bind. bind resolves each child by ID and either returns the binding or throws
 * on the first missing view.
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
 * 根据 {@code dialog_rule.xml} 自动生成的视图绑定类。
 */
public final class DialogRuleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSure;

  @NonNull
  public final TextView tvCancle;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  private DialogRuleBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSure,
      @NonNull TextView tvCancle, @NonNull TextView tvContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSure = btnSure;
    this.tvCancle = tvCancle;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRuleBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false yields a detached root whose XML layout parameters
    // have not been applied to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_rule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRuleBinding bind(@NonNull View rootView) {
    int id;
    // IDs are tried as btn_sure, tv_cancle, tv_content, tv_title. If tv_content is missing, id
    // still holds that ID when the break jumps past the return. The thrown message therefore names
    // tv_content, and tv_title goes unchecked.
    missingId: {
      id = R.id.btn_sure;
      TextView btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.tv_cancle;
      TextView tvCancle = ViewBindings.findChildViewById(rootView, id);
      if (tvCancle == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The view passed to bind is stored as the root without copying, and it must be a
      // LinearLayout or the cast throws.
      return new DialogRuleBinding((LinearLayout) rootView, btnSure, tvCancle, tvContent, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
