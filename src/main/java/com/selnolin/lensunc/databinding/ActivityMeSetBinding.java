/*
 * Gives typed access to the eleven views of the activity_me_set layout under a LinearLayout root:
 * two RelativeLayout rows and nine text views. inflate builds the tree and hands it to bind, which
 * looks up each view by id in field order. bind returns an instance only when every lookup
 * succeeds; otherwise it throws NullPointerException naming the first absent id. Callers attach
 * click handlers to the rows and text views and write values such as the cache size and version
 * into tvCache and tvVersion.
 */
package com.selnolin.lensunc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selnolin.lensunc.R;

public final class ActivityMeSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field and rlVersionInformation are RelativeLayout containers. Each holds its own text
   * views, which are found through the search below.
   */
  @NonNull
  public final RelativeLayout rlClearCache;

  @NonNull
  public final RelativeLayout rlVersionInformation;

  @NonNull
  public final TextView tvAboutUs;

  @NonNull
  public final TextView tvCache;

  @NonNull
  public final TextView tvClearCache;

  @NonNull
  public final TextView tvExit;

  @NonNull
  public final TextView tvGuide;

  @NonNull
  public final TextView tvLanguageSet;

  @NonNull
  public final TextView tvPasswordSet;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final TextView tvVersionInformation;

  /**
   * Only bind calls this private constructor, after checking all eleven views for null. A change
   * to the layout's ids must be mirrored in both the field list and bind.
   */
  private ActivityMeSetBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rlClearCache, @NonNull RelativeLayout rlVersionInformation,
      @NonNull TextView tvAboutUs, @NonNull TextView tvCache, @NonNull TextView tvClearCache,
      @NonNull TextView tvExit, @NonNull TextView tvGuide, @NonNull TextView tvLanguageSet,
      @NonNull TextView tvPasswordSet, @NonNull TextView tvVersion,
      @NonNull TextView tvVersionInformation) {
    this.rootView = rootView;
    this.rlClearCache = rlClearCache;
    this.rlVersionInformation = rlVersionInformation;
    this.tvAboutUs = tvAboutUs;
    this.tvCache = tvCache;
    this.tvClearCache = tvClearCache;
    this.tvExit = tvExit;
    this.tvGuide = tvGuide;
    this.tvLanguageSet = tvLanguageSet;
    this.tvPasswordSet = tvPasswordSet;
    this.tvVersion = tvVersion;
    this.tvVersionInformation = tvVersionInformation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding separately means a null parent with attachToParent true
    // throws in addView.
    View root = inflater.inflate(R.layout.activity_me_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeSetBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so a break leaves id naming the failed view. For
    // example, if tv_cache and tv_exit were both missing, the message would name tv_cache, the
    // earlier lookup.
    missingId: {
      id = R.id.rl_clear_cache;
      // findChildViewById searches every descendant below the root. Views nested inside the two
      // RelativeLayout rows are therefore still found.
      RelativeLayout rlClearCache = ViewBindings.findChildViewById(rootView, id);
      if (rlClearCache == null) {
        break missingId;
      }

      id = R.id.rl_version_information;
      RelativeLayout rlVersionInformation = ViewBindings.findChildViewById(rootView, id);
      if (rlVersionInformation == null) {
        break missingId;
      }

      // The same R.id.tv_about_us constant is used by the about-us layout. Each lookup searches
      // only under this rootView, so the shared id does not mix up the two screens.
      id = R.id.tv_about_us;
      TextView tvAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutUs == null) {
        break missingId;
      }

      id = R.id.tv_cache;
      TextView tvCache = ViewBindings.findChildViewById(rootView, id);
      if (tvCache == null) {
        break missingId;
      }

      id = R.id.tv_clear_cache;
      TextView tvClearCache = ViewBindings.findChildViewById(rootView, id);
      if (tvClearCache == null) {
        break missingId;
      }

      id = R.id.tv_exit;
      TextView tvExit = ViewBindings.findChildViewById(rootView, id);
      if (tvExit == null) {
        break missingId;
      }

      id = R.id.tv_guide;
      TextView tvGuide = ViewBindings.findChildViewById(rootView, id);
      if (tvGuide == null) {
        break missingId;
      }

      id = R.id.tv_language_set;
      TextView tvLanguageSet = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageSet == null) {
        break missingId;
      }

      id = R.id.tv_password_set;
      TextView tvPasswordSet = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordSet == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.tv_version_information;
      TextView tvVersionInformation = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionInformation == null) {
        break missingId;
      }

      // This line runs only after all eleven lookups found a view. The cast throws
      // ClassCastException if the layout root is not a LinearLayout.
      return new ActivityMeSetBinding((LinearLayout) rootView, rlClearCache, rlVersionInformation,
          tvAboutUs, tvCache, tvClearCache, tvExit, tvGuide, tvLanguageSet, tvPasswordSet,
          tvVersion, tvVersionInformation);
    }
    // This line is reached only through a break, and it reports the full resource name of the
    // first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
