/*
 * Binds R.layout.activity_match_images to typed fields in the same inflate-then-bind way.
 * Inflation builds the tree, and bind resolves six IDs in a fixed order before calling the private
 * constructor. toolbar and layoutBanner are include tags held as nested bindings; the other four
 * are plain views.
 */
package com.evmerel.setcontactphoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding.RelativeRootBinding;
import app.binding.TitleBarBinding;

import com.evmerel.setcontactphoto.R;

/**
 * Typed holder for the views of R.layout.activity_match_images. Once bind returns, every field is
 * non-null.
 */
public final class ActivityMatchImagesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TitleBarBinding toolbar;

  @NonNull
  public final RelativeRootBinding layoutBanner;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * rvImages and rvContacts are two separate RecyclerViews. bind checks rvImages first, so when
   * both are missing the error names rvImages.
   */
  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final RecyclerView rvContacts;

  /**
   * Only bind calls this, and only once all six lookups have returned views.
   */
  private ActivityMatchImagesBinding(@NonNull RelativeLayout rootView,
      @NonNull TitleBarBinding toolbar, @NonNull RelativeRootBinding layoutBanner,
      @NonNull AppCompatImageView ivBack, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvImages, @NonNull RecyclerView rvContacts) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.layoutBanner = layoutBanner;
    this.ivBack = ivBack;
    this.progressBar = progressBar;
    this.rvImages = rvImages;
    this.rvContacts = rvContacts;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMatchImagesBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMatchImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, and addView does the attaching next; that path needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_match_images, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMatchImagesBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id holds the last ID looked up, which after a break is the missing one.
    missingId: {
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar include is wrapped by TitleBarBinding, so callers reach its inner views
      // through this field.
      TitleBarBinding binding_toolbar = TitleBarBinding.bind(toolbar);

      id = R.id.layoutBanner;
      View layoutBanner = ViewBindings.findChildViewById(rootView, id);
      if (layoutBanner == null) {
        break missingId;
      }
      // layoutBanner is likewise wrapped by RelativeRootBinding rather than kept as a View.
      RelativeRootBinding binding_layoutBanner = RelativeRootBinding.bind(layoutBanner);

      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvImages;
      RecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.rvContacts;
      RecyclerView rvContacts = ViewBindings.findChildViewById(rootView, id);
      if (rvContacts == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so the layout's top element must be one or the cast
      // throws.
      return new ActivityMatchImagesBinding((RelativeLayout) rootView, binding_toolbar,
          binding_layoutBanner, ivBack, progressBar, rvImages, rvContacts);
    }
    // Example: a tree without rvContacts passes the first five checks and ends here with id set to
    // R.id.rvContacts.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
