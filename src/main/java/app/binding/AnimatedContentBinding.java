/*
 * Wraps a view tree from R.layout.animated_content in one object whose public final fields give
 * typed access to its children, including nested holders for the title bar and bottom bar
 * includes. Both inflate overloads end in bind. bind looks up each child by id in a fixed order
 * and calls the private constructor only when all are found, so a holder never exists half-filled.
 * The first missing id ends the lookup with a NullPointerException that names that id's resource
 * entry. The holder keeps no other state, and getRoot returns the root that was bound.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import com.evmerel.setcontactphoto.R;

/**
 * Typed holder for the views of R.layout.animated_content. Once bind returns, every field is
 * non-null.
 */
public final class AnimatedContentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, as ViewBinding requires. bind casts the root to
   * RelativeLayout, so a layout with another root type fails there with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Nested holder that TitleBarBinding.bind builds from the view with id title_bar.
   */
  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final ConstraintLayout bottomLayout;

  /**
   * Built from the view whose id is include_layout, so the include's id in the layout decides
   * whether bind succeeds.
   */
  @NonNull
  public final BottomBarBinding bottomBar;

  @NonNull
  public final LottieAnimationView primaryAnimation;

  @NonNull
  public final LottieAnimationView secondaryAnimation;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView leftText;

  @NonNull
  public final AppCompatTextView rightText;

  @NonNull
  public final AppCompatTextView centerText;

  @NonNull
  public final AppCompatTextView detailText;

  @NonNull
  public final AppCompatTextView noteText;

  @NonNull
  public final AppCompatTextView statusText;

  @NonNull
  public final AppCompatTextView badgeText;

  @NonNull
  public final AppCompatTextView footerText;

  private AnimatedContentBinding(@NonNull RelativeLayout rootView,
      @NonNull TitleBarBinding titleBar, @NonNull ConstraintLayout topLayout,
      @NonNull ConstraintLayout bottomLayout, @NonNull BottomBarBinding bottomBar,
      @NonNull LottieAnimationView primaryAnimation,
      @NonNull LottieAnimationView secondaryAnimation, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView subtitleText, @NonNull AppCompatTextView leftText,
      @NonNull AppCompatTextView rightText, @NonNull AppCompatTextView centerText,
      @NonNull AppCompatTextView detailText, @NonNull AppCompatTextView noteText,
      @NonNull AppCompatTextView statusText, @NonNull AppCompatTextView badgeText,
      @NonNull AppCompatTextView footerText) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.topLayout = topLayout;
    this.bottomLayout = bottomLayout;
    this.bottomBar = bottomBar;
    this.primaryAnimation = primaryAnimation;
    this.secondaryAnimation = secondaryAnimation;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.leftText = leftText;
    this.rightText = rightText;
    this.centerText = centerText;
    this.detailText = detailText;
    this.noteText = noteText;
    this.statusText = statusText;
    this.badgeText = badgeText;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnimatedContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnimatedContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so the root gets layout params suited to the
    // parent while inflate still returns the new root rather than the parent. Attaching is then
    // done by hand, and when attachToParent is true a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.animated_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnimatedContentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Labeled block: each failed lookup breaks out with id still holding the id just tried, which
    // skips the return so the code after the block can report it. The order of checks sets which
    // name is reported: if both title_text and footer_text are absent, title_text is checked first
    // and is the one named.
    missingId: {
      id = R.id.top_layout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.primary_animation;
      LottieAnimationView primaryAnimation = ViewBindings.findChildViewById(rootView, id);
      if (primaryAnimation == null) {
        break missingId;
      }

      id = R.id.secondary_animation;
      LottieAnimationView secondaryAnimation = ViewBindings.findChildViewById(rootView, id);
      if (secondaryAnimation == null) {
        break missingId;
      }

      // Include roots are fetched as plain View and passed to the nested holder's bind, so any
      // exception that bind throws propagates out of this call unchanged, before the later lookups
      // run.
      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      id = R.id.include_layout;
      View bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }
      BottomBarBinding binding_bottomBar = BottomBarBinding.bind(bottomBar);

      id = R.id.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.left_text;
      AppCompatTextView leftText = ViewBindings.findChildViewById(rootView, id);
      if (leftText == null) {
        break missingId;
      }

      id = R.id.right_text;
      AppCompatTextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.center_text;
      AppCompatTextView centerText = ViewBindings.findChildViewById(rootView, id);
      if (centerText == null) {
        break missingId;
      }

      id = R.id.detail_text;
      AppCompatTextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.note_text;
      AppCompatTextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = R.id.status_text;
      AppCompatTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.badge_text;
      AppCompatTextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      id = R.id.footer_text;
      AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed. Arguments follow the constructor's order,
      // which differs from the lookup order above.
      return new AnimatedContentBinding((RelativeLayout) rootView, binding_titleBar, topLayout,
          bottomLayout, binding_bottomBar, primaryAnimation, secondaryAnimation, titleText,
          subtitleText, leftText, rightText, centerText, detailText, noteText, statusText,
          badgeText, footerText);
    }
    // id is the one that failed, and getResourceName turns it into its package:type/entry form for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
