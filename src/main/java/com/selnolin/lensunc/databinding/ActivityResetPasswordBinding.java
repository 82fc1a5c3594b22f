/*
 * Gives typed access to the thirteen required children of the activity_reset_password layout under
 * a LinearLayout root: three EditTexts, one PayPwdEditText and nine TextViews. The inflate
 * overloads build the tree and pass its root to bind. bind resolves the children one by one in a
 * fixed order and stops at the first id it cannot find. The binding holds references only. Reading
 * the entered text, validating it and handling clicks on the TextViews is left to the code that
 * uses these fields.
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
import com.selnolin.lensunc.ui.views.PayPwdEditText;

public final class ActivityResetPasswordBinding implements ViewBinding {
  /**
   * Unlike most bindings in this package, the root here is a LinearLayout, so getRoot and the cast
   * in bind use that type.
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
   * Field name matches its id resource ppeForgetpswpwd exactly. Search for it under that spelling.
   */
  @NonNull
  public final PayPwdEditText ppeForgetpswpwd;

  @NonNull
  public final TextView tvChar6;

  @NonNull
  public final TextView tvCodeAgain;

  @NonNull
  public final TextView tvIncludeNumChar;

  @NonNull
  public final TextView tvNumCode;

  /**
   * Holds the view with id tv_passwordNo_toast. The id and field spellings differ, so search by
   * the id name when tracing it in layouts.
   */
  @NonNull
  public final TextView tvPasswordNoToast;

  @NonNull
  public final TextView tvPasswordRequirements;

  @NonNull
  public final TextView tvResetPassword;

  @NonNull
  public final TextView tvSendCode;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Eleven of the thirteen parameters are EditText or TextView, so arguments are matched by
   * position only. Swapping two of them still compiles but binds the wrong views.
   */
  private ActivityResetPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etConfirmNewPassword, @NonNull EditText etEmail,
      @NonNull EditText etEnterNewPassword, @NonNull PayPwdEditText ppeForgetpswpwd,
      @NonNull TextView tvChar6, @NonNull TextView tvCodeAgain, @NonNull TextView tvIncludeNumChar,
      @NonNull TextView tvNumCode, @NonNull TextView tvPasswordNoToast,
      @NonNull TextView tvPasswordRequirements, @NonNull TextView tvResetPassword,
      @NonNull TextView tvSendCode, @NonNull TextView tvSubmit) {
    // Each argument is stored unchanged into the field of the same name.
    this.rootView = rootView;
    this.etConfirmNewPassword = etConfirmNewPassword;
    this.etEmail = etEmail;
    this.etEnterNewPassword = etEnterNewPassword;
    this.ppeForgetpswpwd = ppeForgetpswpwd;
    this.tvChar6 = tvChar6;
    this.tvCodeAgain = tvCodeAgain;
    this.tvIncludeNumChar = tvIncludeNumChar;
    this.tvNumCode = tvNumCode;
    this.tvPasswordNoToast = tvPasswordNoToast;
    this.tvPasswordRequirements = tvPasswordRequirements;
    this.tvResetPassword = tvResetPassword;
    this.tvSendCode = tvSendCode;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added by hand when requested, so bind sees the
    // LinearLayout root and not the parent.
    View root = inflater.inflate(R.layout.activity_reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResetPasswordBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // The thirteen lookups run in field order. If only tv_submit were missing, all twelve earlier
    // lookups would run before the block exits, and the message would name tv_submit.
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

      // The id is looked up as PayPwdEditText; a view of another class with this id would fail the
      // assignment with ClassCastException rather than a missing-view error.
      id = R.id.ppeForgetpswpwd;
      PayPwdEditText ppeForgetpswpwd = ViewBindings.findChildViewById(rootView, id);
      if (ppeForgetpswpwd == null) {
        break missingId;
      }

      // The id is tv_char_6 while the field is tvChar6.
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

      id = R.id.tv_num_code;
      TextView tvNumCode = ViewBindings.findChildViewById(rootView, id);
      if (tvNumCode == null) {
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

      id = R.id.tv_reset_password;
      TextView tvResetPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvResetPassword == null) {
        break missingId;
      }

      id = R.id.tv_send_code;
      TextView tvSendCode = ViewBindings.findChildViewById(rootView, id);
      if (tvSendCode == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order one for one, because every
      // lookup result is passed positionally.
      return new ActivityResetPasswordBinding((LinearLayout) rootView, etConfirmNewPassword,
          etEmail, etEnterNewPassword, ppeForgetpswpwd, tvChar6, tvCodeAgain, tvIncludeNumChar,
          tvNumCode, tvPasswordNoToast, tvPasswordRequirements, tvResetPassword, tvSendCode,
          tvSubmit);
    }
    // getResourceName reports the first id that was not found in the package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
