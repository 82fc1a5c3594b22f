/*
 * Binds the picture favorites layout: a RelativeLayout root with a SmartRefreshLayout, a
 * ClassicsHeader, a ClassicsFooter and a RecyclerView. inflate inflates
 * R.layout.activity_picture_favorites detached, optionally adds it to the parent, and calls bind.
 * bind looks up footer, header, picture_favorites and smart_refresh in that order. Any absent ID
 * makes bind throw rather than return a partial binding.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public final class ActivityPictureFavoritesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ClassicsFooter footer;

  @NonNull
  public final ClassicsHeader header;

  @NonNull
  public final RecyclerView pictureFavorites;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  /**
   * Private. bind supplies the arguments only after all four lookups succeed.
   */
  private ActivityPictureFavoritesBinding(@NonNull RelativeLayout rootView,
      @NonNull ClassicsFooter footer, @NonNull ClassicsHeader header,
      @NonNull RecyclerView pictureFavorites, @NonNull SmartRefreshLayout smartRefresh) {
    this.rootView = rootView;
    this.footer = footer;
    this.header = header;
    this.pictureFavorites = pictureFavorites;
    this.smartRefresh = smartRefresh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPictureFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPictureFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated without attaching, so the returned view is this layout's root. Attaching
    // with a null parent throws at addView below.
    View root = inflater.inflate(R.layout.activity_picture_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPictureFavoritesBinding bind(@NonNull View rootView) {
    // A missing view breaks out with id holding that view's ID.
    int id;
    missingId: {
      // Lookup order decides which ID is reported: if both footer and header are missing, the
      // error names footer.
      id = R.id.footer;
      ClassicsFooter footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.header;
      ClassicsHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.picture_favorites;
      RecyclerView pictureFavorites = ViewBindings.findChildViewById(rootView, id);
      if (pictureFavorites == null) {
        break missingId;
      }

      id = R.id.smart_refresh;
      // Typed as SmartRefreshLayout. Another view type at this ID throws ClassCastException here
      // rather than taking the break.
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout only at this point, so a root of another type fails
      // only after every child was found.
      return new ActivityPictureFavoritesBinding((RelativeLayout) rootView, footer, header,
          pictureFavorites, smartRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
