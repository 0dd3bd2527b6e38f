/*
 * Public-field holder for a row's root view, title text and icon.
 */
package app.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ItemViewRefs {
    public View rootView;
    public TextView titleView;
    public ImageView iconView;
}
