/*
 * RecyclerView holder that keeps its root view; labelView and frameLayout start null and must be
 * assigned by the caller before use.
 */
package app.ui.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class FrameViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public TextView labelView;
    public FrameLayout frameLayout;

    public FrameViewHolder(View rootView) {
        super(rootView);
        this.rootView = rootView;
    }
}
