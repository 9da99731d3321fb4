/*
 * Wraps an already inflated toolbar layout and exposes its icon, title text and action text as
 * typed public fields. bind is the only way to build an instance. It looks up each child by ID,
 * stops at the first one that is missing, and then treats the root itself as the Toolbar. The root
 * field and the toolbar field hold the same object, so callers may use either one.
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
public final class BottomBarBinding implements ViewBinding {
    /**
     * Same Toolbar instance as the public toolbar field; getRoot returns it.
     */
    private final Toolbar root;

    public final AppCompatImageView iconView;

    public final AppCompatTextView titleText;

    public final Toolbar toolbar;

    public final AppCompatTextView actionText;

    private BottomBarBinding(final Toolbar root, final AppCompatImageView iconView, final AppCompatTextView titleText, final Toolbar toolbar, final AppCompatTextView actionText) {
        this.root = root;
        this.iconView = iconView;
        this.titleText = titleText;
        this.toolbar = toolbar;
        this.actionText = actionText;
    }

    @Override
    public Toolbar getRoot() {
        return root;
    }

    /**
     * There is no inflate method, so this only binds an existing view. R.id.toolbarAction is shared
     * with TitleBarBinding and R.id.leadingIcon with EmptyStateBinding.
     */
    public static BottomBarBinding bind(final View rootView) {
        // id is reused for each lookup so that the error message can name whichever ID was not
        // found.
        int id;
        id = R.id.leadingIcon;
        final AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
        if (iconView == null) {
            // getResourceName turns the numeric ID into its readable package:type/name form for
            // the exception message.
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.toolbarText;
        final AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root is cast only after the first two lookups succeed. A missing child is therefore
        // reported as a NullPointerException before a root of the wrong type throws
        // ClassCastException.
        final Toolbar toolbar = (Toolbar) rootView;
        id = R.id.toolbarAction;
        final AppCompatTextView actionText = ViewBindings.findChildViewById(rootView, id);
        if (actionText == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new BottomBarBinding(toolbar, iconView, titleText, toolbar, actionText);
    }
}
