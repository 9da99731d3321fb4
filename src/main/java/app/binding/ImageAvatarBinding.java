/*
 * Binds the image_avatar layout, a ConstraintLayout root with an overlay image and a rounded
 * primary image. inflate creates the tree and defers to bind. bind casts the root, resolves the
 * two children, and throws a NullPointerException naming the first ID not found. The same
 * ConstraintLayout is stored in both root and container.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evmerel.setcontactphoto.utils.RoundedImageView;

import com.evmerel.setcontactphoto.R;

/**
 * Holds typed references to the views with an ID in the corresponding layout.
 */
public final class ImageAvatarBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final ConstraintLayout container;

    public final AppCompatImageView imageView;

    public final RoundedImageView avatarView;

    private ImageAvatarBinding(final ConstraintLayout root, final ConstraintLayout container, final AppCompatImageView imageView, final RoundedImageView avatarView) {
        this.root = root;
        this.container = container;
        this.imageView = imageView;
        this.avatarView = avatarView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ImageAvatarBinding inflate(final LayoutInflater inflater,
                                             final ViewGroup parent, final boolean attachToParent) {
        // parent may be null when attachToParent is false, because the check below then skips
        // addView.
        final View root = inflater.inflate(R.layout.image_avatar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ImageAvatarBinding.bind(root);
    }

    public static ImageAvatarBinding bind(final View rootView) {
        int id;
        // The root is cast before the lookups, so a root of the wrong type fails first, with
        // ClassCastException.
        final ConstraintLayout container = (ConstraintLayout) rootView;
        id = R.id.overlayImage;
        final AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
        if (imageView == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // R.id.primaryImage is an AppCompatImageView in CardImageTextBinding. Here it must be
        // assignable to RoundedImageView, or the assignment throws ClassCastException.
        id = R.id.primaryImage;
        final RoundedImageView avatarView = ViewBindings.findChildViewById(rootView, id);
        if (avatarView == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The second cast of rootView for the root field yields the same object as container.
        return new ImageAvatarBinding((ConstraintLayout) rootView, container, imageView, avatarView);
    }
}
