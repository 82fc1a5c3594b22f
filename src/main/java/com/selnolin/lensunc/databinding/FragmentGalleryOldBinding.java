/*
 * Exposes the views of the fragment_gallery_old layout as typed fields: a RelativeLayout root and
 * seven required descendants, including header and footer views from the SmartRefresh library and
 * a TRecyclerView. The inflate overloads produce the tree and pass it to bind. bind fetches each
 * descendant by id in declaration order and leaves a labelled block on the first null, so only a
 * full set reaches the constructor. Binding therefore either yields a holder whose fields are all
 * non-null or throws, naming one missing id.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.ui.views.TRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public final class FragmentGalleryOldBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottom;

  @NonNull
  public final ClassicsFooter footer;

  @NonNull
  public final TRecyclerView galleryList;

  @NonNull
  public final ClassicsHeader header;

  @NonNull
  public final RecyclerView recyclerViewGallery;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final TextView tvMyFavorites;

  private FragmentGalleryOldBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottom, @NonNull ClassicsFooter footer,
      @NonNull TRecyclerView galleryList, @NonNull ClassicsHeader header,
      @NonNull RecyclerView recyclerViewGallery, @NonNull SmartRefreshLayout smartRefresh,
      @NonNull TextView tvMyFavorites) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.footer = footer;
    this.galleryList = galleryList;
    this.header = header;
    this.recyclerViewGallery = recyclerViewGallery;
    this.smartRefresh = smartRefresh;
    this.tvMyFavorites = tvMyFavorites;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGalleryOldBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout attributes get no LayoutParams from a container, and the
    // view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGalleryOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; attaching happens on the next step and requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_gallery_old, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGalleryOldBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bottom;
      RelativeLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.footer;
      ClassicsFooter footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.gallery_list;
      // The result of findChildViewById is assigned straight to the declared type, so a view with
      // this id but another class fails with ClassCastException, not the missing-view message.
      TRecyclerView galleryList = ViewBindings.findChildViewById(rootView, id);
      if (galleryList == null) {
        break missingId;
      }

      id = R.id.header;
      ClassicsHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.recyclerView_gallery;
      RecyclerView recyclerViewGallery = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewGallery == null) {
        break missingId;
      }

      id = R.id.smart_refresh;
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      id = R.id.tv_my_favorites;
      TextView tvMyFavorites = ViewBindings.findChildViewById(rootView, id);
      if (tvMyFavorites == null) {
        break missingId;
      }

      // The root cast comes last, so a wrong root type is reported only after every child lookup
      // has succeeded.
      return new FragmentGalleryOldBinding((RelativeLayout) rootView, bottom, footer, galleryList,
          header, recyclerViewGallery, smartRefresh, tvMyFavorites);
    }
    // Only a break reaches here; getResourceName resolves id to a full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
