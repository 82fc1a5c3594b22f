/*
 * Binds the picture files layout: a LinearLayout root with a SmartRefreshLayout, a ClassicsHeader,
 * a ClassicsFooter and a RecyclerView at picture_files. inflate inflates
 * R.layout.activity_picture_files without attaching, optionally adds it to the parent, and hands
 * it to bind. bind resolves the four children in order and throws on the first one that is absent.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public final class ActivityPictureFilesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ClassicsFooter footer;

  @NonNull
  public final ClassicsHeader header;

  @NonNull
  public final RecyclerView pictureFiles;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  /**
   * Only bind calls this, so each field holds a view found under the layout root.
   */
  private ActivityPictureFilesBinding(@NonNull LinearLayout rootView,
      @NonNull ClassicsFooter footer, @NonNull ClassicsHeader header,
      @NonNull RecyclerView pictureFiles, @NonNull SmartRefreshLayout smartRefresh) {
    this.rootView = rootView;
    this.footer = footer;
    this.header = header;
    this.pictureFiles = pictureFiles;
    this.smartRefresh = smartRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPictureFilesBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with a null parent; nothing is added to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPictureFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_picture_files, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and a null parent then throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPictureFilesBinding bind(@NonNull View rootView) {
    // A missing view breaks out with id holding that view's ID.
    int id;
    missingId: {
      // footer is checked first, so it is the ID named when several of the four are missing.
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

      id = R.id.picture_files;
      // A view at picture_files that is not a RecyclerView throws ClassCastException at this
      // assignment instead of the missing-view error.
      RecyclerView pictureFiles = ViewBindings.findChildViewById(rootView, id);
      if (pictureFiles == null) {
        break missingId;
      }

      id = R.id.smart_refresh;
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      // The root is cast to LinearLayout last, so a different root type fails here even though
      // every child was found.
      return new ActivityPictureFilesBinding((LinearLayout) rootView, footer, header, pictureFiles,
          smartRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
