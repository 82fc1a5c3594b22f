/*
 * Inflates the activity_edit_data layout, or binds one already inflated, and exposes typed
 * references to its LinearLayout root and twenty views below it. These are two CheckBoxes, six
 * EditTexts, three TextViews, a CircleImageView and nine LinearLayouts. Every instance is built by
 * bind. bind checks each view in a fixed order and throws NullPointerException naming the first
 * missing id, so callers can use every field without null checks. The binding keeps no state
 * beyond these final view references.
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
import com.selnolin.lensunc.ui.views.CircleImageView;

public final class ActivityEditDataBinding implements ViewBinding {
  /**
   * Returned by getRoot. No public field aliases it, since every public field here comes from a
   * child lookup.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkboxMan;

  @NonNull
  public final CheckBox checkboxWoman;

  /**
   * Declared as a TextView, so bind's lookup requires the layout to put a TextView, or a subclass
   * of one, under img_age; otherwise the assignment throws ClassCastException.
   */
  @NonNull
  public final TextView imgAge;

  @NonNull
  public final CircleImageView imgHeader;

  @NonNull
  public final LinearLayout llAddress;

  @NonNull
  public final LinearLayout llAge;

  @NonNull
  public final LinearLayout llCannotModified;

  @NonNull
  public final LinearLayout llCity;

  @NonNull
  public final LinearLayout llCountry;

  @NonNull
  public final LinearLayout llGender;

  @NonNull
  public final LinearLayout llNickname;

  @NonNull
  public final LinearLayout llTelNum;

  @NonNull
  public final LinearLayout llUsername;

  /**
   * An EditText, so typed input can be read back with getText. The same holds for tvCity,
   * tvCountry, tvNickname and tvTelNum, but not for tvSave or tvUsername.
   */
  @NonNull
  public final EditText tvAddress;

  @NonNull
  public final EditText tvCity;

  @NonNull
  public final EditText tvCountry;

  @NonNull
  public final EditText tvNickname;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final EditText tvTelNum;

  /**
   * A plain TextView, unlike the EditText fields that hold address, city, country, nickname and
   * telephone input.
   */
  @NonNull
  public final TextView tvUsername;

  /**
   * Private, and called only from bind once all twenty lookups have succeeded, so no argument is
   * ever null.
   */
  private ActivityEditDataBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkboxMan,
      @NonNull CheckBox checkboxWoman, @NonNull TextView imgAge, @NonNull CircleImageView imgHeader,
      @NonNull LinearLayout llAddress, @NonNull LinearLayout llAge,
      @NonNull LinearLayout llCannotModified, @NonNull LinearLayout llCity,
      @NonNull LinearLayout llCountry, @NonNull LinearLayout llGender,
      @NonNull LinearLayout llNickname, @NonNull LinearLayout llTelNum,
      @NonNull LinearLayout llUsername, @NonNull EditText tvAddress, @NonNull EditText tvCity,
      @NonNull EditText tvCountry, @NonNull EditText tvNickname, @NonNull TextView tvSave,
      @NonNull EditText tvTelNum, @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.checkboxMan = checkboxMan;
    this.checkboxWoman = checkboxWoman;
    this.imgAge = imgAge;
    this.imgHeader = imgHeader;
    this.llAddress = llAddress;
    this.llAge = llAge;
    this.llCannotModified = llCannotModified;
    this.llCity = llCity;
    this.llCountry = llCountry;
    this.llGender = llGender;
    this.llNickname = llNickname;
    this.llTelNum = llTelNum;
    this.llUsername = llUsername;
    this.tvAddress = tvAddress;
    this.tvCity = tvCity;
    this.tvCountry = tvCountry;
    this.tvNickname = tvNickname;
    this.tvSave = tvSave;
    this.tvTelNum = tvTelNum;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditDataBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout_ attributes are not turned into LayoutParams. Use the
    // three-argument overload when those attributes matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the inflated root; an attaching inflate would
    // return the parent, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.activity_edit_data, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditDataBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in field-name order, and the first null breaks out with id set to that view. For
    // example, if both tv_city and tv_country are missing, id holds tv_city when the loop stops,
    // so only tv_city appears in the message.
    missingId: {
      id = R.id.checkbox_man;
      // findChildViewById returns null rather than throwing when no view below the root has the
      // id; the root itself is not searched.
      CheckBox checkboxMan = ViewBindings.findChildViewById(rootView, id);
      if (checkboxMan == null) {
        break missingId;
      }

      id = R.id.checkbox_woman;
      CheckBox checkboxWoman = ViewBindings.findChildViewById(rootView, id);
      if (checkboxWoman == null) {
        break missingId;
      }

      id = R.id.img_age;
      TextView imgAge = ViewBindings.findChildViewById(rootView, id);
      if (imgAge == null) {
        break missingId;
      }

      id = R.id.img_header;
      CircleImageView imgHeader = ViewBindings.findChildViewById(rootView, id);
      if (imgHeader == null) {
        break missingId;
      }

      id = R.id.ll_address;
      LinearLayout llAddress = ViewBindings.findChildViewById(rootView, id);
      if (llAddress == null) {
        break missingId;
      }

      id = R.id.ll_age;
      LinearLayout llAge = ViewBindings.findChildViewById(rootView, id);
      if (llAge == null) {
        break missingId;
      }

      id = R.id.ll_cannot_modified;
      LinearLayout llCannotModified = ViewBindings.findChildViewById(rootView, id);
      if (llCannotModified == null) {
        break missingId;
      }

      id = R.id.ll_city;
      LinearLayout llCity = ViewBindings.findChildViewById(rootView, id);
      if (llCity == null) {
        break missingId;
      }

      id = R.id.ll_country;
      LinearLayout llCountry = ViewBindings.findChildViewById(rootView, id);
      if (llCountry == null) {
        break missingId;
      }

      id = R.id.ll_gender;
      LinearLayout llGender = ViewBindings.findChildViewById(rootView, id);
      if (llGender == null) {
        break missingId;
      }

      id = R.id.ll_nickname;
      LinearLayout llNickname = ViewBindings.findChildViewById(rootView, id);
      if (llNickname == null) {
        break missingId;
      }

      id = R.id.ll_tel_num;
      LinearLayout llTelNum = ViewBindings.findChildViewById(rootView, id);
      if (llTelNum == null) {
        break missingId;
      }

      id = R.id.ll_username;
      LinearLayout llUsername = ViewBindings.findChildViewById(rootView, id);
      if (llUsername == null) {
        break missingId;
      }

      id = R.id.tv_address;
      EditText tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_city;
      EditText tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tv_country;
      EditText tvCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvCountry == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      EditText tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tv_tel_num;
      EditText tvTelNum = ViewBindings.findChildViewById(rootView, id);
      if (tvTelNum == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after every lookup
      // has already succeeded.
      return new ActivityEditDataBinding((LinearLayout) rootView, checkboxMan, checkboxWoman,
          imgAge, imgHeader, llAddress, llAge, llCannotModified, llCity, llCountry, llGender,
          llNickname, llTelNum, llUsername, tvAddress, tvCity, tvCountry, tvNickname, tvSave,
          tvTelNum, tvUsername);
    }
    // The message names the resource in full, for example "com.selnolin.lensunc:id/tv_save".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
