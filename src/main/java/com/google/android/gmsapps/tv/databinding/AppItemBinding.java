// Written in the form that view binding generates for res/layout/app_item.xml.
package com.google.android.gmsapps.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.gmsapps.tv.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class AppItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appCheckIv;

  @NonNull
  public final ImageView appIconIv;

  @NonNull
  public final ImageView appInstalledIv;

  @NonNull
  public final ProgressBar appLoadingPb;

  @NonNull
  public final TextView appNameTv;

  @NonNull
  public final FrameLayout appStatusBgFl;

  @NonNull
  public final TextView appVersionTv;

  @NonNull
  public final LinearLayout itemView;

  private AppItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView appCheckIv,
      @NonNull ImageView appIconIv, @NonNull ImageView appInstalledIv,
      @NonNull ProgressBar appLoadingPb, @NonNull TextView appNameTv,
      @NonNull FrameLayout appStatusBgFl, @NonNull TextView appVersionTv,
      @NonNull LinearLayout itemView) {
    this.rootView = rootView;
    this.appCheckIv = appCheckIv;
    this.appIconIv = appIconIv;
    this.appInstalledIv = appInstalledIv;
    this.appLoadingPb = appLoadingPb;
    this.appNameTv = appNameTv;
    this.appStatusBgFl = appStatusBgFl;
    this.appVersionTv = appVersionTv;
    this.itemView = itemView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.app_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_check_iv;
      ImageView appCheckIv = ViewBindings.findChildViewById(rootView, id);
      if (appCheckIv == null) {
        break missingId;
      }

      id = R.id.app_icon_iv;
      ImageView appIconIv = ViewBindings.findChildViewById(rootView, id);
      if (appIconIv == null) {
        break missingId;
      }

      id = R.id.app_installed_iv;
      ImageView appInstalledIv = ViewBindings.findChildViewById(rootView, id);
      if (appInstalledIv == null) {
        break missingId;
      }

      id = R.id.app_loading_pb;
      ProgressBar appLoadingPb = ViewBindings.findChildViewById(rootView, id);
      if (appLoadingPb == null) {
        break missingId;
      }

      id = R.id.app_name_tv;
      TextView appNameTv = ViewBindings.findChildViewById(rootView, id);
      if (appNameTv == null) {
        break missingId;
      }

      id = R.id.app_status_bg_fl;
      FrameLayout appStatusBgFl = ViewBindings.findChildViewById(rootView, id);
      if (appStatusBgFl == null) {
        break missingId;
      }

      id = R.id.app_version_tv;
      TextView appVersionTv = ViewBindings.findChildViewById(rootView, id);
      if (appVersionTv == null) {
        break missingId;
      }

      LinearLayout itemView = (LinearLayout) rootView;

      return new AppItemBinding((LinearLayout) rootView, appCheckIv, appIconIv, appInstalledIv,
          appLoadingPb, appNameTv, appStatusBgFl, appVersionTv, itemView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
