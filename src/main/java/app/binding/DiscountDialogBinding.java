/*
 * Gives typed access to the discount dialog's CardView root and its close button. inflate builds
 * the layout, attaches it to parent only on request and hands the root to bind. bind finds
 * closeButton under the root and builds no binding without it, so closeButton is never null in an
 * instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evmerel.setcontactphoto.R;

/**
 * Holds typed references to the views with an ID in the corresponding layout.
 */
public final class DiscountDialogBinding implements ViewBinding {
    private final CardView root;

    public final AppCompatTextView closeButton;

    private DiscountDialogBinding(final CardView root, final AppCompatTextView closeButton) {
        this.root = root;
        this.closeButton = closeButton;
    }

    @Override
    public CardView getRoot() {
        return root;
    }

    public static DiscountDialogBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DiscountDialogBinding inflate(final LayoutInflater inflater,
                                                final ViewGroup parent, final boolean attachToParent) {
        // The parent only supplies layout params here; adding the view is left to the
        // attachToParent branch.
        final View root = inflater.inflate(R.layout.discount_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return DiscountDialogBinding.bind(root);
    }

    public static DiscountDialogBinding bind(final View rootView) {
        final int id;
        id = R.id.closeButton;
        final AppCompatTextView closeButton = ViewBindings.findChildViewById(rootView, id);
        if (closeButton == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast needs the layout's root to be a CardView; any other root fails here with
        // ClassCastException.
        return new DiscountDialogBinding((CardView) rootView, closeButton);
    }
}
