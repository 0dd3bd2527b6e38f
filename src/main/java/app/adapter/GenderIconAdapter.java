/*
 * Sorts gender icons into three buckets by type and shows one bucket at a time in a grid. setItems
 * fills the buckets and reapplies the current filter, and setFilter points visibleItems at the
 * matching bucket before redrawing. A tap reports the current filter and the icon path to the
 * GenderDialog.
 */
package app.adapter;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.daldero.loveboxsecret.R;

import app.data.model.GenderIcon;
import app.dialog.GenderDialog;
import app.ui.holder.ImageRowRefs;

import java.util.ArrayList;
import java.util.List;

public class GenderIconAdapter extends ArrayAdapter<GenderIcon> {

    private GenderDialog listener;
    private Activity activity;

    /**
     * After the first setFilter call this is the same object as one of the three bucket lists, not
     * a copy.
     */
    private List<GenderIcon> visibleItems = new ArrayList<GenderIcon>();
    private List<GenderIcon> typeOneItems = new ArrayList<GenderIcon>();
    private List<GenderIcon> typeTwoItems = new ArrayList<GenderIcon>();
    private List<GenderIcon> otherItems = new ArrayList<GenderIcon>();

    /**
     * 1 and 2 pick their own buckets, and any other value shows otherItems; 0 is the starting
     * state.
     */
    private int filter = 0;

    public GenderIconAdapter(
            Activity activity,
            GenderDialog listener,
            int RESOURCE_ID) {
        super(activity, RESOURCE_ID);
        this.activity = activity;
        this.listener = listener;
    }

    private ImageRowRefs selectedItem;

    public void setFilter(int filter) {
        this.filter = filter;
        switch (filter) {
            case 1:
                visibleItems = typeOneItems;
                break;
            case 2:
                visibleItems = typeTwoItems;
                break;
            default:
                visibleItems = otherItems;
        }
        notifyDataSetChanged();
    }

    public void setItems(List<GenderIcon> items){
        // Since visibleItems shares a bucket, clearing it empties that bucket too. Nothing is
        // shown until setFilter runs below.
        visibleItems.clear();
        typeOneItems.clear();
        typeTwoItems.clear();
        otherItems.clear();
        for(GenderIcon item: items){
            int type = item.getType();
            switch (type){
                case 1:
                    typeOneItems.add(item);
                    break;
                case 2:
                    typeTwoItems.add(item);
                    break;
                default:
                    // Any type other than 1 or 2 goes here, so no icon is dropped.
                    otherItems.add(item);
            }
        }
        // Reapplying the stored filter keeps the same tab showing with the new contents.
        setFilter(filter);
    }
    @Override
    public int getCount() {
        return visibleItems.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView,
                                ViewGroup parent) {
        GridView actualView = (GridView) parent;
        // Column width on API 16 and later, otherwise the grid width split evenly by columns; it
        // is applied only when a view is inflated.
        int sizeItem = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? actualView.getColumnWidth() : actualView.getWidth() / actualView.getNumColumns();
        ImageRowRefs holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.dialog_gender_icon_item, parent, false);
            holder = new ImageRowRefs();
            holder.imageView = convertView.findViewById(R.id.icon);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(sizeItem, sizeItem);
            holder.imageView.setLayoutParams(params2);
            holder.rootView = convertView;
            convertView.setTag(holder);

        } else
            holder = (ImageRowRefs) convertView.getTag();

        final ImageRowRefs finalHolder = holder;
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                selectedItem = finalHolder;
                // The filter is sent so the dialog knows which tab the path came from. Position is
                // read when the tap happens, so it must still be valid in visibleItems.
                listener.pickIcon(filter, visibleItems.get(position).getPath());
            }
        });

        Glide.with(activity.getApplicationContext())
                .load(visibleItems.get(position).getPath())
                .into(holder.imageView);


        return convertView;
    }

}
