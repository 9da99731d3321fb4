/*
 * Binds the R.layout.progress_scroll tree, which holds a content container, a progress bar, a
 * scroll view, and two includes kept as nested holders for the title bar and an error state.
 * inflate always ends in bind. bind either returns a fully filled holder or throws
 * NullPointerException naming the first of its five required ids that it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evmerel.setcontactphoto.R;

/**
 * Typed holder for the views of R.layout.progress_scroll. Once bind returns, every field is
 * non-null.
 */
public final class ProgressScrollBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Comes from the view with id include_layout, the same id other layouts in this package use for
   * their own includes; only the lookup below this root decides which view it is.
   */
  @NonNull
  public final ErrorStateBinding errorState;

  private ProgressScrollBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout contentContainer, @NonNull ProgressBar progressBar,
      @NonNull TitleBarBinding titleBar, @NonNull ScrollView scrollView,
      @NonNull ErrorStateBinding errorState) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.progressBar = progressBar;
    this.titleBar = titleBar;
    this.scrollView = scrollView;
    this.errorState = errorState;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressScrollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so inflate returns the new root with layout params from parent.
    // When attachToParent is true the root is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.progress_scroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressScrollBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Lookups run in the order below and stop at the first null. id then names the failed view for
    // the exception after the block.
    missingId: {
      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // Any failure inside the nested bind propagates from here unchanged, before the remaining
      // lookups run.
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.include_layout;
      View errorState = ViewBindings.findChildViewById(rootView, id);
      if (errorState == null) {
        break missingId;
      }
      ErrorStateBinding binding_errorState = ErrorStateBinding.bind(errorState);

      return new ProgressScrollBinding((RelativeLayout) rootView, contentContainer, progressBar,
          binding_titleBar, scrollView, binding_errorState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
