/*
 * Binds the text-adding panel layout: a LinearLayout root with a back icon, an auto-newline
 * checkbox, two text inputs, two RecyclerView lists and a cancel label, each exposed as a final
 * field. inflate creates the view tree and passes it to bind, which resolves all eight children in
 * a fixed order before the private constructor stores them. Because every field is resolved up
 * front, code holding a binding can use any field without null checks. A layout lacking one of the
 * IDs throws instead of yielding a partial binding.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;

public final class FragmentEditImageAddTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backToMain;

  @NonNull
  public final CheckBox checkAutoNewline;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final RecyclerView listTextColor;

  @NonNull
  public final RecyclerView listTextType;

  @NonNull
  public final ImageView textColor;

  @NonNull
  public final EditText textInput;

  @NonNull
  public final TextView tvCancel;

  private FragmentEditImageAddTextBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backToMain, @NonNull CheckBox checkAutoNewline, @NonNull EditText etInput,
      @NonNull RecyclerView listTextColor, @NonNull RecyclerView listTextType,
      @NonNull ImageView textColor, @NonNull EditText textInput, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.backToMain = backToMain;
    this.checkAutoNewline = checkAutoNewline;
    this.etInput = etInput;
    this.listTextColor = listTextColor;
    this.listTextType = listTextType;
    this.textColor = textColor;
    this.textInput = textInput;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditImageAddTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditImageAddTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching lets the inflater give the root the parent's layout
    // params. Attaching happens below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_edit_image_add_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditImageAddTextBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be reported by name.
    int id;
    // Any null lookup breaks out here and skips construction, with id still holding that view's
    // ID.
    missingId: {
      id = R.id.back_to_main;
      // The generic return is cast at this assignment, so a view with this ID but another class
      // throws ClassCastException rather than returning null.
      ImageView backToMain = ViewBindings.findChildViewById(rootView, id);
      if (backToMain == null) {
        break missingId;
      }

      id = R.id.check_auto_newline;
      CheckBox checkAutoNewline = ViewBindings.findChildViewById(rootView, id);
      if (checkAutoNewline == null) {
        break missingId;
      }

      id = R.id.et_input;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.list_text_color;
      RecyclerView listTextColor = ViewBindings.findChildViewById(rootView, id);
      if (listTextColor == null) {
        break missingId;
      }

      id = R.id.list_text_type;
      RecyclerView listTextType = ViewBindings.findChildViewById(rootView, id);
      if (listTextType == null) {
        break missingId;
      }

      id = R.id.text_color;
      ImageView textColor = ViewBindings.findChildViewById(rootView, id);
      if (textColor == null) {
        break missingId;
      }

      id = R.id.text_input;
      EditText textInput = ViewBindings.findChildViewById(rootView, id);
      if (textInput == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a LinearLayout.
      return new FragmentEditImageAddTextBinding((LinearLayout) rootView, backToMain,
          checkAutoNewline, etInput, listTextColor, listTextType, textColor, textInput, tvCancel);
    }
    // getResourceName turns the integer ID into its package:type/entry name so the message is
    // readable. It throws Resources.NotFoundException if the ID is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
