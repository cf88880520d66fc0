// Stand-in for androidx.databinding:viewbinding (not served here): the interface that PermissionX's generated
// layout bindings (its default reason dialog) implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
