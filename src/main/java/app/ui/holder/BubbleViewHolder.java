/*
 * RecyclerView holder for a bubble row. Only rootView is set on construction, so the caller must
 * assign the other views before binding.
 */
package app.ui.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldero.loveboxsecret.view.BubbleFlowView;

public class BubbleViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout contentLayout;
    public BubbleFlowView bubbleView;
    public TextView titleView;
    public ImageView avatarView;
    public View rootView;
    public TextView subtitleView;
    public FrameLayout frameLayout;
    /**
     * badgeCount is a plain int, not a view, and starts at 0.
     */
    public int badgeCount;
    public TextView countView;
    public TextView timeView;

    public BubbleViewHolder(View itemView) {
        super(itemView);
        rootView = itemView; // Set the rootView to the given itemView
    }
}
