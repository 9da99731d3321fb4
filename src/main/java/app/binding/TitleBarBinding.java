/*
 * Binds an already inflated Toolbar holding a title, an image, an icon and an action text; the
 * class has no inflate method. bind looks up the children in order, throws a NullPointerException
 * naming the first ID missing, and casts the root to Toolbar before the last lookup. root and
 * toolbar are the same object.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evmerel.setcontactphoto.R;

/**
 * Holds typed references to the views with an ID in the corresponding layout.
 */
public final class TitleBarBinding implements ViewBinding {
    private final Toolbar root;

    public final AppCompatTextView titleView;

    public final AppCompatImageView imageView;

    /**
     * imageView and iconView share the type AppCompatImageView and are told apart only by
     * toolbarImage and toolbarIcon.
     */
    public final AppCompatImageView iconView;

    public final Toolbar toolbar;

    public final AppCompatTextView actionText;

    private TitleBarBinding(final Toolbar root, final AppCompatTextView titleView, final AppCompatImageView imageView, final AppCompatImageView iconView, final Toolbar toolbar, final AppCompatTextView actionText) {
        this.root = root;
        this.titleView = titleView;
        this.imageView = imageView;
        this.iconView = iconView;
        this.toolbar = toolbar;
        this.actionText = actionText;
    }

    @Override
    public Toolbar getRoot() {
        return root;
    }

    public static TitleBarBinding bind(final View rootView) {
        int id;
        id = R.id.toolbarTitle;
        final AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
        if (titleView == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.toolbarImage;
        final AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
        if (imageView == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.toolbarIcon;
        final AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
        if (iconView == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root is cast after three lookups but before toolbarAction. A missing action text is
        // therefore reported only when the root is a Toolbar.
        final Toolbar toolbar = (Toolbar) rootView;
        id = R.id.toolbarAction;
        final AppCompatTextView actionText = ViewBindings.findChildViewById(rootView, id);
        if (actionText == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The constructor receives the Toolbar twice, once for root and once for the public
        // toolbar field.
        return new TitleBarBinding(toolbar, titleView, imageView, iconView, toolbar, actionText);
    }
}
