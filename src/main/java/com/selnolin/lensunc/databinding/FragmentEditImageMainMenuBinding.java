/*
 * Binds the editor's tool menu: a HorizontalScrollView root holding seven TextView buttons for
 * beauty, crop, filter, paint, rotate, stickers and text. inflate builds the tree and delegates to
 * bind, which resolves the buttons in that order, takes the scroll view itself as tools, and only
 * then constructs the binding. A missing button ends bind with an exception naming its ID, so any
 * binding that is returned has every field set.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;

public final class FragmentEditImageMainMenuBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final TextView btnBeauty;

  @NonNull
  public final TextView btnCrop;

  @NonNull
  public final TextView btnFilter;

  @NonNull
  public final TextView btnPaint;

  @NonNull
  public final TextView btnRotate;

  @NonNull
  public final TextView btnStickers;

  @NonNull
  public final TextView btnText;

  /**
   * Refers to the same object as rootView and getRoot, since bind fills both from one cast.
   */
  @NonNull
  public final HorizontalScrollView tools;

  private FragmentEditImageMainMenuBinding(@NonNull HorizontalScrollView rootView,
      @NonNull TextView btnBeauty, @NonNull TextView btnCrop, @NonNull TextView btnFilter,
      @NonNull TextView btnPaint, @NonNull TextView btnRotate, @NonNull TextView btnStickers,
      @NonNull TextView btnText, @NonNull HorizontalScrollView tools) {
    this.rootView = rootView;
    this.btnBeauty = btnBeauty;
    this.btnCrop = btnCrop;
    this.btnFilter = btnFilter;
    this.btnPaint = btnPaint;
    this.btnRotate = btnRotate;
    this.btnStickers = btnStickers;
    this.btnText = btnText;
    this.tools = tools;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditImageMainMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditImageMainMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the menu root rather than the parent, while the parent
    // still provides layout params. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_edit_image_main_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditImageMainMenuBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be reported by name.
    int id;
    // Each lookup breaks here on null, and the buttons are checked in declaration order. If
    // btn_crop and btn_text were both absent, only btn_crop would be reported.
    missingId: {
      id = R.id.btn_beauty;
      TextView btnBeauty = ViewBindings.findChildViewById(rootView, id);
      if (btnBeauty == null) {
        break missingId;
      }

      id = R.id.btn_crop;
      TextView btnCrop = ViewBindings.findChildViewById(rootView, id);
      if (btnCrop == null) {
        break missingId;
      }

      id = R.id.btn_filter;
      TextView btnFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnFilter == null) {
        break missingId;
      }

      id = R.id.btn_paint;
      TextView btnPaint = ViewBindings.findChildViewById(rootView, id);
      if (btnPaint == null) {
        break missingId;
      }

      id = R.id.btn_rotate;
      TextView btnRotate = ViewBindings.findChildViewById(rootView, id);
      if (btnRotate == null) {
        break missingId;
      }

      id = R.id.btn_stickers;
      TextView btnStickers = ViewBindings.findChildViewById(rootView, id);
      if (btnStickers == null) {
        break missingId;
      }

      id = R.id.btn_text;
      TextView btnText = ViewBindings.findChildViewById(rootView, id);
      if (btnText == null) {
        break missingId;
      }

      // The root is not looked up: findChildViewById searches only descendants, so the scroll view
      // is taken by casting. The cast throws ClassCastException if the root is another type.
      HorizontalScrollView tools = (HorizontalScrollView) rootView;

      return new FragmentEditImageMainMenuBinding((HorizontalScrollView) rootView, btnBeauty,
          btnCrop, btnFilter, btnPaint, btnRotate, btnStickers, btnText, tools);
    }
    // Converts the failed integer ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
