/*
 * Gives typed access to the activity_picture_works layout: a SmartRefreshLayout, a ClassicsHeader,
 * a ClassicsFooter and a RecyclerView held under a RelativeLayout root. The inflate overloads
 * create the tree and route its root into bind. bind resolves each of the four children by id and
 * fails fast on the first one that is absent. The resulting object only holds references. Refresh
 * behaviour, the adapter and the list data are all set up by whoever uses these fields.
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

public final class ActivityPictureWorksBinding implements ViewBinding {
  /**
   * Same object that bind received, kept as the RelativeLayout that getRoot returns.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ClassicsFooter footer;

  @NonNull
  public final ClassicsHeader header;

  @NonNull
  public final RecyclerView pictureWorks;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  private ActivityPictureWorksBinding(@NonNull RelativeLayout rootView,
      @NonNull ClassicsFooter footer, @NonNull ClassicsHeader header,
      @NonNull RecyclerView pictureWorks, @NonNull SmartRefreshLayout smartRefresh) {
    this.rootView = rootView;
    this.footer = footer;
    this.header = header;
    this.pictureWorks = pictureWorks;
    this.smartRefresh = smartRefresh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPictureWorksBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for activity content. The root is created detached and without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPictureWorksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is not handed to the inflater for attaching. It is added by hand below, so the
    // returned root is the layout's root view and not the parent.
    View root = inflater.inflate(R.layout.activity_picture_works, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPictureWorksBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // All four children are required. With header missing, footer is found first and then the
    // block exits, so the exception names header.
    missingId: {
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

      id = R.id.picture_works;
      RecyclerView pictureWorks = ViewBindings.findChildViewById(rootView, id);
      if (pictureWorks == null) {
        break missingId;
      }

      id = R.id.smart_refresh;
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      // Reached only when every lookup has returned a view, so no field of the binding is ever
      // null.
      return new ActivityPictureWorksBinding((RelativeLayout) rootView, footer, header,
          pictureWorks, smartRefresh);
    }
    // Converts the id of the first missing view into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
