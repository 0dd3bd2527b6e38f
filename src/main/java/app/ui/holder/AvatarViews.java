/*
 * Plain holder for a row layout and two icon views, filled in by its caller.
 */
package app.ui.holder;

import android.widget.ImageView;
import android.widget.RelativeLayout;

public class AvatarViews {
    public RelativeLayout layout;
    public ImageView startIcon;
    public ImageView endIcon;
}
