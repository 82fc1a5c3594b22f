/*
 * Binds the activity_create_account layout to typed fields under a LinearLayout root. The fields
 * are a CheckBox, three EditTexts, one PayPwdEditText and ten TextViews. inflate builds the layout
 * and passes its root to bind. bind resolves all fifteen views in declaration order and returns an
 * instance only once every lookup has succeeded. If any view is missing, it throws a
 * NullPointerException naming the first missing id. The instance holds only these final
 * references, so it stays unchanged after bind returns.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;
import com.selnolin.lensunc.ui.views.PayPwdEditText;

public final class ActivityCreateAccountBinding implements ViewBinding {
  /**
   * Top view of the layout; bind's cast requires the layout root to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbAgreement;

  @NonNull
  public final EditText etConfirmPassword;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etEnterPassword;

  /**
   * Typed as the project's PayPwdEditText rather than a plain EditText, so callers reach that
   * class's own members through this field without a cast.
   */
  @NonNull
  public final PayPwdEditText ppeForgetpswpwd;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvChar6;

  @NonNull
  public final TextView tvCodeAgain;

  @NonNull
  public final TextView tvIncludeNumChar;

  @NonNull
  public final TextView tvNumCode;

  @NonNull
  public final TextView tvPasswordRequirements;

  @NonNull
  public final TextView tvPasswordsNoToast;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvSendCode;

  @NonNull
  public final TextView tvSetPassword;

  private ActivityCreateAccountBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbAgreement, @NonNull EditText etConfirmPassword,
      @NonNull EditText etEmail, @NonNull EditText etEnterPassword,
      @NonNull PayPwdEditText ppeForgetpswpwd, @NonNull TextView tvAgreement,
      @NonNull TextView tvChar6, @NonNull TextView tvCodeAgain,
      @NonNull TextView tvIncludeNumChar, @NonNull TextView tvNumCode,
      @NonNull TextView tvPasswordRequirements, @NonNull TextView tvPasswordsNoToast,
      @NonNull TextView tvRegister, @NonNull TextView tvSendCode,
      @NonNull TextView tvSetPassword) {
    this.rootView = rootView;
    this.cbAgreement = cbAgreement;
    this.etConfirmPassword = etConfirmPassword;
    this.etEmail = etEmail;
    this.etEnterPassword = etEnterPassword;
    this.ppeForgetpswpwd = ppeForgetpswpwd;
    this.tvAgreement = tvAgreement;
    this.tvChar6 = tvChar6;
    this.tvCodeAgain = tvCodeAgain;
    this.tvIncludeNumChar = tvIncludeNumChar;
    this.tvNumCode = tvNumCode;
    this.tvPasswordRequirements = tvPasswordRequirements;
    this.tvPasswordsNoToast = tvPasswordsNoToast;
    this.tvRegister = tvRegister;
    this.tvSendCode = tvSendCode;
    this.tvSetPassword = tvSetPassword;
  }

  /**
   * Returns the same LinearLayout that bind received, typed more narrowly than ViewBinding
   * requires.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent and no attachment; the caller adds
   * getRoot() to a container itself.
   */
  @NonNull
  public static ActivityCreateAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the inflated view itself; the
    // parent still supplies layout params for that view.
    View root = inflater.inflate(R.layout.activity_create_account, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // unguarded.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateAccountBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each step sets id before it looks the view up, so a break always leaves id naming the view
    // that was not found. For example, if et_email is missing, cb_agreement and
    // et_confirm_password are found first, id becomes R.id.et_email, and the block exits to the
    // throw.
    missingId: {
      id = R.id.cb_agreement;
      CheckBox cbAgreement = ViewBindings.findChildViewById(rootView, id);
      if (cbAgreement == null) {
        break missingId;
      }

      id = R.id.et_confirm_password;
      EditText etConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmPassword == null) {
        break missingId;
      }

      id = R.id.et_email;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_enter_password;
      EditText etEnterPassword = ViewBindings.findChildViewById(rootView, id);
      if (etEnterPassword == null) {
        break missingId;
      }

      // Unlike most ids here, this one is camel case, so a rename in the layout must match
      // R.id.ppeForgetpswpwd exactly for the lookup to resolve.
      id = R.id.ppeForgetpswpwd;
      PayPwdEditText ppeForgetpswpwd = ViewBindings.findChildViewById(rootView, id);
      if (ppeForgetpswpwd == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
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

      id = R.id.tv_num_code;
      TextView tvNumCode = ViewBindings.findChildViewById(rootView, id);
      if (tvNumCode == null) {
        break missingId;
      }

      id = R.id.tv_password_requirements;
      TextView tvPasswordRequirements = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordRequirements == null) {
        break missingId;
      }

      // The id mixes underscores with a capital letter; the layout must declare it as
      // tv_passwordsNo_toast for this lookup to succeed.
      id = R.id.tv_passwordsNo_toast;
      TextView tvPasswordsNoToast = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordsNoToast == null) {
        break missingId;
      }

      id = R.id.tv_register;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.tv_send_code;
      TextView tvSendCode = ViewBindings.findChildViewById(rootView, id);
      if (tvSendCode == null) {
        break missingId;
      }

      id = R.id.tv_set_password;
      TextView tvSetPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvSetPassword == null) {
        break missingId;
      }

      // All fifteen lookups have succeeded at this point. Arguments must keep the constructor's
      // order: many share the type EditText or TextView, so a swap would still compile but bind a
      // field to the wrong view.
      return new ActivityCreateAccountBinding((LinearLayout) rootView, cbAgreement,
          etConfirmPassword, etEmail, etEnterPassword, ppeForgetpswpwd, tvAgreement, tvChar6,
          tvCodeAgain, tvIncludeNumChar, tvNumCode, tvPasswordRequirements, tvPasswordsNoToast,
          tvRegister, tvSendCode, tvSetPassword);
    }
    // The id is converted only on failure, so successful binds never query resource names.
    String missingId = rootView.getResources().getResourceName(id);
    // The message names a single id: the first missing view in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
