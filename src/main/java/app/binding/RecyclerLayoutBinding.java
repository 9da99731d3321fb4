/*
 * Binds R.layout.recycler_layout: a swipe-to-refresh area with a CustomRecyclerView, three text
 * views, and three includes kept as nested holders, one of them from the common module's
 * empty-view layout. Callers reach bind through either inflate overload, or call it directly on an
 * existing tree. bind resolves the eight children in a fixed order and wraps each include root in
 * its own holder as soon as it is found. It then either returns a complete holder or throws
 * NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.common.module.databinding.LayoutRecyclerEmptyviewBinding;
import com.common.module.view.CustomRecyclerView;

import com.evmerel.setcontactphoto.R;

/**
 * Typed holder for the views of R.layout.recycler_layout. Once bind returns, every field is
 * non-null.
 */
public final class RecyclerLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holder from the common module's LayoutRecyclerEmptyviewBinding, built on the view with id
   * empty_view.
   */
  @NonNull
  public final LayoutRecyclerEmptyviewBinding emptyView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final CustomRecyclerView recyclerView;

  /**
   * Bound from the view whose id is include_layout, separate from emptyView above, which uses
   * empty_view.
   */
  @NonNull
  public final EmptyStateBinding emptyState;

  @NonNull
  public final AppCompatTextView labelText;

  @NonNull
  public final AppCompatTextView actionText;

  @NonNull
  public final AppCompatTextView countText;

  private RecyclerLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutRecyclerEmptyviewBinding emptyView, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull TitleBarBinding titleBar, @NonNull CustomRecyclerView recyclerView,
      @NonNull EmptyStateBinding emptyState, @NonNull AppCompatTextView labelText,
      @NonNull AppCompatTextView actionText, @NonNull AppCompatTextView countText) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.refreshLayout = refreshLayout;
    this.titleBar = titleBar;
    this.recyclerView = recyclerView;
    this.emptyState = emptyState;
    this.labelText = labelText;
    this.actionText = actionText;
    this.countText = countText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only for layout params, so inflate returns the new root rather than the
    // parent. Attaching is done afterwards by hand, and a true attachToParent with a null parent
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.recycler_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each null result breaks out with id still set to the failed id. For example, a tree lacking
    // refresh_layout gets past empty_view and reports refresh_layout, and the later lookups are
    // never tried.
    missingId: {
      View emptyView;
      id = R.id.empty_view;
      emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // Nested binds run in the middle of the lookup sequence, so an exception from one of them is
      // thrown before later ids such as label_text are checked.
      LayoutRecyclerEmptyviewBinding binding_emptyView = LayoutRecyclerEmptyviewBinding.bind(emptyView);

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      id = R.id.recycler_view;
      CustomRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.include_layout;
      View emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }
      EmptyStateBinding binding_emptyState = EmptyStateBinding.bind(emptyState);

      id = R.id.label_text;
      AppCompatTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.action_text;
      AppCompatTextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.count_text;
      AppCompatTextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new RecyclerLayoutBinding((RelativeLayout) rootView, binding_emptyView, refreshLayout,
          binding_titleBar, recyclerView, binding_emptyState, labelText, actionText, countText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
