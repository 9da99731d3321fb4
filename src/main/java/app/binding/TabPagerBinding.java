/*
 * Binds R.layout.tab_pager: a header with logo and title, a TabLayout, a ViewPager2, a
 * CustomRecyclerView with its empty view, a divider and a title bar include. Both inflate
 * overloads feed bind. bind fetches ten children in a fixed order and wraps the two include roots
 * in nested holders. It returns a holder with every field set, or throws NullPointerException
 * naming the first id not found. Field order, constructor parameter order and lookup order all
 * differ here, so any edit must match each id to its field by name, not by position.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.common.module.databinding.LayoutRecyclerEmptyviewBinding;
import com.common.module.view.CustomRecyclerView;
import com.google.android.material.tabs.TabLayout;

import com.evmerel.setcontactphoto.R;

/**
 * Typed holder for the views of R.layout.tab_pager. Once bind returns, every field is non-null.
 */
public final class TabPagerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout headerLayout;

  /**
   * Built from the view with id list_empty_view.
   */
  @NonNull
  public final LayoutRecyclerEmptyviewBinding emptyView;

  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final CustomRecyclerView recyclerView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView footerText;

  /**
   * Typed only as View, so divider_view may be any view class.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final ViewPager2 pager;

  /**
   * Looked up second, right after headerLayout, though it is the constructor's last argument.
   */
  @NonNull
  public final AppCompatImageView logoView;

  private TabPagerBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout headerLayout, @NonNull LayoutRecyclerEmptyviewBinding emptyView,
      @NonNull TitleBarBinding titleBar, @NonNull CustomRecyclerView recyclerView,
      @NonNull TabLayout tabLayout, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView footerText, @NonNull View dividerView, @NonNull ViewPager2 pager,
      @NonNull AppCompatImageView logoView) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.emptyView = emptyView;
    this.titleBar = titleBar;
    this.recyclerView = recyclerView;
    this.tabLayout = tabLayout;
    this.titleText = titleText;
    this.footerText = footerText;
    this.dividerView = dividerView;
    this.pager = pager;
    this.logoView = logoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. inflate returns the new root, which is attached by hand
    // afterwards and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.tab_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabPagerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Stops at the first null and reports that view. For example, if logo_view and view_pager are
    // both absent, logo_view is named because it is looked up second.
    missingId: {
      id = R.id.header_layout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.logo_view;
      AppCompatImageView logoView = ViewBindings.findChildViewById(rootView, id);
      if (logoView == null) {
        break missingId;
      }

      id = R.id.list_empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      LayoutRecyclerEmptyviewBinding binding_emptyView = LayoutRecyclerEmptyviewBinding.bind(emptyView);

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // Exceptions from nested binds propagate at once, ahead of the remaining lookups.
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      id = R.id.list_recycler_view;
      CustomRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.header_title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.pager_footer_text;
      AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root. Arguments are passed in constructor order, which
      // puts logoView last.
      return new TabPagerBinding((RelativeLayout) rootView, headerLayout, binding_emptyView,
          binding_titleBar, recyclerView, tabLayout, titleText, footerText, dividerView, pager,
          logoView);
    }
    // getResourceName gives the package:type/entry form of the failed id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
