/*
 * RecyclerView holder whose caller passes both the root and the image view; the image view is
 * stored without checking that it sits inside the root.
 */
package app.ui.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class ImageViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public ImageView imageView;

    public ImageViewHolder(View rootView, ImageView imageView) {
        super(rootView);
        this.imageView = imageView;
        this.rootView = rootView;
    }
}
