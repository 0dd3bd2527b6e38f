/*
 * Lists image files in a grid, either for a single pick handed straight to GalleryActivity or for
 * multiple picks numbered in the order they were chosen. Tiles are built from the BackgroundItem
 * list, not from ArrayAdapter's own storage. In multi-select mode each tap toggles the position in
 * selectedPositions, and getView redraws every badge from that list whenever a view is bound.
 */
package app.adapter;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.daldero.loveboxsecret.R;
import com.daldero.loveboxsecret.activity.GalleryActivity;

import app.data.model.BackgroundItem;
import app.ui.holder.ItemViewRefs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The Bitmap type parameter is not used for data; getCount and getView read items instead.
 */
public class GalleryAdapter extends ArrayAdapter<Bitmap> {

    private GalleryActivity activity;
    private boolean multiSelect = false;

    private List<BackgroundItem> items;

    /**
     * Kept in tap order, so the index of a position plus 1 is the number shown on its tile.
     */
    private List<Integer> selectedPositions;

    public GalleryAdapter(GalleryActivity activity,
                          int RESOURCE_ID,
                          List<BackgroundItem> paths,
                          boolean multipleSelect) {
        super(activity, RESOURCE_ID);
        this.activity = activity;
        this.items = paths;
        this.multiSelect = multipleSelect;
        selectedPositions = new ArrayList<>();
    }

    private int indexOfSelected(int position) {
        return selectedPositions.indexOf(position);
    }

    private boolean isSelected(int position) {
        return selectedPositions.contains(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView,
                                ViewGroup parent) {
        GridView actualView = (GridView) parent;
        // On API 16 and later the grid's column width is used; earlier it is the grid width
        // divided by the column count.
        int sizeItem = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? actualView.getColumnWidth() : actualView.getWidth() / actualView.getNumColumns();
        Log.d("size image", String.valueOf(sizeItem));
        ItemViewRefs holder;
        if (convertView == null) {

            convertView = LayoutInflater.from(activity).inflate(R.layout.gridview_item_gallery_remote, parent, false);
            holder = new ItemViewRefs();
            holder.rootView = convertView;
            holder.iconView = convertView.findViewById(R.id.image);
            holder.titleView = convertView.findViewById(R.id.tvNumberSelected);

            // The square size is applied only when a view is first inflated, so a recycled view
            // keeps the size from that time.
            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(sizeItem, sizeItem);
            holder.iconView.setLayoutParams(params2);
            holder.titleView.setLayoutParams(params2);
            convertView.setTag(holder);

        } else
            holder = (ItemViewRefs) convertView.getTag();

        final ItemViewRefs finalHolder = holder;
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                if (multiSelect) {
                    if (!isSelected(position)) {
                        // Appending does not change any other tile's rank, so only this tile's
                        // badge is updated.
                        selectedPositions.add(position);
                        finalHolder.titleView.setVisibility(View.VISIBLE);
                        finalHolder.titleView.setText(String.valueOf(indexOfSelected(position) + 1));
                    } else {
                        // Boxing makes this remove the value, not the element at index position.
                        selectedPositions.remove(Integer.valueOf(position));
                        finalHolder.titleView.setVisibility(View.GONE);
                        // A redraw renumbers the rest. For example, picking 5, 2 and 9 shows 1, 2
                        // and 3; deselecting 5 then shows 2 as 1 and 9 as 2.
                        notifyDataSetChanged();
                    }
                } else {
                    activity.onImagePicked(items.get(position).getPath());
                }
            }
        });

        // Recycled views may carry another tile's badge, so it is set again from selectedPositions
        // on each bind.
        if (multiSelect) {
            if (isSelected(position)) {
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText(String.valueOf(indexOfSelected(position) + 1));
            } else {
                holder.titleView.setVisibility(View.GONE);
            }
        }

        // The file is decoded at a 200 by 300 override, whatever the tile size is.
        Glide.with(activity.getApplicationContext())
                .load(new File(items.get(position).getPath()))
                .apply(new RequestOptions().override(200, 300))
                .into(holder.iconView);

        return convertView;
    }

    /**
     * The list is replaced and the grid redrawn; selectedPositions is kept as it is.
     */
    public void setItems(List<BackgroundItem> paths) {
        this.items = paths;
        notifyDataSetChanged();
    }


}
