/*
 * Builds the fixed settings menu grid for Home2Activity. Each cell takes its title and icon from
 * two parallel resource arrays at the same index. A tap runs the action chosen by that index, such
 * as opening the passcode screen, starting sync, or sharing. The index links all three together,
 * so any reorder must change the arrays and the switch together.
 */
package app.adapter;

import android.content.Intent;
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
import com.daldero.loveboxsecret.activity.SyncActivity;

import app.util.AppUtils;

public class MenuGridAdapter extends ArrayAdapter<String> {
    class MenuHolder {
        public TextView title;
        public ImageView icon;
        public View root;
    }

    /**
     * The cell count comes from this array, so menuIcons must have at least as many entries. The
     * entry at each index must match the case with that number in the click switch.
     */
    private Integer[] menuTitles = {
            R.string.set_passcode,
            R.string.sync_drive,
            R.string.joincommunity,
            R.string.rating,
            R.string.share,
            R.string.mail_bug
    };

    /**
     * The facebook icon appears twice, once for the community page and once for sharing.
     */
    private Integer[] menuIcons = {
            R.mipmap.key,
            R.mipmap.icon_drive,
            R.mipmap.icon_fb,
            R.mipmap.rating,
            R.mipmap.icon_fb,
            R.mipmap.bug
    };

    private Home2Activity activity;

    public MenuGridAdapter(Home2Activity context, int type) {
        super(context, type);
        this.activity = context;
    }

    @Override
    public int getCount() {
        return menuTitles.length;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final MenuHolder holder;
        GridView grid = (GridView) parent;
        int size;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            size = grid.getColumnWidth();
        } else {
            size = grid.getWidth() / grid.getNumColumns();
        }
        size /= 3;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.gridview_item_menu2, parent, false);
            holder = new MenuHolder();
            holder.icon = view.findViewById(R.id.icon);
            holder.title = view.findViewById(R.id.tv);
            holder.root = view;
            view.setTag(holder);
        } else {
            holder = (MenuHolder) view.getTag();
        }

        holder.title.setText(activity.getString(menuTitles[position]));
        holder.icon.setImageResource(menuIcons[position]);
        // A new listener is bound each time so it captures the current position.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions without a case do nothing, so a new menu entry needs its own case
                // here.
                switch (position) {
                    case 0:
                        activity.openPassCode();
                        break;
                    case 1:
                        activity.startActivity(new Intent(activity, SyncActivity.class));
                        break;
                    case 2:
                        AppUtils.openFacebookPage(activity);
                        break;
                    case 3:
                        AppUtils.openAppStorePage(activity);
                        break;
                    case 4:
                        AppUtils.shareText(
                                activity,
                                activity.getResources().getString(R.string.share_message),
                                activity.getResources().getString(R.string.share_title)
                        );
                        break;
                    case 5:
                        AppUtils.sendBugReport(activity);
                        break;
                }
            }
        });

        return view;
    }
}
