// Written in the form that view binding generates for res/layout/activity_main.xml.
package com.google.android.gmsapps.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.gmsapps.tv.R;
import com.google.android.gmsapps.tv.utils.FocusFindConstraintLayout;
import com.zenvivik.desktop.emodule.view.InnerVerticalGridView;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final FocusFindConstraintLayout rootView;

  @NonNull
  public final InnerVerticalGridView appGridView;

  @NonNull
  public final AppCompatButton appInstallBt;

  private ActivityMainBinding(@NonNull FocusFindConstraintLayout rootView,
      @NonNull InnerVerticalGridView appGridView, @NonNull AppCompatButton appInstallBt) {
    this.rootView = rootView;
    this.appGridView = appGridView;
    this.appInstallBt = appInstallBt;
  }

  @Override
  @NonNull
  public FocusFindConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_gridView;
      InnerVerticalGridView appGridView = ViewBindings.findChildViewById(rootView, id);
      if (appGridView == null) {
        break missingId;
      }

      id = R.id.app_install_bt;
      AppCompatButton appInstallBt = ViewBindings.findChildViewById(rootView, id);
      if (appInstallBt == null) {
        break missingId;
      }

      return new ActivityMainBinding((FocusFindConstraintLayout) rootView, appGridView,
          appInstallBt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
