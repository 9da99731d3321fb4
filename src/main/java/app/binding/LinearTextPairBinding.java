/*
 * Binds the linear_text_pair layout: a LinearLayout root with two text views, exposed as typed
 * fields. inflate builds the tree, may add it to parent, and hands it to bind. bind casts the
 * root, finds firstText and then secondText, and throws a NullPointerException naming the first
 * missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evmerel.setcontactphoto.R;

/**
 * Holds typed references to the views with an ID in the corresponding layout.
 */
public final class LinearTextPairBinding implements ViewBinding {
    private final LinearLayout root;

    public final LinearLayout container;

    public final AppCompatTextView firstText;

    public final AppCompatTextView secondText;

    /**
     * bind passes the same LinearLayout as both root and container.
     */
    private LinearTextPairBinding(LinearLayout root, final LinearLayout container, final AppCompatTextView firstText, final AppCompatTextView secondText) {
        this.root = root;
        this.container = container;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static LinearTextPairBinding inflate(final LayoutInflater inflater,
                                                     final ViewGroup parent, final boolean attachToParent) {
        // Only the three-argument form exists here, so callers always pass a parent argument,
        // which may be null when not attaching.
        final View root = inflater.inflate(R.layout.linear_text_pair, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return LinearTextPairBinding.bind(root);
    }

    public static LinearTextPairBinding bind(final View rootView) {
        int id;
        final LinearLayout container = (LinearLayout) rootView;
        id = R.id.firstText;
        // The lookup order decides which error is raised: if both text views are absent, firstText
        // is the one named in the message.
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

        // The cast of rootView cannot fail here, since the same cast already succeeded for
        // container.
        return new LinearTextPairBinding((LinearLayout) rootView, container, firstText, secondText);
    }
}
