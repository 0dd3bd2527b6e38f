/*
 * RecyclerView holder whose constructor stores nothing itself, so all five view fields stay null
 * until the caller assigns them. The row view stays reachable through the inherited itemView.
 */
package app.ui.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class MediaViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public LinearLayout infoLayout;
    public FrameLayout frameLayout;
    public TextView subtitleView;
    public TextView titleView;

    public MediaViewHolder(View itemView) {
        super(itemView);
    }
}
