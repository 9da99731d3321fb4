/*
 * Binds the square_avatar layout, whose root is a SquareFrameLayout wrapping an inner
 * ConstraintLayout with a rounded avatar and a second image. inflate creates the tree and hands it
 * to bind. bind resolves the three children in order, throws a NullPointerException naming the
 * first ID not found, and casts the root last. Unlike most bindings here, container is the inner
 * squareContainer child, not the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evmerel.setcontactphoto.gallery.utils.SquareFrameLayout;
import com.evmerel.setcontactphoto.utils.RoundedImageView;

import com.evmerel.setcontactphoto.R;

/**
 * Holds typed references to the views with an ID in the corresponding layout.
 */
public final class SquareAvatarBinding implements ViewBinding {
    /**
     * Typed as SquareFrameLayout, so getRoot returns that class directly and callers need no cast.
     */
    private final SquareFrameLayout root;

    public final RoundedImageView avatarView;

    public final AppCompatImageView imageView;

    public final ConstraintLayout container;

    private SquareAvatarBinding(final SquareFrameLayout root,
                               final RoundedImageView avatarView,
                               final AppCompatImageView imageView,
                               final ConstraintLayout container) {
        this.root = root;
        this.avatarView = avatarView;
        this.imageView = imageView;
        this.container = container;
    }

    @Override
    public SquareFrameLayout getRoot() {
        return root;
    }

    public static SquareAvatarBinding inflate(final LayoutInflater inflater,
                                                    final ViewGroup parent, final boolean attachToParent) {
        // When parent is non-null, it still supplies layout params here even though attachToParent
        // may be false.
        final View root = inflater.inflate(R.layout.square_avatar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return SquareAvatarBinding.bind(root);
    }

    public static SquareAvatarBinding bind(final View rootView) {
        int id;
        id = R.id.photoImage;
        // R.id.photoImage is an AppCompatImageView in CardDoubleImageBinding. Here it must be
        // assignable to RoundedImageView.
        final RoundedImageView avatarView = ViewBindings.findChildViewById(rootView, id);
        if (avatarView == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.secondaryImage;
        // secondaryImage only needs to be an AppCompatImageView, whereas photoImage above must be
        // the rounded subclass.
        final AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
        if (imageView == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.squareContainer;
        // squareContainer is found as a descendant, so it is a separate view from the
        // SquareFrameLayout root.
        final ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
        if (container == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is cast last, so a root of another type fails with ClassCastException only
        // after all three children have resolved.
        return new SquareAvatarBinding((SquareFrameLayout) rootView, avatarView, imageView, container);
    }
}
