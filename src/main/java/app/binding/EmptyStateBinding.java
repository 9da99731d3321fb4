/*
 * Binds an already inflated Toolbar that holds a search field and a leading icon; the class has no
 * inflate method. bind looks up the two children by ID and throws a NullPointerException naming
 * the first one absent. Only then does it cast the root to Toolbar, and that one object fills both
 * root and toolbar.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evmerel.setcontactphoto.R;

/**
 * Holds typed references to the views with an ID in the corresponding layout.
 */
public final class EmptyStateBinding implements ViewBinding {
    private final Toolbar root;

    public final AppCompatEditText searchField;

    public final AppCompatImageView iconView;

    public final Toolbar toolbar;

    private EmptyStateBinding(final Toolbar root, final AppCompatEditText searchField, final AppCompatImageView iconView, final Toolbar toolbar) {
        this.root = root;
        this.searchField = searchField;
        this.iconView = iconView;
        this.toolbar = toolbar;
    }

    @Override
    public Toolbar getRoot() {
        return root;
    }

    public static EmptyStateBinding bind(final View rootView) {
        int id;
        id = R.id.searchField;
        // searchField is typed as AppCompatEditText, so a view of another class under this ID
        // throws ClassCastException at this assignment.
        final AppCompatEditText searchField = ViewBindings.findChildViewById(rootView, id);
        if (searchField == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.leadingIcon;
        final AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
        if (iconView == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast comes after the lookups, so a root that is not a Toolbar fails only once both
        // children have been found.
        final Toolbar toolbar = (Toolbar) rootView;
        return new EmptyStateBinding(toolbar, searchField, iconView, toolbar);
    }
}
