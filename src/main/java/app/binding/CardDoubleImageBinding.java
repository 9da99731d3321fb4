/*
 * Binds the card_double_image layout, whose root is a ConstraintLayout holding a card and two
 * image views. inflate builds the view tree and hands it to bind. bind resolves each required
 * child by ID, throws a NullPointerException naming the first one missing, and casts the root
 * last. Callers reach the views through the final public fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evmerel.setcontactphoto.R;

/**
 * Holds typed references to the views with an ID in the corresponding layout.
 */
public final class CardDoubleImageBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final CardView cardView;

    public final AppCompatImageView imageView;

    public final AppCompatImageView iconView;

    private CardDoubleImageBinding(final ConstraintLayout root, final CardView cardView, final AppCompatImageView imageView, final AppCompatImageView iconView) {
        this.root = root;
        this.cardView = cardView;
        this.imageView = imageView;
        this.iconView = iconView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static CardDoubleImageBinding inflate(final LayoutInflater inflater,
                                               final ViewGroup parent, final boolean attachToParent) {
        // The inflater is always told not to attach, so a non-null parent still supplies layout
        // params while attaching is done by hand below. With attachToParent true, parent must not
        // be null, or addView throws.
        final View root = inflater.inflate(R.layout.card_double_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return CardDoubleImageBinding.bind(root);
    }

    public static CardDoubleImageBinding bind(final View rootView) {
        int id;
        id = R.id.cardView;
        // findChildViewById searches the children of rootView and their descendants, not rootView
        // itself. cardView is therefore a view separate from the root.
        final CardView cardView = ViewBindings.findChildViewById(rootView, id);
        if (cardView == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // R.id.photoImage is bound as a RoundedImageView in SquareAvatarBinding. Here it must be
        // assignable to AppCompatImageView.
        id = R.id.photoImage;
        final AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
        if (imageView == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.iconImage;
        final AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
        if (iconView == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // A root that is not a ConstraintLayout throws ClassCastException here, and only after all
        // three children were found.
        return new CardDoubleImageBinding((ConstraintLayout) rootView, cardView, imageView, iconView);
    }
}
