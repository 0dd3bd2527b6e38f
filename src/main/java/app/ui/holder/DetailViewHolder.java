/*
 * RecyclerView holder for a detail row with a frame, left and right layouts and two texts. The
 * constructor fills only rootView, and the rest stay null until assigned.
 */
package app.ui.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class DetailViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public FrameLayout frameLayout;
    public LinearLayout leftLayout;
    public LinearLayout rightLayout;
    public TextView titleView;
    public TextView subtitleView;

    public DetailViewHolder(View rootView) {
        super(rootView);
        this.rootView = rootView;
    }
}
