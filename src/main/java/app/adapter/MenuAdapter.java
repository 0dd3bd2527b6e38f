/*
 * Builds a four-item home menu grid with a fixed label and icon per position, styled from the
 * saved theme settings. On each bind getView reads the colors, shadow width and typeface again, so
 * refresh is enough to restyle every cell. A tap sends its position to the matching Home2Activity
 * method.
 */
package app.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldero.loveboxsecret.R;
import com.daldero.loveboxsecret.activity.Home2Activity;

import app.util.SettingsStore;

public class MenuAdapter extends ArrayAdapter<String> {

    private Home2Activity activity;
    /**
     * This array is indexed in step with icons and with the click switch below, so the three must
     * keep the same order and length.
     */
    private Integer[] labels = new Integer[]{
            R.string.love_letter,
            R.string.love_memories,
            R.string.love_calendar,
            R.string.horoscope
    };

    /**
     * This must match labels one for one, since both are read with the same position.
     */
    private Integer[] icons = new Integer[]{
            R.mipmap.love_letter,
            R.mipmap.love_memory,
            R.mipmap.love_event,
            R.mipmap.love_horo
    };

    public MenuAdapter(Home2Activity activity, int RESOURCE_ID) {
        super(activity, RESOURCE_ID);
        this.activity = activity;
    }

    /**
     * A redraw is enough to apply new theme settings, because getView reads them on every bind.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView,
                                ViewGroup parent) {
        GridView actualView = (GridView) parent;
        int sizeItem = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? actualView.getColumnWidth() : actualView.getWidth() / actualView.getNumColumns();
        sizeItem = sizeItem / 3;
        MenuHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.gridview_item_menu2, parent, false);
            holder = new MenuHolder();
            holder.icon = convertView.findViewById(R.id.icon);
            holder.label = convertView.findViewById(R.id.tv);

            holder.root = convertView;
            convertView.setTag(holder);

        } else
            holder = (MenuHolder) convertView.getTag();

        // The text shadow uses the secondary theme color and the text itself the primary.
        // Color.parseColor throws on a malformed stored string.
        String shadowColor = SettingsStore.getInstance().getSecondaryColor(activity.getApplicationContext());
        String textColor = SettingsStore.getInstance().getPrimaryColor(activity.getApplicationContext());
        int shadowWidth = SettingsStore.getInstance().getTextShadowWidth(activity.getApplicationContext());
        Typeface font = SettingsStore.getInstance().loadTypeface(activity.getApplicationContext());

        holder.label.setShadowLayer(shadowWidth, 0, 0, Color.parseColor(shadowColor));
        holder.label.setTypeface(font);
        holder.label.setTextColor(Color.parseColor(textColor));

        // getCount returns labels.length, so position is always a valid index here as long as
        // icons is the same length.
        holder.label.setText(activity.getString(labels[position]));
        holder.icon.setImageResource(icons[position]);

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Case numbers follow the order of the labels array; a position without a case
                // does nothing.
                switch (position) {
                    case 0:
                        activity.openLetter();
                        break;
                    case 1:
                        activity.openMemories();
                        break;
                    case 2:
                        activity.openCalendar();
                        break;
                    case 3:
                        activity.openHoroscope();
                        break;
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the inflated child views in the row's tag, so a recycled row skips findViewById.
     */
    class MenuHolder {
        public ImageView icon;
        public TextView label;
        public View root;
    }

}
