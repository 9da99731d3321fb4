/*
 * Wraps a RelativeLayout root that has no bound children and stores it as both root and container.
 * bind rejects null with a NullPointerException and any other view type with ClassCastException.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Holds a typed reference to the root view of the corresponding layout.
 */
public final class RelativeRootBinding implements ViewBinding {
    private final RelativeLayout root;

    public final RelativeLayout container;

    private RelativeRootBinding(final RelativeLayout root, final RelativeLayout container) {
        this.root = root;
        this.container = container;
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    public static RelativeRootBinding bind(final View rootView) {
        // This check is needed because casting null succeeds in Java. Without it, bind would
        // return a binding that holds null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        final RelativeLayout container = (RelativeLayout) rootView;
        return new RelativeRootBinding((RelativeLayout) rootView, container);
    }
}
