/*
 * Gives typed access to the ten views of the activity_login layout: two text inputs, a background
 * image, a checkbox and six text views, under a LinearLayout root. inflate builds the tree and
 * bind resolves every view by id in a fixed order. bind returns an instance only when all ten are
 * found; otherwise it throws NullPointerException naming the first absent id. Callers read input
 * from the EditText fields, react to clicks on the text views, and use getRoot as the screen's
 * content view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final ImageView imgBg;

  @NonNull
  public final TextView tvCreate;

  @NonNull
  public final TextView tvForgetPassword;

  @NonNull
  public final TextView tvLanguages;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvMoreLanguages;

  /**
   * Despite its tv prefix this field is a CheckBox, so callers read it with isChecked rather than
   * as plain text.
   */
  @NonNull
  public final CheckBox tvRememberPassword;

  @NonNull
  public final TextView tvWrongToast;

  /**
   * The constructor is private, so instances come only from bind, which has already checked that
   * each argument is non-null.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull EditText etEmail,
      @NonNull EditText etPassword, @NonNull ImageView imgBg, @NonNull TextView tvCreate,
      @NonNull TextView tvForgetPassword, @NonNull TextView tvLanguages, @NonNull TextView tvLogin,
      @NonNull TextView tvMoreLanguages, @NonNull CheckBox tvRememberPassword,
      @NonNull TextView tvWrongToast) {
    this.rootView = rootView;
    this.etEmail = etEmail;
    this.etPassword = etPassword;
    this.imgBg = imgBg;
    this.tvCreate = tvCreate;
    this.tvForgetPassword = tvForgetPassword;
    this.tvLanguages = tvLanguages;
    this.tvLogin = tvLogin;
    this.tvMoreLanguages = tvMoreLanguages;
    this.tvRememberPassword = tvRememberPassword;
    this.tvWrongToast = tvWrongToast;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with parent for layout params but not attached. The explicit addView
    // that follows needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id before searching, so a break leaves id identifying the failed
    // view. If et_password were absent, the error would name it even when later views are missing
    // too.
    missingId: {
      id = R.id.et_email;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.img_bg;
      ImageView imgBg = ViewBindings.findChildViewById(rootView, id);
      if (imgBg == null) {
        break missingId;
      }

      id = R.id.tv_create;
      TextView tvCreate = ViewBindings.findChildViewById(rootView, id);
      if (tvCreate == null) {
        break missingId;
      }

      id = R.id.tv_forget_password;
      TextView tvForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgetPassword == null) {
        break missingId;
      }

      id = R.id.tv_languages;
      TextView tvLanguages = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguages == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_more_languages;
      TextView tvMoreLanguages = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreLanguages == null) {
        break missingId;
      }

      id = R.id.tv_remember_password;
      // The generic lookup infers the CheckBox type from the declared variable. A view with this
      // id that is not a CheckBox would throw ClassCastException instead of breaking out.
      CheckBox tvRememberPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvRememberPassword == null) {
        break missingId;
      }

      id = R.id.tv_wrong_toast;
      TextView tvWrongToast = ViewBindings.findChildViewById(rootView, id);
      if (tvWrongToast == null) {
        break missingId;
      }

      // This line runs only after all ten lookups succeeded. The cast requires the layout root to
      // be a LinearLayout.
      return new ActivityLoginBinding((LinearLayout) rootView, etEmail, etPassword, imgBg,
          tvCreate, tvForgetPassword, tvLanguages, tvLogin, tvMoreLanguages, tvRememberPassword,
          tvWrongToast);
    }
    // This line is reached only through a break, and the message carries the resource name rather
    // than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
