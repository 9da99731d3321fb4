/*
 * Binds the settings screen's root LinearLayout and its named children into one object with
 * non-null fields. inflate creates the layout and passes it to bind, which looks up each ID in a
 * fixed order. The toolbar and ad holder are wrapped in their own bindings through
 * TitleBarBinding.bind and RelativeRootBinding.bind, so a view missing inside either include fails
 * in that class rather than here. A view missing directly under the root leads to a single throw
 * that names its ID, and no binding object is created.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding.RelativeRootBinding;
import app.binding.TitleBarBinding;

import com.evmerel.setcontactphoto.R;

/**
 * Typed holder for the views of R.layout.activity_settings; the toolbar and the ad holder are includes.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleBarBinding toolbar;

  @NonNull
  public final RelativeRootBinding layoutAd;

  @NonNull
  public final LinearLayout llLicense;

  @NonNull
  public final LinearLayout llPrivacyPolicy;

  @NonNull
  public final LinearLayout llRate;

  @NonNull
  public final LinearLayout llRemoveAds;

  @NonNull
  public final LinearLayout llRateApp;

  @NonNull
  public final LinearLayout llShareApp;

  @NonNull
  public final LinearLayout llAdFree;

  @NonNull
  public final SwitchCompat swAutoSync;

  @NonNull
  public final View viewRemoveAdsDivider;

  private ActivitySettingsBinding(@NonNull LinearLayout rootView, @NonNull TitleBarBinding toolbar,
      @NonNull RelativeRootBinding layoutAd, @NonNull LinearLayout llLicense,
      @NonNull LinearLayout llPrivacyPolicy, @NonNull LinearLayout llRate,
      @NonNull LinearLayout llRemoveAds, @NonNull LinearLayout llRateApp,
      @NonNull LinearLayout llShareApp, @NonNull LinearLayout llAdFree,
      @NonNull SwitchCompat swAutoSync, @NonNull View viewRemoveAdsDivider) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.layoutAd = layoutAd;
    this.llLicense = llLicense;
    this.llPrivacyPolicy = llPrivacyPolicy;
    this.llRate = llRate;
    this.llRemoveAds = llRemoveAds;
    this.llRateApp = llRateApp;
    this.llShareApp = llShareApp;
    this.llAdFree = llAdFree;
    this.swAutoSync = swAutoSync;
    this.viewRemoveAdsDivider = viewRemoveAdsDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attachToParent decides separately whether the
    // root is added to it.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup below breaks out of this block with id still set to the view it sought,
    // so one throw after the block serves all eleven checks.
    missingId: {
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The included toolbar is bound at once, before the remaining lookups, so an error inside it
      // surfaces ahead of any missing view further down.
      TitleBarBinding binding_toolbar = TitleBarBinding.bind(toolbar);

      id = R.id.layoutAd;
      View layoutAd = ViewBindings.findChildViewById(rootView, id);
      if (layoutAd == null) {
        break missingId;
      }
      // The ad holder is wrapped the same way, so a caller reaches its views through layoutAd
      // rather than directly.
      RelativeRootBinding binding_layoutAd = RelativeRootBinding.bind(layoutAd);

      id = R.id.llLicense;
      LinearLayout llLicense = ViewBindings.findChildViewById(rootView, id);
      if (llLicense == null) {
        break missingId;
      }

      id = R.id.llPrivacyPolicy;
      LinearLayout llPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (llPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.llRate;
      LinearLayout llRate = ViewBindings.findChildViewById(rootView, id);
      if (llRate == null) {
        break missingId;
      }

      id = R.id.llRemoveAds;
      LinearLayout llRemoveAds = ViewBindings.findChildViewById(rootView, id);
      if (llRemoveAds == null) {
        break missingId;
      }

      id = R.id.llRateApp;
      LinearLayout llRateApp = ViewBindings.findChildViewById(rootView, id);
      if (llRateApp == null) {
        break missingId;
      }

      id = R.id.llShareApp;
      LinearLayout llShareApp = ViewBindings.findChildViewById(rootView, id);
      if (llShareApp == null) {
        break missingId;
      }

      id = R.id.llAdFree;
      LinearLayout llAdFree = ViewBindings.findChildViewById(rootView, id);
      if (llAdFree == null) {
        break missingId;
      }

      id = R.id.swAutoSync;
      SwitchCompat swAutoSync = ViewBindings.findChildViewById(rootView, id);
      if (swAutoSync == null) {
        break missingId;
      }

      id = R.id.viewRemoveAdsDivider;
      // The divider is typed as a plain View, so any view type under this ID satisfies the lookup.
      View viewRemoveAdsDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewRemoveAdsDivider == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast; any other root type throws
      // ClassCastException after all the lookups have passed.
      return new ActivitySettingsBinding((LinearLayout) rootView, binding_toolbar, binding_layoutAd,
          llLicense, llPrivacyPolicy, llRate, llRemoveAds, llRateApp, llShareApp, llAdFree,
          swAutoSync, viewRemoveAdsDivider);
    }
    // getResourceName turns the numeric ID into its resource name for the message, so the error
    // says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
