/*
 * Binds the relative_image_text layout, a RelativeLayout root with one image view and one text
 * view. Both inflate overloads end in bind, and the one-argument form uses no parent and never
 * attaches. bind finds the image, casts the root, then finds the text, and throws a
 * NullPointerException naming the first ID missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evmerel.setcontactphoto.R;

/**
 * Holds typed references to the views with an ID in the corresponding layout.
 */
public final class RelativeImageTextBinding implements ViewBinding {
    private final RelativeLayout root;

    public final AppCompatImageView imageView;

    public final RelativeLayout container;

    public final AppCompatTextView textView;

    private RelativeImageTextBinding(final RelativeLayout root, final AppCompatImageView imageView, final RelativeLayout container, final AppCompatTextView textView) {
        this.root = root;
        this.imageView = imageView;
        this.container = container;
        this.textView = textView;
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    public static RelativeImageTextBinding inflate(final LayoutInflater inflater) {
        // With no parent, the inflater produces no container layout params for the root.
        return inflate(inflater, null, false);
    }

    public static RelativeImageTextBinding inflate(final LayoutInflater inflater,
                                                     final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.relative_image_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return RelativeImageTextBinding.bind(root);
    }

    public static RelativeImageTextBinding bind(final View rootView) {
        int id;
        id = R.id.relativeImage;
        final AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
        if (imageView == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root is cast between the two lookups. A missing relativeImage is reported before a
        // wrong root type, but a wrong root type is reported before a missing relativeText.
        final RelativeLayout container = (RelativeLayout) rootView;
        id = R.id.relativeText;
        final AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
        if (textView == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // container and root are the same RelativeLayout.
        return new RelativeImageTextBinding((RelativeLayout) rootView, imageView, container, textView);
    }
}
