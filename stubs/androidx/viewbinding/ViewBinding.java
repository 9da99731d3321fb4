// Stand-in for androidx.databinding:viewbinding, which no registry reachable here serves:
// the interface that the hand-written bindings implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
