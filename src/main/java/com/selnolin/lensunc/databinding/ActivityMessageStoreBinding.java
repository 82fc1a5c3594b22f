/*
 * Inflates the activity_message_store layout and holds nine of its descendant views, found by id,
 * in final fields next to the LinearLayout root. Both inflate overloads end in bind, which looks
 * up each id in a fixed order and calls the private constructor only once all are found, so no
 * instance exists with a null field. bind may also be called on a view inflated elsewhere, if its
 * root is a LinearLayout containing all nine ids.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class ActivityMessageStoreBinding implements ViewBinding {
  /**
   * bind casts the given view to LinearLayout, so a root of another type throws
   * ClassCastException, and only after all nine lookups have succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etText;

  @NonNull
  public final ImageView imgAdd;

  @NonNull
  public final ImageView imgTel;

  @NonNull
  public final LinearLayout llChat;

  /**
   * Held as a plain View; callers needing a subtype must cast it themselves.
   */
  @NonNull
  public final View placeSoft;

  @NonNull
  public final RecyclerView recyclerViewMessageStore;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final TextView tvSend;

  private ActivityMessageStoreBinding(@NonNull LinearLayout rootView, @NonNull EditText etText,
      @NonNull ImageView imgAdd, @NonNull ImageView imgTel, @NonNull LinearLayout llChat,
      @NonNull View placeSoft, @NonNull RecyclerView recyclerViewMessageStore,
      @NonNull NestedScrollView scrollView, @NonNull SmartRefreshLayout smartRefresh,
      @NonNull TextView tvSend) {
    this.rootView = rootView;
    this.etText = etText;
    this.imgAdd = imgAdd;
    this.imgTel = imgTel;
    this.llChat = llChat;
    this.placeSoft = placeSoft;
    this.recyclerViewMessageStore = recyclerViewMessageStore;
    this.scrollView = scrollView;
    this.smartRefresh = smartRefresh;
    this.tvSend = tvSend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageStoreBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes have nothing to build layout params from,
    // so they are ignored and the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets it build layout params from the root's XML
    // attributes while leaving the attach to addView; attachToParent true with a null parent
    // therefore throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_message_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageStoreBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name below.
    int id;
    // Lookups run in declaration order and the first null breaks out with id still holding that
    // view's id: if et_text and img_add are found but img_tel is not, the message names img_tel
    // and the remaining six ids are never searched.
    missingId: {
      id = R.id.et_text;
      // findChildViewById searches only below rootView, never rootView itself, and returns null
      // for every id when rootView is not a ViewGroup.
      EditText etText = ViewBindings.findChildViewById(rootView, id);
      if (etText == null) {
        break missingId;
      }

      id = R.id.img_add;
      ImageView imgAdd = ViewBindings.findChildViewById(rootView, id);
      if (imgAdd == null) {
        break missingId;
      }

      id = R.id.img_tel;
      ImageView imgTel = ViewBindings.findChildViewById(rootView, id);
      if (imgTel == null) {
        break missingId;
      }

      id = R.id.ll_chat;
      LinearLayout llChat = ViewBindings.findChildViewById(rootView, id);
      if (llChat == null) {
        break missingId;
      }

      id = R.id.place_soft;
      View placeSoft = ViewBindings.findChildViewById(rootView, id);
      if (placeSoft == null) {
        break missingId;
      }

      id = R.id.recyclerView_message_store;
      RecyclerView recyclerViewMessageStore = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMessageStore == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.smart_refresh;
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      return new ActivityMessageStoreBinding((LinearLayout) rootView, etText, imgAdd, imgTel,
          llChat, placeSoft, recyclerViewMessageStore, scrollView, smartRefresh, tvSend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
