/*
 * RecyclerView holder that keeps its root view; labelView stays null until the caller assigns it.
 */
package app.ui.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class TextViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public TextView labelView;

    public TextViewHolder(View rootView) {
        super(rootView);
        this.rootView = rootView;
    }
}
