/*
 * Binds the card_image_text layout, whose root is itself a CardView, and exposes an image view and
 * a text view. The one-argument inflate creates a detached tree with no parent, while the
 * three-argument form may attach it. Either way bind does the lookups, so the returned binding
 * holds non-null views or the call throws.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evmerel.setcontactphoto.R;

/**
 * Holds typed references to the views with an ID in the corresponding layout.
 */
public final class CardImageTextBinding implements ViewBinding {
    private final CardView root;

    public final CardView cardView;

    public final AppCompatImageView imageView;

    public final AppCompatTextView textView;

    private CardImageTextBinding(final CardView root, final CardView cardView, final AppCompatImageView imageView, final AppCompatTextView textView) {
        this.root = root;
        this.cardView = cardView;
        this.imageView = imageView;
        this.textView = textView;
    }

    @Override
    public CardView getRoot() {
        return root;
    }

    public static CardImageTextBinding inflate(final LayoutInflater inflater) {
        // With a null parent the root gets no layout params from a container. Because
        // attachToParent is false, addView is never reached.
        return inflate(inflater, null, false);
    }

    public static CardImageTextBinding inflate(final LayoutInflater inflater,
                                               final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.card_image_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return CardImageTextBinding.bind(root);
    }

    public static CardImageTextBinding bind(final View rootView) {
        int id;
        // The root is cast first here, so a root that is not a CardView fails before any child
        // lookup. cardView and root end up as the same object.
        final CardView cardView = (CardView) rootView;
        // R.id.primaryImage is bound as a RoundedImageView in ImageAvatarBinding. Here the view must
        // be assignable to AppCompatImageView, or the assignment throws ClassCastException.
        id = R.id.primaryImage;
        final AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
        if (imageView == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.cardText;
        final AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
        if (textView == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // rootView is cast again for the root field. This cannot fail once the earlier cast has
        // passed.
        return new CardImageTextBinding((CardView) rootView, cardView, imageView, textView);
    }
}
