/*
 * Gives typed access to the three Buttons of the activity_xiugaitouxing layout under a
 * RelativeLayout root. Either inflate overload builds the tree and passes its root to bind. bind
 * finds each button by id and hands them to the private constructor, or throws naming the first
 * one that is absent. Click handling is attached by the caller to these fields. The binding only
 * stores them.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;

public final class ActivityXiugaitouxingBinding implements ViewBinding {
  /**
   * Root given to bind, exposed through getRoot as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btPaizhao;

  @NonNull
  public final Button btQuxiao;

  @NonNull
  public final Button btXuanzhephtope;

  /**
   * The three Button parameters share a type, so their order alone decides which field each one
   * lands in.
   */
  private ActivityXiugaitouxingBinding(@NonNull RelativeLayout rootView, @NonNull Button btPaizhao,
      @NonNull Button btQuxiao, @NonNull Button btXuanzhephtope) {
    this.rootView = rootView;
    this.btPaizhao = btPaizhao;
    this.btQuxiao = btQuxiao;
    this.btXuanzhephtope = btXuanzhephtope;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityXiugaitouxingBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload that creates a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityXiugaitouxingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root. Attaching to the parent is
    // done by hand below when requested.
    View root = inflater.inflate(R.layout.activity_xiugaitouxing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityXiugaitouxingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // bt_paizhao, bt_quxiao and bt_xuanzhephtope are checked in that order. With the last two
    // missing, the exception names bt_quxiao.
    missingId: {
      id = R.id.bt_paizhao;
      Button btPaizhao = ViewBindings.findChildViewById(rootView, id);
      if (btPaizhao == null) {
        break missingId;
      }

      id = R.id.bt_quxiao;
      Button btQuxiao = ViewBindings.findChildViewById(rootView, id);
      if (btQuxiao == null) {
        break missingId;
      }

      id = R.id.bt_xuanzhephtope;
      Button btXuanzhephtope = ViewBindings.findChildViewById(rootView, id);
      if (btXuanzhephtope == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root; any other type throws ClassCastException.
      return new ActivityXiugaitouxingBinding((RelativeLayout) rootView, btPaizhao, btQuxiao,
          btXuanzhephtope);
    }
    // Reports the first id not found by its resource name rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
