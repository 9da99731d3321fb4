/*
 * Binds the single_text layout, a ConstraintLayout root with one text view. inflate creates the
 * tree, may add it to parent, and calls bind. bind finds singleText, throws a NullPointerException
 * naming that ID if it is absent, and casts the root last.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evmerel.setcontactphoto.R;

/**
 * Holds typed references to the views with an ID in the corresponding layout.
 */
public final class SingleTextBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final AppCompatTextView textView;

    private SingleTextBinding(final ConstraintLayout root, final AppCompatTextView textView) {
        this.root = root;
        this.textView = textView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static SingleTextBinding inflate(final LayoutInflater inflater,
                                                     final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.single_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return SingleTextBinding.bind(root);
    }

    public static SingleTextBinding bind(final View rootView) {
        // id can be final because only one ID is looked up, and the error message below still
        // reads it.
        final int id;
        id = R.id.singleText;
        final AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
        if (textView == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // A root that is not a ConstraintLayout throws ClassCastException here, and only after the
        // text view was found.
        return new SingleTextBinding((ConstraintLayout) rootView, textView);
    }
}
