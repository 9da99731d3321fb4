/*
 * Binds the krt_dialog_for_rate_us layout to typed fields for its fifteen named child views plus
 * the CardView root. inflate builds the view tree, and bind looks up each child by id in a fixed
 * order. The first child not found aborts binding with a NullPointerException naming its resource.
 * Each found view is assigned to the type declared for its field, so a view of another class under
 * that id fails with a ClassCastException.
 */
package com.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.module.R;

public final class KrtDialogForRateUsBinding implements ViewBinding {
  /**
   * The layout's root; a separate CardView, cvRateUs, is looked up among its children.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cvRateUs;

  @NonNull
  public final AppCompatImageView ivAvatar;

  /**
   * ivRate1 to ivRate5 are five separate image views, each looked up and required on its own.
   */
  @NonNull
  public final AppCompatImageView ivRate1;

  @NonNull
  public final AppCompatImageView ivRate2;

  @NonNull
  public final AppCompatImageView ivRate3;

  @NonNull
  public final AppCompatImageView ivRate4;

  @NonNull
  public final AppCompatImageView ivRate5;

  /**
   * Declared as a RelativeLayout; bind assigns the view with this id to that type.
   */
  @NonNull
  public final RelativeLayout llTop;

  @NonNull
  public final LinearLayout llTopTitle;

  @NonNull
  public final AppCompatTextView rateAppTitle;

  /**
   * Declared as a LinearLayout, the view type bind expects for this id.
   */
  @NonNull
  public final LinearLayout rlRateButtons;

  @NonNull
  public final RelativeLayout rlRateUs;

  @NonNull
  public final AppCompatTextView tvAppName;

  @NonNull
  public final AppCompatTextView tvLater;

  @NonNull
  public final AppCompatTextView tvRateNow;

  /**
   * Private; bind calls it only after all fifteen lookups succeed, so every field is non-null.
   */
  private KrtDialogForRateUsBinding(@NonNull CardView rootView, @NonNull CardView cvRateUs,
      @NonNull AppCompatImageView ivAvatar, @NonNull AppCompatImageView ivRate1,
      @NonNull AppCompatImageView ivRate2, @NonNull AppCompatImageView ivRate3,
      @NonNull AppCompatImageView ivRate4, @NonNull AppCompatImageView ivRate5,
      @NonNull RelativeLayout llTop, @NonNull LinearLayout llTopTitle,
      @NonNull AppCompatTextView rateAppTitle, @NonNull LinearLayout rlRateButtons,
      @NonNull RelativeLayout rlRateUs, @NonNull AppCompatTextView tvAppName,
      @NonNull AppCompatTextView tvLater, @NonNull AppCompatTextView tvRateNow) {
    this.rootView = rootView;
    this.cvRateUs = cvRateUs;
    this.ivAvatar = ivAvatar;
    this.ivRate1 = ivRate1;
    this.ivRate2 = ivRate2;
    this.ivRate3 = ivRate3;
    this.ivRate4 = ivRate4;
    this.ivRate5 = ivRate5;
    this.llTop = llTop;
    this.llTopTitle = llTopTitle;
    this.rateAppTitle = rateAppTitle;
    this.rlRateButtons = rlRateButtons;
    this.rlRateUs = rlRateUs;
    this.tvAppName = tvAppName;
    this.tvLater = tvLater;
    this.tvRateNow = tvRateNow;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static KrtDialogForRateUsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KrtDialogForRateUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so that bind gets the layout's own root. With attachToParent
    // true, the root is then added to parent, which must not be null.
    View root = inflater.inflate(R.layout.krt_dialog_for_rate_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KrtDialogForRateUsBinding bind(@NonNull View rootView) {
    // Every required child view must be present; the id of the first missing one is reported.
    int id;
    // Every lookup records its id first, so breaking out of this labeled block leaves id pointing
    // at the first missing view.
    missingId: {
      id = R.id.cvRateUs;
      // Unlike the root, this CardView is found among the root's descendants.
      CardView cvRateUs = ViewBindings.findChildViewById(rootView, id);
      if (cvRateUs == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      AppCompatImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivRate1;
      AppCompatImageView ivRate1 = ViewBindings.findChildViewById(rootView, id);
      if (ivRate1 == null) {
        break missingId;
      }

      id = R.id.ivRate2;
      AppCompatImageView ivRate2 = ViewBindings.findChildViewById(rootView, id);
      if (ivRate2 == null) {
        break missingId;
      }

      id = R.id.ivRate3;
      AppCompatImageView ivRate3 = ViewBindings.findChildViewById(rootView, id);
      if (ivRate3 == null) {
        break missingId;
      }

      id = R.id.ivRate4;
      AppCompatImageView ivRate4 = ViewBindings.findChildViewById(rootView, id);
      if (ivRate4 == null) {
        break missingId;
      }

      id = R.id.ivRate5;
      AppCompatImageView ivRate5 = ViewBindings.findChildViewById(rootView, id);
      if (ivRate5 == null) {
        break missingId;
      }

      id = R.id.llTop;
      RelativeLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.llTopTitle;
      LinearLayout llTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTopTitle == null) {
        break missingId;
      }

      id = R.id.rateAppTitle;
      AppCompatTextView rateAppTitle = ViewBindings.findChildViewById(rootView, id);
      if (rateAppTitle == null) {
        break missingId;
      }

      id = R.id.rlRateButtons;
      LinearLayout rlRateButtons = ViewBindings.findChildViewById(rootView, id);
      if (rlRateButtons == null) {
        break missingId;
      }

      id = R.id.rlRateUs;
      RelativeLayout rlRateUs = ViewBindings.findChildViewById(rootView, id);
      if (rlRateUs == null) {
        break missingId;
      }

      id = R.id.tvAppName;
      AppCompatTextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tvLater;
      AppCompatTextView tvLater = ViewBindings.findChildViewById(rootView, id);
      if (tvLater == null) {
        break missingId;
      }

      // tvRateNow is the last lookup, so it is reported missing only when every earlier view was
      // found.
      id = R.id.tvRateNow;
      AppCompatTextView tvRateNow = ViewBindings.findChildViewById(rootView, id);
      if (tvRateNow == null) {
        break missingId;
      }

      // The root cast fails with a ClassCastException if the layout's root is not a CardView.
      return new KrtDialogForRateUsBinding((CardView) rootView, cvRateUs, ivAvatar, ivRate1, ivRate2,
          ivRate3, ivRate4, ivRate5, llTop, llTopTitle, rateAppTitle, rlRateButtons, rlRateUs,
          tvAppName, tvLater, tvRateNow);
    }
    // Turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
