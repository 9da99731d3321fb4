/*
 * Binds the recycler_loading layout, a ConstraintLayout root holding an inner content container,
 * an included empty-state layout, a progress bar and a CustomRecyclerView. inflate builds the tree
 * and calls bind. bind resolves each child in turn and throws a NullPointerException naming the
 * first missing ID. The empty-state view is wrapped in its own LayoutRecyclerEmptyviewBinding, so
 * callers reach its children through that nested binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.common.module.databinding.LayoutRecyclerEmptyviewBinding;
import com.common.module.view.CustomRecyclerView;

import com.evmerel.setcontactphoto.R;

/**
 * Holds typed references to the views with an ID in the corresponding layout.
 */
public final class RecyclerLoadingBinding implements ViewBinding {
    private final ConstraintLayout root;

    /**
     * Unlike most bindings here, container is a child found by contentContainer, not the root
     * itself.
     */
    public final ConstraintLayout container;

    /**
     * Nested binding for the included empty-state layout, built by
     * LayoutRecyclerEmptyviewBinding.bind.
     */
    public final LayoutRecyclerEmptyviewBinding emptyView;

    public final ProgressBar progressBar;

    public final CustomRecyclerView recyclerView;

    private RecyclerLoadingBinding(final ConstraintLayout root, final ConstraintLayout container, final LayoutRecyclerEmptyviewBinding emptyView, final ProgressBar progressBar, final CustomRecyclerView recyclerView) {
        this.root = root;
        this.container = container;
        this.emptyView = emptyView;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static RecyclerLoadingBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RecyclerLoadingBinding inflate(final LayoutInflater inflater,
                                               final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.recycler_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return RecyclerLoadingBinding.bind(root);
    }

    public static RecyclerLoadingBinding bind(final View rootView) {
        int id;
        id = R.id.contentContainer;
        final ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
        if (container == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.emptyView;
        // Fetched as a plain View, because its own children are resolved by the nested binding
        // below and not here.
        final View emptyView = ViewBindings.findChildViewById(rootView, id);
        if (emptyView == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Any exception from the nested bind propagates before progressBar and recyclerView are
        // looked up.
        final LayoutRecyclerEmptyviewBinding emptyViewBinding = LayoutRecyclerEmptyviewBinding.bind(emptyView);

        id = R.id.progressBar;
        final ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
        if (progressBar == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.recyclerView;
        final CustomRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is cast only here, after all lookups. A root that is not a ConstraintLayout
        // therefore fails last, with ClassCastException.
        return new RecyclerLoadingBinding((ConstraintLayout) rootView, container, emptyViewBinding, progressBar, recyclerView);
    }
}
