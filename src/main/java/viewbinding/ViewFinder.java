/*
 * Finds a view by id, searching root itself and all views below it.
 */
package viewbinding;

import android.view.View;

public final class ViewFinder {
    /** The view under root with the id, or null when the layout has none. */
    public static View findChildViewById(View root, int id) {
        return root.findViewById(id);
    }
}
