/*
 * Holds the views of the comman_activity_webview_all layout. inflate builds the layout, attaches
 * it to a parent only when asked, and passes the root to bind. bind looks up the settings icon,
 * toolbar, title text and web view by ID and stores them in final fields. If any one of them is
 * absent, bind throws instead of returning a partial binding.
 */
package com.common.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.common.module.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CommanActivityWebviewAllBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final AppCompatImageView ivSettings;

  public final Toolbar tbMain;

  public final AppCompatTextView tvToolbarTitle;

  public final WebView wvAll;

  private CommanActivityWebviewAllBinding(RelativeLayout rootView,
      AppCompatImageView ivSettings, Toolbar tbMain,
      AppCompatTextView tvToolbarTitle, WebView wvAll) {
    this.rootView = rootView;
    this.ivSettings = ivSettings;
    this.tbMain = tbMain;
    this.tvToolbarTitle = tvToolbarTitle;
    this.wvAll = wvAll;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static CommanActivityWebviewAllBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CommanActivityWebviewAllBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters and attaching is done separately, so bind
    // always receives the inflated root rather than the parent; attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.comman_activity_webview_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CommanActivityWebviewAllBinding bind(View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves the failing ID for the message
    // below; the first missing view in this order is the one reported.
    missingId: {
      id = R.id.ivSettings;
      AppCompatImageView ivSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivSettings == null) {
        break missingId;
      }

      id = R.id.tbMain;
      Toolbar tbMain = ViewBindings.findChildViewById(rootView, id);
      if (tbMain == null) {
        break missingId;
      }

      id = R.id.tvToolbarTitle;
      AppCompatTextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      id = R.id.wvAll;
      WebView wvAll = ViewBindings.findChildViewById(rootView, id);
      if (wvAll == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the cast throws ClassCastException if the
      // layout root is not a RelativeLayout.
      return new CommanActivityWebviewAllBinding((RelativeLayout) rootView, ivSettings, tbMain,
          tvToolbarTitle, wvAll);
    }
    // Converts the numeric ID to its resource name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
