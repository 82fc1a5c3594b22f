/*
 * Binds the activity_change_password layout, exposing three EditText fields and six TextViews from
 * a LinearLayout root. Either inflate overload builds the view tree and passes it to bind, which
 * finds the nine children by id in a fixed order. Only a complete set reaches the private
 * constructor, so every public field of an instance is non-null. The first absent id aborts with a
 * NullPointerException carrying its resource name. The binding only holds references and adds no
 * listeners or state of its own.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;

public final class ActivityChangePasswordBinding implements ViewBinding {
  /**
   * Returned by getRoot; must be a LinearLayout, since bind casts the view it is given.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etConfirmNewPassword;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etEnterNewPassword;

  /**
   * Looked up under tv_char_6; the field name is that id in camelCase.
   */
  @NonNull
  public final TextView tvChar6;

  @NonNull
  public final TextView tvCodeAgain;

  @NonNull
  public final TextView tvIncludeNumChar;

  /**
   * Bound to the id tv_passwordNo_toast, which mixes camelCase and underscores in the layout.
   */
  @NonNull
  public final TextView tvPasswordNoToast;

  @NonNull
  public final TextView tvPasswordRequirements;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Private: bind is the only caller, and it passes each argument only after a non-null check.
   */
  private ActivityChangePasswordBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etConfirmNewPassword, @NonNull EditText etEmail,
      @NonNull EditText etEnterNewPassword, @NonNull TextView tvChar6,
      @NonNull TextView tvCodeAgain, @NonNull TextView tvIncludeNumChar,
      @NonNull TextView tvPasswordNoToast, @NonNull TextView tvPasswordRequirements,
      @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.etConfirmNewPassword = etConfirmNewPassword;
    this.etEmail = etEmail;
    this.etEnterNewPassword = etEnterNewPassword;
    this.tvChar6 = tvChar6;
    this.tvCodeAgain = tvCodeAgain;
    this.tvIncludeNumChar = tvIncludeNumChar;
    this.tvPasswordNoToast = tvPasswordNoToast;
    this.tvPasswordRequirements = tvPasswordRequirements;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the tree is built detached, without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lets the inflater create matching layout params, but attachment is deferred to
    // addView, so the returned root is the layout's top view. attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePasswordBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Breaking out of the labeled block skips the return and falls to the error path. id is
    // reassigned before each lookup, so it always names the view just searched.
    missingId: {
      id = R.id.et_confirm_new_password;
      EditText etConfirmNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmNewPassword == null) {
        break missingId;
      }

      id = R.id.et_email;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_enter_new_password;
      EditText etEnterNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (etEnterNewPassword == null) {
        break missingId;
      }

      id = R.id.tv_char_6;
      TextView tvChar6 = ViewBindings.findChildViewById(rootView, id);
      if (tvChar6 == null) {
        break missingId;
      }

      id = R.id.tv_code_again;
      TextView tvCodeAgain = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeAgain == null) {
        break missingId;
      }

      id = R.id.tv_include_num_char;
      TextView tvIncludeNumChar = ViewBindings.findChildViewById(rootView, id);
      if (tvIncludeNumChar == null) {
        break missingId;
      }

      id = R.id.tv_passwordNo_toast;
      TextView tvPasswordNoToast = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordNoToast == null) {
        break missingId;
      }

      id = R.id.tv_password_requirements;
      TextView tvPasswordRequirements = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordRequirements == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the root is cast to LinearLayout here.
      return new ActivityChangePasswordBinding((LinearLayout) rootView, etConfirmNewPassword,
          etEmail, etEnterNewPassword, tvChar6, tvCodeAgain, tvIncludeNumChar, tvPasswordNoToast,
          tvPasswordRequirements, tvSubmit);
    }
    // Resources translate the int id to a readable name for the message. With et_email and
    // tv_submit both absent, et_email is reported because it is searched earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
