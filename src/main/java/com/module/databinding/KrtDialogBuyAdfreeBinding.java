/*
 * Binds the krt_dialog_buy_adfree layout to typed fields; the layout's root must be a CardView.
 * inflate builds the view tree, and bind checks four child views in order. A missing view throws a
 * NullPointerException naming the first missing id.
 */
package com.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.module.R;

public final class KrtDialogBuyAdfreeBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Refers to the same CardView as rootView.
   */
  @NonNull
  public final CardView cvMain;

  @NonNull
  public final AppCompatTextView dialogText;

  @NonNull
  public final AppCompatTextView dialogTitle;

  @NonNull
  public final AppCompatImageView ivCancel;

  @NonNull
  public final AppCompatTextView tvBuy;

  /**
   * Private; only bind creates instances, once all four child lookups succeed.
   */
  private KrtDialogBuyAdfreeBinding(@NonNull CardView rootView, @NonNull CardView cvMain,
      @NonNull AppCompatTextView dialogText, @NonNull AppCompatTextView dialogTitle,
      @NonNull AppCompatImageView ivCancel, @NonNull AppCompatTextView tvBuy) {
    this.rootView = rootView;
    this.cvMain = cvMain;
    this.dialogText = dialogText;
    this.dialogTitle = dialogTitle;
    this.ivCancel = ivCancel;
    this.tvBuy = tvBuy;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static KrtDialogBuyAdfreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KrtDialogBuyAdfreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so that bind receives the layout's root. The root is added to
    // parent afterwards only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.krt_dialog_buy_adfree, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KrtDialogBuyAdfreeBinding bind(@NonNull View rootView) {
    // Every required child view must be present; the id of the first missing one is reported.
    int id;
    // Each id is set before its lookup, so breaking out leaves id naming the missing view.
    missingId: {
      // cvMain is the root itself, cast rather than looked up, so a root of another type throws a
      // ClassCastException here.
      CardView cvMain = (CardView) rootView;

      id = R.id.dialogText;
      AppCompatTextView dialogText = ViewBindings.findChildViewById(rootView, id);
      if (dialogText == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      AppCompatTextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      AppCompatImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.tvBuy;
      AppCompatTextView tvBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvBuy == null) {
        break missingId;
      }

      return new KrtDialogBuyAdfreeBinding((CardView) rootView, cvMain, dialogText, dialogTitle,
          ivCancel, tvBuy);
    }
    // Resolves the id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
