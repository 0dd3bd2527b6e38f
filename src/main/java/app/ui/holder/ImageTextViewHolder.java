/*
 * RecyclerView holder that receives its title and two image views directly, so the caller looks
 * them up. The constructor does not check that they belong to rootView.
 */
package app.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ImageTextViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public TextView titleView;
    public ImageView leftImage;
    public ImageView rightImage;

    public ImageTextViewHolder(View rootView, TextView titleView, ImageView leftImage, ImageView rightImage) {
        super(rootView);
        this.titleView = titleView;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.rootView = rootView;
    }
}
