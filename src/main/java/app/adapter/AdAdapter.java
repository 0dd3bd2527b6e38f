/*
 * Hosts ready-made views in a RecyclerView, one per row. Each row inflates an empty container, and
 * binding moves the stored view for that position into it. addViews appends and refreshes the
 * list, while clearViews empties it without calling notifyDataSetChanged.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.daldero.loveboxsecret.R;

import java.util.ArrayList;
import java.util.List;

public class AdAdapter extends RecyclerView.Adapter {
    class AdHolder extends RecyclerView.ViewHolder {
        public View container;

        public AdHolder(View rowView) {
            super(rowView);
            this.container = rowView;
        }
    }
    /**
     * Views are kept as given and moved between containers on each bind. The list size is the item
     * count.
     */
    List<View> views = new ArrayList<>();

    private Context context;

    public AdAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return views.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        // The cast throws ClassCastException unless item_ad_home's root is a FrameLayout.
        final FrameLayout holder = (FrameLayout) ((AdHolder) viewHolder).container;
        View view = views.get(i);
        // A View may have only one parent, so it is detached from the row that showed it before.
        // This clears that old container completely, not just this one child.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeAllViews();
        }

        holder.removeAllViews();
        holder.addView(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View layoutView = layoutInflater.inflate(R.layout.item_ad_home, parent, false);

        return new AdHolder(layoutView);
    }

    public void addViews(ArrayList<View> rowViews) {
        views.addAll(rowViews);
        notifyDataSetChanged();
    }

    public void clearViews() {
        views.clear();
    }
}
