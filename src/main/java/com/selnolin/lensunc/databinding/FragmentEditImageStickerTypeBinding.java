/*
 * Binds the sticker picker panel: a LinearLayout root with a back icon and two RecyclerViews, one
 * for sticker types and one for stickers. inflate creates the tree and passes it to bind, which
 * resolves all three children in order. The binding is constructed only when none is missing. An
 * absent child raises an exception naming its resource ID.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;

public final class FragmentEditImageStickerTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backToMain;

  @NonNull
  public final RecyclerView stickersList;

  @NonNull
  public final RecyclerView stickersTypeList;

  private FragmentEditImageStickerTypeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backToMain, @NonNull RecyclerView stickersList,
      @NonNull RecyclerView stickersTypeList) {
    this.rootView = rootView;
    this.backToMain = backToMain;
    this.stickersList = stickersList;
    this.stickersTypeList = stickersTypeList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditImageStickerTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditImageStickerTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent but not attaching yields the panel root with the parent's layout params.
    // Attachment follows only on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_edit_image_sticker_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditImageStickerTypeBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be reported by name.
    int id;
    // Breaking out skips the constructor, so no binding exists with a null field; id then holds
    // the ID that failed.
    missingId: {
      id = R.id.back_to_main;
      ImageView backToMain = ViewBindings.findChildViewById(rootView, id);
      if (backToMain == null) {
        break missingId;
      }

      id = R.id.stickers_list;
      RecyclerView stickersList = ViewBindings.findChildViewById(rootView, id);
      if (stickersList == null) {
        break missingId;
      }

      id = R.id.stickers_type_list;
      // If stickers_list is present but stickers_type_list is absent, this lookup is the one that
      // breaks, and its name appears in the message.
      RecyclerView stickersTypeList = ViewBindings.findChildViewById(rootView, id);
      if (stickersTypeList == null) {
        break missingId;
      }

      return new FragmentEditImageStickerTypeBinding((LinearLayout) rootView, backToMain,
          stickersList, stickersTypeList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
