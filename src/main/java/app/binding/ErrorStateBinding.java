/*
 * Binds an already inflated, included top bar by finding its back and cancel image views under the
 * given root. The lookups run in order, so when both views are absent the exception names
 * backButton. A returned binding always holds both views and the root as a LinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evmerel.setcontactphoto.R;

/**
 * Holds typed references to the views with an ID in R.layout.error_state, the crop screen's top
 * bar: back, and cancel of the crop.
 */
public final class ErrorStateBinding implements ViewBinding {
    private final LinearLayout root;

    public final AppCompatImageView backButton;

    public final AppCompatImageView cancelButton;

    private ErrorStateBinding(final LinearLayout root, final AppCompatImageView backButton, final AppCompatImageView cancelButton) {
        this.root = root;
        this.backButton = backButton;
        this.cancelButton = cancelButton;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * There is no inflate method: the layout is only included. Both buttons are required.
     */
    public static ErrorStateBinding bind(final View rootView) {
        // id is reassigned for each lookup, so each failure branch reports the ID just searched
        // for, turned back into its resource name for the message.
        int id;
        id = R.id.backButton;
        final AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
        if (backButton == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.cancelButton;
        final AppCompatImageView cancelButton = ViewBindings.findChildViewById(rootView, id);
        if (cancelButton == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Fails with ClassCastException if the included root is not a LinearLayout.
        return new ErrorStateBinding((LinearLayout) rootView, backButton, cancelButton);
    }
}
