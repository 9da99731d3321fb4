/*
 * Holds the views of the layout_recycler_emptyview layout: a button, an image, a progress bar and
 * title and description texts. inflate builds the layout, attaches it to a parent only when asked,
 * and hands the root to bind. bind finds each child by ID and stores it in a final field, throwing
 * with the resource name of the first one missing. The root is not searched for; it is reused as
 * llEmptyViewMain, so that field and getRoot return the same LinearLayout.
 */
package com.common.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.common.module.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutRecyclerEmptyviewBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AppCompatButton btnEmpty;

  public final AppCompatImageView ivEmptyImage;

  /**
   * Filled by bind with the root view itself, not by an ID lookup.
   */
  public final LinearLayout llEmptyViewMain;

  public final ProgressBar pbLoader;

  public final AppCompatTextView tvEmptyDescription;

  public final AppCompatTextView tvEmptyTitle;

  private LayoutRecyclerEmptyviewBinding(LinearLayout rootView,
      AppCompatButton btnEmpty, AppCompatImageView ivEmptyImage,
      LinearLayout llEmptyViewMain, ProgressBar pbLoader,
      AppCompatTextView tvEmptyDescription, AppCompatTextView tvEmptyTitle) {
    this.rootView = rootView;
    this.btnEmpty = btnEmpty;
    this.ivEmptyImage = ivEmptyImage;
    this.llEmptyViewMain = llEmptyViewMain;
    this.pbLoader = pbLoader;
    this.tvEmptyDescription = tvEmptyDescription;
    this.tvEmptyTitle = tvEmptyTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutRecyclerEmptyviewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutRecyclerEmptyviewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false only supplies layout parameters; adding the view
    // afterwards keeps bind working on the inflated root.
    View root = inflater.inflate(R.layout.layout_recycler_emptyview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutRecyclerEmptyviewBinding bind(View rootView) {
    int id;
    // Lookups run in field order and set id first, so a break leaves the failing ID in place; for
    // example, if only pbLoader is absent, the loop stops there and the message names pbLoader.
    missingId: {
      id = R.id.btnEmpty;
      AppCompatButton btnEmpty = ViewBindings.findChildViewById(rootView, id);
      if (btnEmpty == null) {
        break missingId;
      }

      id = R.id.ivEmptyImage;
      AppCompatImageView ivEmptyImage = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyImage == null) {
        break missingId;
      }

      // The root layout itself is the llEmptyViewMain view.
      LinearLayout llEmptyViewMain = (LinearLayout) rootView;

      id = R.id.pbLoader;
      ProgressBar pbLoader = ViewBindings.findChildViewById(rootView, id);
      if (pbLoader == null) {
        break missingId;
      }

      id = R.id.tvEmptyDescription;
      AppCompatTextView tvEmptyDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyDescription == null) {
        break missingId;
      }

      id = R.id.tvEmptyTitle;
      AppCompatTextView tvEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyTitle == null) {
        break missingId;
      }

      // The root was already cast to LinearLayout for llEmptyViewMain, so a root of another type
      // has thrown ClassCastException before this line.
      return new LayoutRecyclerEmptyviewBinding((LinearLayout) rootView, btnEmpty, ivEmptyImage,
          llEmptyViewMain, pbLoader, tvEmptyDescription, tvEmptyTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking any required child ends here rather than yielding a binding with null
    // fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
