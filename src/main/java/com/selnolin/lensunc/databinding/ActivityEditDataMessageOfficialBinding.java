/*
 * Gives typed access to the views of the activity_edit_data_message_official layout. inflate
 * builds the view tree and hands it to bind, which looks up the logo image, three text views and
 * the web view by id. bind either returns an instance holding all five views or throws naming the
 * first one it could not find. Callers set getRoot as the content view and reach each child
 * through the public final fields, which never change after construction.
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
import com.selnolin.lensunc.ui.views.RoundAngleImageView;
import com.selnolin.lensunc.ui.views.webview.MyWebView;

public final class ActivityEditDataMessageOfficialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundAngleImageView imgLogo;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvSecondTitle;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final MyWebView webview;

  private ActivityEditDataMessageOfficialBinding(@NonNull LinearLayout rootView,
      @NonNull RoundAngleImageView imgLogo, @NonNull TextView tvContent,
      @NonNull TextView tvSecondTitle, @NonNull TextView tvTime, @NonNull MyWebView webview) {
    this.rootView = rootView;
    this.imgLogo = imgLogo;
    this.tvContent = tvContent;
    this.tvSecondTitle = tvSecondTitle;
    this.tvTime = tvTime;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditDataMessageOfficialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditDataMessageOfficialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the parent supply layout params without
    // adding the view. Adding happens only in the next step, so when attachToParent is true parent
    // must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_edit_data_message_official, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditDataMessageOfficialBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block exits at the first lookup that returns null, and id still holds that
    // lookup's id, so the code after the block names exactly the missing view. Lookups run in
    // field order: if both tv_content and webview were absent, only tv_content would be reported.
    missingId: {
      id = R.id.img_logo;
      RoundAngleImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_second_title;
      TextView tvSecondTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondTitle == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.webview;
      MyWebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // Reaching this line means all five lookups succeeded. The cast requires the layout's root
      // to be a LinearLayout; any other root type throws ClassCastException here.
      return new ActivityEditDataMessageOfficialBinding((LinearLayout) rootView, imgLogo, tvContent,
          tvSecondTitle, tvTime, webview);
    }
    // getResourceName turns the int id into its full package:type/name string for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
