/*
 * Binds R.layout.activity_main to typed fields. inflate builds the view tree, and bind then looks
 * up every required view by ID. Two entries, toolbar and adLayout, are include tags and are held
 * as their own binding objects rather than as views. Construction happens only through bind, which
 * either fills every field or throws, so a caller never gets a partly filled binding.
 */
package com.evmerel.setcontactphoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding.RelativeRootBinding;
import app.binding.TitleBarBinding;
import com.airbnb.lottie.LottieAnimationView;

import com.evmerel.setcontactphoto.R;

/**
 * Typed holder for the views of R.layout.activity_main; the toolbar and the ad holder are includes.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the inflated root to RelativeLayout, so
   * the layout's top element has to be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding made by TitleBarBinding.bind on the included view, not the view itself.
   */
  @NonNull
  public final TitleBarBinding toolbar;

  /**
   * Also a nested binding, made by RelativeRootBinding.bind on the adLayout include.
   */
  @NonNull
  public final RelativeRootBinding adLayout;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final LinearLayout mainContent;

  /**
   * lottie1 through lottie8 are eight separate animation views, each looked up and checked on its
   * own in bind.
   */
  @NonNull
  public final LottieAnimationView lottie1;

  @NonNull
  public final LottieAnimationView lottie2;

  @NonNull
  public final LottieAnimationView lottie3;

  @NonNull
  public final LottieAnimationView lottie4;

  @NonNull
  public final LottieAnimationView lottie5;

  @NonNull
  public final LottieAnimationView lottie6;

  @NonNull
  public final LottieAnimationView lottie7;

  @NonNull
  public final LottieAnimationView lottie8;

  @NonNull
  public final RelativeLayout newContactLayout;

  @NonNull
  public final AppCompatTextView tvNewContactCount;

  @NonNull
  public final AppCompatTextView openContacts;

  /**
   * startBackup and startBackup1 are two separate text views with their own IDs.
   */
  @NonNull
  public final AppCompatTextView startBackup;

  @NonNull
  public final AppCompatTextView startBackup1;

  /**
   * settings and settingsBottom are likewise two separate views.
   */
  @NonNull
  public final AppCompatTextView settings;

  @NonNull
  public final AppCompatTextView settingsBottom;

  @NonNull
  public final RelativeLayout newContacts;

  /**
   * Private: its only caller is bind, after all twenty lookups have succeeded, so every argument
   * is non-null.
   */
  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull TitleBarBinding toolbar,
      @NonNull RelativeRootBinding adLayout, @NonNull RelativeLayout contentLayout,
      @NonNull LinearLayout mainContent, @NonNull LottieAnimationView lottie1,
      @NonNull LottieAnimationView lottie2, @NonNull LottieAnimationView lottie3,
      @NonNull LottieAnimationView lottie4, @NonNull LottieAnimationView lottie5,
      @NonNull LottieAnimationView lottie6, @NonNull LottieAnimationView lottie7,
      @NonNull LottieAnimationView lottie8, @NonNull RelativeLayout newContactLayout,
      @NonNull AppCompatTextView tvNewContactCount, @NonNull AppCompatTextView openContacts,
      @NonNull AppCompatTextView startBackup, @NonNull AppCompatTextView startBackup1,
      @NonNull AppCompatTextView settings, @NonNull AppCompatTextView settingsBottom,
      @NonNull RelativeLayout newContacts) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.adLayout = adLayout;
    this.contentLayout = contentLayout;
    this.mainContent = mainContent;
    this.lottie1 = lottie1;
    this.lottie2 = lottie2;
    this.lottie3 = lottie3;
    this.lottie4 = lottie4;
    this.lottie5 = lottie5;
    this.lottie6 = lottie6;
    this.lottie7 = lottie7;
    this.lottie8 = lottie8;
    this.newContactLayout = newContactLayout;
    this.tvNewContactCount = tvNewContactCount;
    this.openContacts = openContacts;
    this.startBackup = startBackup;
    this.startBackup1 = startBackup1;
    this.settings = settings;
    this.settingsBottom = settingsBottom;
    this.newContacts = newContacts;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes from XML are dropped; the caller adds the
    // root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for the parent's type while
    // leaving attachment to the step below. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws if any required view is absent from the inflated tree.
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets every failed lookup jump to one shared error path. id is set before
    // each lookup, so after a break it names the missing view.
    missingId: {
      id = R.id.toolbar;
      // findChildViewById searches the root's descendants, not the root itself.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The included view is handed to its own binding class instead of being stored as a plain
      // View.
      TitleBarBinding binding_toolbar = TitleBarBinding.bind(toolbar);

      id = R.id.adLayout;
      View adLayout = ViewBindings.findChildViewById(rootView, id);
      if (adLayout == null) {
        break missingId;
      }
      RelativeRootBinding binding_adLayout = RelativeRootBinding.bind(adLayout);

      id = R.id.contentLayout;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.mainContent;
      LinearLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      // Each animation view gets its own lookup. If lottie5 were missing, lottie1 to lottie4 would
      // be found and then dropped when the block exits.
      id = R.id.lottie1;
      LottieAnimationView lottie1 = ViewBindings.findChildViewById(rootView, id);
      if (lottie1 == null) {
        break missingId;
      }

      id = R.id.lottie2;
      LottieAnimationView lottie2 = ViewBindings.findChildViewById(rootView, id);
      if (lottie2 == null) {
        break missingId;
      }

      id = R.id.lottie3;
      LottieAnimationView lottie3 = ViewBindings.findChildViewById(rootView, id);
      if (lottie3 == null) {
        break missingId;
      }

      id = R.id.lottie4;
      LottieAnimationView lottie4 = ViewBindings.findChildViewById(rootView, id);
      if (lottie4 == null) {
        break missingId;
      }

      id = R.id.lottie5;
      LottieAnimationView lottie5 = ViewBindings.findChildViewById(rootView, id);
      if (lottie5 == null) {
        break missingId;
      }

      id = R.id.lottie6;
      LottieAnimationView lottie6 = ViewBindings.findChildViewById(rootView, id);
      if (lottie6 == null) {
        break missingId;
      }

      id = R.id.lottie7;
      LottieAnimationView lottie7 = ViewBindings.findChildViewById(rootView, id);
      if (lottie7 == null) {
        break missingId;
      }

      id = R.id.lottie8;
      LottieAnimationView lottie8 = ViewBindings.findChildViewById(rootView, id);
      if (lottie8 == null) {
        break missingId;
      }

      id = R.id.newContactLayout;
      RelativeLayout newContactLayout = ViewBindings.findChildViewById(rootView, id);
      if (newContactLayout == null) {
        break missingId;
      }

      id = R.id.tvNewContactCount;
      AppCompatTextView tvNewContactCount = ViewBindings.findChildViewById(rootView, id);
      if (tvNewContactCount == null) {
        break missingId;
      }

      id = R.id.openContacts;
      AppCompatTextView openContacts = ViewBindings.findChildViewById(rootView, id);
      if (openContacts == null) {
        break missingId;
      }

      id = R.id.startBackup;
      AppCompatTextView startBackup = ViewBindings.findChildViewById(rootView, id);
      if (startBackup == null) {
        break missingId;
      }

      id = R.id.startBackup1;
      AppCompatTextView startBackup1 = ViewBindings.findChildViewById(rootView, id);
      if (startBackup1 == null) {
        break missingId;
      }

      id = R.id.settings;
      AppCompatTextView settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.settingsBottom;
      AppCompatTextView settingsBottom = ViewBindings.findChildViewById(rootView, id);
      if (settingsBottom == null) {
        break missingId;
      }

      id = R.id.newContacts;
      RelativeLayout newContacts = ViewBindings.findChildViewById(rootView, id);
      if (newContacts == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded. The cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new ActivityMainBinding((RelativeLayout) rootView, binding_toolbar, binding_adLayout,
          contentLayout, mainContent, lottie1, lottie2, lottie3, lottie4, lottie5, lottie6, lottie7,
          lottie8, newContactLayout, tvNewContactCount, openContacts, startBackup, startBackup1,
          settings, settingsBottom, newContacts);
    }
    // getResourceName gives the full package:type/entry form, so a missing lottie5 produces a
    // message ending in id/lottie5.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so callers see one failure type
    // for any absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
