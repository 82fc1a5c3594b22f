/*
 * Binds the activity_choose_picture layout, exposing nine children, among them a CheckBox, a
 * RecyclerView, a FrameLayout and a SmartRefreshLayout from an external refresh library. Both
 * inflate overloads end in bind, which resolves every id in a fixed order and constructs the
 * binding only when all nine are found. The first missing id stops the process with a
 * NullPointerException naming that id, so a returned instance holds no null fields.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class ActivityChoosePictureBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to LinearLayout and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox choosePictureAllCb;

  @NonNull
  public final TextView choosePictureDeleteTv;

  @NonNull
  public final ImageView choosePictureManager;

  /**
   * Found by the id emptyLayout as a FrameLayout; any other element type there makes the
   * assignment in bind throw a ClassCastException.
   */
  @NonNull
  public final FrameLayout emptyLayout;

  @NonNull
  public final LinearLayout llTopLayout;

  @NonNull
  public final TextView nodataTv;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed with the external refresh library's class, so the element with id refreshLayout must be
   * that class or a subclass.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Bound to the id tv_24_delete; the digits carry into the field name as tv24Delete.
   */
  @NonNull
  public final TextView tv24Delete;

  /**
   * Private, reached only from bind after every argument has been found.
   */
  private ActivityChoosePictureBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox choosePictureAllCb, @NonNull TextView choosePictureDeleteTv,
      @NonNull ImageView choosePictureManager, @NonNull FrameLayout emptyLayout,
      @NonNull LinearLayout llTopLayout, @NonNull TextView nodataTv,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull TextView tv24Delete) {
    this.rootView = rootView;
    this.choosePictureAllCb = choosePictureAllCb;
    this.choosePictureDeleteTv = choosePictureDeleteTv;
    this.choosePictureManager = choosePictureManager;
    this.emptyLayout = emptyLayout;
    this.llTopLayout = llTopLayout;
    this.nodataTv = nodataTv;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tv24Delete = tv24Delete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChoosePictureBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving layout params to whoever adds the
    // root later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChoosePictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is done separately by addView, which needs
    // a non-null parent when attachToParent is true, and bind receives the root view, not parent.
    View root = inflater.inflate(R.layout.activity_choose_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChoosePictureBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Any failed lookup breaks out here with id naming it; the return at the block's end is the
    // only success exit.
    missingId: {
      id = R.id.choosePictureAllCb;
      CheckBox choosePictureAllCb = ViewBindings.findChildViewById(rootView, id);
      if (choosePictureAllCb == null) {
        break missingId;
      }

      id = R.id.choosePictureDeleteTv;
      TextView choosePictureDeleteTv = ViewBindings.findChildViewById(rootView, id);
      if (choosePictureDeleteTv == null) {
        break missingId;
      }

      id = R.id.choosePictureManager;
      ImageView choosePictureManager = ViewBindings.findChildViewById(rootView, id);
      if (choosePictureManager == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      FrameLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.ll_top_layout;
      LinearLayout llTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (llTopLayout == null) {
        break missingId;
      }

      id = R.id.nodataTv;
      TextView nodataTv = ViewBindings.findChildViewById(rootView, id);
      if (nodataTv == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_24_delete;
      TextView tv24Delete = ViewBindings.findChildViewById(rootView, id);
      if (tv24Delete == null) {
        break missingId;
      }

      // Runs only after all nine lookups have returned views.
      return new ActivityChoosePictureBinding((LinearLayout) rootView, choosePictureAllCb,
          choosePictureDeleteTv, choosePictureManager, emptyLayout, llTopLayout, nodataTv,
          recyclerView, refreshLayout, tv24Delete);
    }
    // Turns the int id into a readable resource name. If choosePictureManager and tv_24_delete are
    // both absent, choosePictureManager is reported, since it is searched first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
