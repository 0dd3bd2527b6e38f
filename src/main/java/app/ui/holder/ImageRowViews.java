/*
 * Public-field holder for a row's root view and one icon view.
 */
package app.ui.holder;

import android.view.View;
import android.widget.ImageView;

public class ImageRowViews {
    public View rootView;
    public ImageView iconView;
}
