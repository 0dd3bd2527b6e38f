/*
 * Drives a single-choice grid of event icons. The choice is held as an index into a fixed list of
 * drawable resource ids and drawn as a highlighted background on that cell. Tapping a cell,
 * setSelectedIndex or selectIcon moves the index and redraws the grid. getSelectedIcon turns the
 * index back into the resource id for the caller.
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

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.daldero.loveboxsecret.R;

import app.data.model.GenderIcon;
import app.ui.holder.ImageRowViews;

import java.util.ArrayList;
import java.util.List;

public class EventIconAdapter extends ArrayAdapter<GenderIcon> {
    private Activity activity;
    /**
     * The order here is the grid order, so indices and resource ids map one to one.
     */
    private List<Integer> eventIcons = new ArrayList<>();
    /**
     * Starts at 0, so the first icon is selected before the user picks one.
     */
    private int selectedIndex = 0;

    public EventIconAdapter(Activity context, int textViewResourceId) {
        super(context, textViewResourceId);
        this.activity = context;
        eventIcons.add(R.mipmap.event_birthday);
        eventIcons.add(R.mipmap.event_birthday_2);
        eventIcons.add(R.mipmap.event_women_day);
        eventIcons.add(R.mipmap.event_man);
        eventIcons.add(R.mipmap.event_noel);
        eventIcons.add(R.mipmap.event_teacher);
        eventIcons.add(R.mipmap.event_children);
        eventIcons.add(R.mipmap.event_family);
        eventIcons.add(R.mipmap.event_halloween);
        eventIcons.add(R.mipmap.event_valentine);
        eventIcons.add(R.mipmap.event_love_anni);
        eventIcons.add(R.mipmap.event_date_calendar);
        eventIcons.add(R.mipmap.event_no_date);
        eventIcons.add(R.mipmap.event_couple_heart);
        eventIcons.add(R.mipmap.event_couple_heart_2);
        eventIcons.add(R.mipmap.event_eat);
        eventIcons.add(R.mipmap.event_gift);
        eventIcons.add(R.mipmap.event_heart);
        eventIcons.add(R.mipmap.event_karaoke);
        eventIcons.add(R.mipmap.event_king);
    }

    /**
     * Returns a resource id, not an index. It throws IndexOutOfBoundsException if setSelectedIndex
     * was given a value outside 0 to count-1.
     */
    public int getSelectedIcon() {
        return eventIcons.get(selectedIndex);
    }

    /**
     * The index is not checked here, so the caller must keep it in range.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    /**
     * Selects by resource id. indexOf returns -1 for an id not in the list, and that falls back to
     * the first icon.
     */
    public void selectIcon(int icon) {
        this.selectedIndex = eventIcons.indexOf(icon);
        if (selectedIndex < 0 || selectedIndex >= eventIcons.size()) {
            selectedIndex = 0;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return eventIcons.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ImageRowViews holder;
        GridView grid = (GridView) parent;
        int size;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            size = grid.getColumnWidth();
        } else {
            size = grid.getWidth() / grid.getNumColumns();
        }
        // The square size is applied only when a cell is first inflated. Recycled cells keep their
        // earlier size.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.grid_event_icon_item, parent, false);
            holder = new ImageRowViews();
            holder.iconView = view.findViewById(R.id.icon);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
            holder.iconView.setLayoutParams(layoutParams);
            holder.rootView = view;
            view.setTag(holder);
        } else {
            holder = (ImageRowViews) view.getTag();
        }

        // Every bind sets one of the two backgrounds, so a recycled cell never keeps a highlight
        // from its old position.
        if (selectedIndex == position) {
            holder.rootView.setBackgroundDrawable(
                    ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.bg_code_active)
            );
        } else {
            holder.rootView.setBackgroundDrawable(
                    ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.clickable_item_list)
            );
        }

        // A tap updates the index and redraws the whole grid, so the old highlight clears and only
        // the tapped cell is marked.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = position;
                notifyDataSetChanged();
            }
        });

        // Glide loads the resource asynchronously into the reused ImageView. Starting a new load
        // on that view replaces any request still pending from its previous position.
        RequestBuilder requestBuilder = Glide.with(activity.getApplicationContext()).load(eventIcons.get(position));
        requestBuilder
                .into(holder.iconView);

        return view;
    }
}
