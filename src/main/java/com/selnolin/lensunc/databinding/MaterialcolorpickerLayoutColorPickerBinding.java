/*
 * Inflates the materialcolorpicker__layout_color_picker layout and keeps typed references to ten
 * views inside it, with the LinearLayout root held apart for getRoot. Both inflate overloads end
 * in bind, which looks up each child by resource id in a fixed order. bind either builds the
 * holder or throws, naming the first id it could not find. Every field is final, so an instance
 * stays tied to the one view tree it was bound from.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;

public final class MaterialcolorpickerLayoutColorPickerBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot, whose return type is narrowed to LinearLayout
   * so callers need no cast when adding the tree to a window or parent.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout bgWhite;

  @NonNull
  public final SeekBar blueSeekBar;

  @NonNull
  public final TextView blueToolTip;

  @NonNull
  public final EditText codHex;

  @NonNull
  public final View colorView;

  @NonNull
  public final SeekBar greenSeekBar;

  @NonNull
  public final TextView greenToolTip;

  @NonNull
  public final Button okColorButton;

  @NonNull
  public final SeekBar redSeekBar;

  @NonNull
  public final TextView redToolTip;

  /**
   * Private, so an instance can only come from bind, after every reference has been checked for
   * null.
   */
  private MaterialcolorpickerLayoutColorPickerBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout bgWhite, @NonNull SeekBar blueSeekBar,
      @NonNull TextView blueToolTip, @NonNull EditText codHex, @NonNull View colorView,
      @NonNull SeekBar greenSeekBar, @NonNull TextView greenToolTip, @NonNull Button okColorButton,
      @NonNull SeekBar redSeekBar, @NonNull TextView redToolTip) {
    this.rootView = rootView;
    this.bgWhite = bgWhite;
    this.blueSeekBar = blueSeekBar;
    this.blueToolTip = blueToolTip;
    this.codHex = codHex;
    this.colorView = colorView;
    this.greenSeekBar = greenSeekBar;
    this.greenToolTip = greenToolTip;
    this.okColorButton = okColorButton;
    this.redSeekBar = redSeekBar;
    this.redToolTip = redToolTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached tree: no parent means no layout params from one, and nothing is attached.
   */
  @NonNull
  public static MaterialcolorpickerLayoutColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialcolorpickerLayoutColorPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed as false here, so inflate returns the new root rather than
    // the parent. Layout params still come from parent when one is given. Attaching is then done
    // by hand on the next lines, so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.materialcolorpicker__layout_color_picker, parent, false);
    // A true flag requires a non-null parent, otherwise addView is called on null and throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialcolorpickerLayoutColorPickerBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so after a break it still holds the id that failed.
    int id;
    // Any failed lookup jumps past the constructor call to the error path below. For example, if
    // blueSeekBar and blueToolTip are found but codHex is not, id equals R.id.codHex when the
    // break runs.
    missingId: {
      id = R.id.bg_white;
      RelativeLayout bgWhite = ViewBindings.findChildViewById(rootView, id);
      if (bgWhite == null) {
        break missingId;
      }

      id = R.id.blueSeekBar;
      SeekBar blueSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (blueSeekBar == null) {
        break missingId;
      }

      id = R.id.blueToolTip;
      TextView blueToolTip = ViewBindings.findChildViewById(rootView, id);
      if (blueToolTip == null) {
        break missingId;
      }

      id = R.id.codHex;
      EditText codHex = ViewBindings.findChildViewById(rootView, id);
      if (codHex == null) {
        break missingId;
      }

      id = R.id.colorView;
      View colorView = ViewBindings.findChildViewById(rootView, id);
      if (colorView == null) {
        break missingId;
      }

      id = R.id.greenSeekBar;
      SeekBar greenSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (greenSeekBar == null) {
        break missingId;
      }

      id = R.id.greenToolTip;
      TextView greenToolTip = ViewBindings.findChildViewById(rootView, id);
      if (greenToolTip == null) {
        break missingId;
      }

      id = R.id.okColorButton;
      Button okColorButton = ViewBindings.findChildViewById(rootView, id);
      if (okColorButton == null) {
        break missingId;
      }

      id = R.id.redSeekBar;
      SeekBar redSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (redSeekBar == null) {
        break missingId;
      }

      id = R.id.redToolTip;
      TextView redToolTip = ViewBindings.findChildViewById(rootView, id);
      if (redToolTip == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the view passed in is not a LinearLayout, even
      // when all ten children were found.
      return new MaterialcolorpickerLayoutColorPickerBinding((LinearLayout) rootView, bgWhite,
          blueSeekBar, blueToolTip, codHex, colorView, greenSeekBar, greenToolTip, okColorButton,
          redSeekBar, redToolTip);
    }
    // getResourceName gives the full package:type/entry name, so the message reads like "Missing
    // required view with ID: <package>:id/codHex" rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
