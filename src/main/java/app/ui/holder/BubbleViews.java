/*
 * Public-field holder for a bubble container, its label and two icons, all set by the caller.
 */
package app.ui.holder;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BubbleViews {
    public RelativeLayout container;
    public ImageView leftIcon;
    public TextView labelView;
    public ImageView rightIcon;
}
