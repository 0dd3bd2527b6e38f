/*
 * Public-field holder for a row's root view and its image view.
 */
package app.ui.holder;

import android.view.View;
import android.widget.ImageView;

public class ImageRowRefs {
    public View rootView;
    public ImageView imageView;
}
