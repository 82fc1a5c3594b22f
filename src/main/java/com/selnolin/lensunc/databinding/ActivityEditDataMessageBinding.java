/*
 * Inflates the activity_edit_data_message layout, or binds an existing instance, and exposes typed
 * references to views below its LinearLayout root. These are a SmartRefreshLayout with a
 * ClassicsHeader and a ClassicsFooter, a RecyclerView, an EditTextClearable, an ImageView and two
 * TextViews. Both inflate overloads delegate to bind. bind looks the eight views up in a fixed
 * order and throws on the first one missing. The binding holds nothing but these references.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.ui.views.EditTextClearable;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public final class ActivityEditDataMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditTextClearable etSearchMessage;

  /**
   * The layout must give a ClassicsFooter the id footer. If more than one view carries that id,
   * the first one the search reaches is bound.
   */
  @NonNull
  public final ClassicsFooter footer;

  @NonNull
  public final ClassicsHeader header;

  @NonNull
  public final ImageView imgSearch;

  @NonNull
  public final RecyclerView recyclerViewMessage;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final TextView tvLensunNews;

  @NonNull
  public final TextView tvStoreMessage;

  /**
   * Private, so instances exist only through bind, which has already rejected every null lookup.
   */
  private ActivityEditDataMessageBinding(@NonNull LinearLayout rootView,
      @NonNull EditTextClearable etSearchMessage, @NonNull ClassicsFooter footer,
      @NonNull ClassicsHeader header, @NonNull ImageView imgSearch,
      @NonNull RecyclerView recyclerViewMessage, @NonNull SmartRefreshLayout smartRefresh,
      @NonNull TextView tvLensunNews, @NonNull TextView tvStoreMessage) {
    this.rootView = rootView;
    this.etSearchMessage = etSearchMessage;
    this.footer = footer;
    this.header = header;
    this.imgSearch = imgSearch;
    this.recyclerViewMessage = recyclerViewMessage;
    this.smartRefresh = smartRefresh;
    this.tvLensunNews = tvLensunNews;
    this.tvStoreMessage = tvStoreMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditDataMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root's layout_ attributes unapplied, because no
    // LayoutParams can be generated for it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditDataMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so that the returned view is the root that bind expects; attaching, if
    // requested, follows as a separate step.
    View root = inflater.inflate(R.layout.activity_edit_data_message, parent, false);
    if (attachToParent) {
      // Needs a non-null parent; with a null parent and attachToParent set to true, this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditDataMessageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block exits on the first null lookup with id naming that view. The code after
    // the block turns id into the exception message.
    missingId: {
      id = R.id.et_search_message;
      // Returns null when no view below the root has this id; a view of an incompatible type under
      // the id fails the assignment with ClassCastException.
      EditTextClearable etSearchMessage = ViewBindings.findChildViewById(rootView, id);
      if (etSearchMessage == null) {
        break missingId;
      }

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

      id = R.id.img_search;
      ImageView imgSearch = ViewBindings.findChildViewById(rootView, id);
      if (imgSearch == null) {
        break missingId;
      }

      id = R.id.recyclerView_message;
      RecyclerView recyclerViewMessage = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMessage == null) {
        break missingId;
      }

      id = R.id.smart_refresh;
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      id = R.id.tv_lensun_news;
      TextView tvLensunNews = ViewBindings.findChildViewById(rootView, id);
      if (tvLensunNews == null) {
        break missingId;
      }

      id = R.id.tv_store_message;
      TextView tvStoreMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreMessage == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast requires the layout's top-level
      // element to be a LinearLayout.
      return new ActivityEditDataMessageBinding((LinearLayout) rootView, etSearchMessage, footer,
          header, imgSearch, recyclerViewMessage, smartRefresh, tvLensunNews, tvStoreMessage);
    }
    // The resolved name is appended to the fixed prefix. For example, a missing
    // recyclerView_message gives a message ending in ":id/recyclerView_message".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
