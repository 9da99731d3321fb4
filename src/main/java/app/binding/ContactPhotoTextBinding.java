/*
 * Binds the contact_photo_text layout: a ConstraintLayout root holding a rounded avatar, a plain
 * image, three text views and a divider. inflate creates the tree, optionally adds it to parent,
 * and passes it to bind. bind casts the root first, then resolves the six children in the order
 * declared, and throws a NullPointerException that names the first ID not found. container and the
 * root field refer to the same view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evmerel.setcontactphoto.utils.RoundedImageView;

import com.evmerel.setcontactphoto.R;

/**
 * Holds typed references to the views with an ID in the corresponding layout.
 */
public final class ContactPhotoTextBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final ConstraintLayout container;

    /**
     * Typed as RoundedImageView, so the view with contactAvatar must be that class or a subclass.
     * findChildViewById takes its type from the assignment, so a mismatch throws
     * ClassCastException instead of returning null.
     */
    public final RoundedImageView avatarView;

    public final AppCompatImageView imageView;

    public final AppCompatTextView firstText;

    public final AppCompatTextView secondText;

    public final AppCompatTextView thirdText;

    /**
     * Held as a plain View, so a view of any type carrying this ID is accepted.
     */
    public final View divider;

    private ContactPhotoTextBinding(final ConstraintLayout root, final ConstraintLayout container, final RoundedImageView avatarView, final AppCompatImageView imageView, final AppCompatTextView firstText, final AppCompatTextView secondText, final AppCompatTextView thirdText, final View divider) {
        this.root = root;
        this.container = container;
        this.avatarView = avatarView;
        this.imageView = imageView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.divider = divider;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ContactPhotoTextBinding inflate(final LayoutInflater inflater,
                                               final ViewGroup parent, final boolean attachToParent) {
        // Passing false keeps the inflater from attaching. If attachToParent is true, addView adds
        // the view after parent's existing children.
        final View root = inflater.inflate(R.layout.contact_photo_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ContactPhotoTextBinding.bind(root);
    }

    public static ContactPhotoTextBinding bind(final View rootView) {
        int id;
        // Because the root is cast up front, a root of the wrong type throws ClassCastException
        // before any lookup runs.
        final ConstraintLayout container = (ConstraintLayout) rootView;
        id = R.id.contactAvatar;
        // Only descendants of rootView are checked. If the root itself carried contactAvatar, it
        // would not be found here.
        final RoundedImageView avatarView = ViewBindings.findChildViewById(rootView, id);
        if (avatarView == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.contactImage;
        final AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
        if (imageView == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.firstText;
        final AppCompatTextView firstText = ViewBindings.findChildViewById(rootView, id);
        if (firstText == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.secondText;
        final AppCompatTextView secondText = ViewBindings.findChildViewById(rootView, id);
        if (secondText == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.thirdText;
        final AppCompatTextView thirdText = ViewBindings.findChildViewById(rootView, id);
        if (thirdText == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Example: if every text view exists but divider is absent, the message is the fixed
        // prefix followed by the resource name of divider, and no binding is returned.
        id = R.id.divider;
        final View divider = ViewBindings.findChildViewById(rootView, id);
        if (divider == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is cast a second time for the root field and yields the same object as
        // container.
        return new ContactPhotoTextBinding((ConstraintLayout) rootView, container, avatarView, imageView, firstText, secondText, thirdText, divider);
    }
}
