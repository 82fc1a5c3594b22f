/*
 * Gives typed access to the three TextViews of the delete_model_dialog layout under a LinearLayout
 * root. inflate builds the tree and passes it to bind, which resolves each child by id in field
 * order and, on the first one absent, throws a NullPointerException carrying that view's resource
 * name; a returned binding therefore has all three fields set.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;

public final class DeleteModelDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btUploadimageCommit;

  @NonNull
  public final TextView btUploadimageQuite;

  @NonNull
  public final TextView etBigParticularsData;

  private DeleteModelDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btUploadimageCommit, @NonNull TextView btUploadimageQuite,
      @NonNull TextView etBigParticularsData) {
    this.rootView = rootView;
    this.btUploadimageCommit = btUploadimageCommit;
    this.btUploadimageQuite = btUploadimageQuite;
    this.etBigParticularsData = etBigParticularsData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteModelDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorter overload: null parent and no attach, so the caller gets a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeleteModelDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the returned View the layout root rather than the parent;
    // attachToParent true then calls addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.delete_model_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeleteModelDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves the block by break, skipping the constructor; the lookups after it
    // are not attempted.
    missingId: {
      id = R.id.bt_uploadimage_commit;
      TextView btUploadimageCommit = ViewBindings.findChildViewById(rootView, id);
      if (btUploadimageCommit == null) {
        break missingId;
      }

      id = R.id.bt_uploadimage_quite;
      TextView btUploadimageQuite = ViewBindings.findChildViewById(rootView, id);
      if (btUploadimageQuite == null) {
        break missingId;
      }

      id = R.id.et_big_particulars_data;
      TextView etBigParticularsData = ViewBindings.findChildViewById(rootView, id);
      if (etBigParticularsData == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; another root type throws ClassCastException here.
      return new DeleteModelDialogBinding((LinearLayout) rootView, btUploadimageCommit,
          btUploadimageQuite, etBigParticularsData);
    }
    // Example: if bt_uploadimage_quite is absent, id still holds that id, and the message ends
    // with id/bt_uploadimage_quite.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
