/*
 * Holds the rate dialog's CardView root with its confirm and cancel text views. inflate builds
 * R.layout.rate_dialog, attaches it only when attachToParent is set, then delegates to bind. bind
 * searches the root for confirmButton and then cancelButton, and throws a NullPointerException
 * naming the first ID it does not find. Callers get either a complete binding or an exception,
 * never partly filled fields.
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
public final class RateDialogBinding implements ViewBinding {
    private final CardView root;

    public final AppCompatTextView confirmButton;

    public final AppCompatTextView cancelButton;

    private RateDialogBinding(final CardView root, final AppCompatTextView confirmButton, final AppCompatTextView cancelButton) {
        this.root = root;
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
    }

    @Override
    public CardView getRoot() {
        return root;
    }

    public static RateDialogBinding inflate(final LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and is left unattached.
        return inflate(inflater, null, false);
    }

    public static RateDialogBinding inflate(final LayoutInflater inflater,
                                            final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.rate_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return RateDialogBinding.bind(root);
    }

    public static RateDialogBinding bind(final View rootView) {
        int id;
        // confirmButton is checked first, so if both buttons are absent the message names
        // confirmButton.
        id = R.id.confirmButton;
        final AppCompatTextView confirmButton = ViewBindings.findChildViewById(rootView, id);
        if (confirmButton == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.cancelButton;
        final AppCompatTextView cancelButton = ViewBindings.findChildViewById(rootView, id);
        if (cancelButton == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root must be a CardView for this cast to succeed.
        return new RateDialogBinding((CardView) rootView, confirmButton, cancelButton);
    }
}
