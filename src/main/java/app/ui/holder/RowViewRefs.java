/*
 * Holder with a single public field for one row view, set by callers.
 */
package app.ui.holder;

import android.view.View;

public class RowViewRefs {
    public View rowView;
}
