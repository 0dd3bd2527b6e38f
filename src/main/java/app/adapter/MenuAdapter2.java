/*
 * Fills a grid with home menu entries, each a title and icon, and turns taps into calls on the
 * home activity. The title and icon lists are built in the same order so one position indexes
 * both, and a video-record entry is added only from API M up to but not including Q. Each tap is
 * mapped to a fixed action number, with extraOffset shifting later positions when the record entry
 * is absent so every entry keeps its own action. Two actions, the live wallpaper and the
 * wallpaper, also pass through AdManager's throttled interstitial.
 */
package app.adapter;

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

import ads.AdManager;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter2 extends ArrayAdapter<String> {

    private List<Integer> titleIds = new ArrayList<>();
    private List<Integer> iconIds = new ArrayList<>();
    private Home2Activity activity;
    /**
     * Added to positions from 9 up in getView: 1 when the record entry is absent, 0 when it sits
     * at position 9.
     */
    private int extraOffset = 1;

    public MenuAdapter2(Home2Activity context, int resource) {
        super(context, resource);
        activity = context;
        titleIds.add(R.string.lock_screen);
        titleIds.add(R.string.theme);
        titleIds.add(R.string.wall_store);
        titleIds.add(R.string.love_clock);
        titleIds.add(R.string.set_noti);
        titleIds.add(R.string.feed_fish);
        titleIds.add(R.string.live_wall);
        titleIds.add(R.string.set_flying_image);
        titleIds.add(R.string.background_music);
        // The same check guards the icon list, so both lists gain the position 9 entry together
        // and stay the same length.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            titleIds.add(R.string.record_video);
            extraOffset = 0;
        }
        titleIds.add(R.string.take_screenshot);
        titleIds.add(R.string.set_water_color);
        titleIds.add(R.string.set_heart_color);
        titleIds.add(R.string.set_text_color);
        titleIds.add(R.string.set_shadow_text_color);
        titleIds.add(R.string.set_font);
        titleIds.add(R.string.intro_widget);
        titleIds.add(R.string.wall);

        // Icons must keep the title order, since getView reads both lists with the same position.
        iconIds.add(R.mipmap.lock_screen);
        iconIds.add(R.mipmap.theme);
        iconIds.add(R.mipmap.wall_store);
        iconIds.add(R.mipmap.clock);
        iconIds.add(R.mipmap.icon_noti);
        iconIds.add(R.mipmap.fish_yellow_2);
        iconIds.add(R.mipmap.icon_live_wall);
        iconIds.add(R.mipmap.icon_leaf);
        iconIds.add(R.mipmap.icon_music);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            iconIds.add(R.mipmap.icon_record);
            extraOffset = 0;
        }
        iconIds.add(R.mipmap.camera_2);
        iconIds.add(R.mipmap.water_drop);
        iconIds.add(R.mipmap.heart_big);
        iconIds.add(R.mipmap.text_color);
        iconIds.add(R.mipmap.color);
        iconIds.add(R.mipmap.icon_font);
        iconIds.add(R.mipmap.widget);
        iconIds.add(R.mipmap.icon_wall);
    }

    @Override
    public int getCount() {
        // 18 entries with the record entry, 17 without.
        return titleIds.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // parent must be a GridView, or this cast throws.
        GridView gridView = (GridView) parent;
        int itemWidth = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ?
                gridView.getColumnWidth() : gridView.getWidth() / gridView.getNumColumns()) / 3;
        // A recycled row reuses the holder stored in its tag, so findViewById runs only when a row
        // is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.gridview_item_menu2, parent, false);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.icon);
            holder.text = convertView.findViewById(R.id.tv);
            holder.root = convertView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.text.setText(activity.getString(titleIds.get(position)));
        holder.icon.setImageResource(iconIds.get(position));
        // Without the record entry, the items after it map to the next action
        final int index = position >= 9 ? position + extraOffset : position;
        // Example: without the record entry, position 9 is the screenshot title and index 10 calls
        // takeScreenshot, and position 16 maps to 17, openWallpaper; with it, position 9 maps to
        // 9, startRecording.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Most cases return at once; only 6 and 17 break out of the switch, so only they
                // reach the ad call below.
                switch (index) {
                    case 0:
                        activity.showLockScreenDialog();
                        return;
                    case 1:
                        activity.openTheme();
                        return;
                    case 2:
                        activity.showBackgroundDialog();
                        return;
                    case 3:
                        activity.showLoveClockDialog();
                        return;
                    case 4:
                        activity.showNotificationDialog();
                        return;
                    case 5:
                        activity.showFishDialog();
                        return;
                    case 6:
                        activity.openLiveWallpaper();
                        break;
                    case 7:
                        activity.showFlyImageDialog();
                        return;
                    case 8:
                        activity.showMusicDialog();
                        return;
                    case 9:
                        activity.startRecording();
                        return;
                    case 10:
                        activity.takeScreenshot();
                        return;
                    case 11:
                        activity.showWaterColorDialog();
                        return;
                    case 12:
                        activity.showHeartColorDialog();
                        return;
                    case 13:
                        activity.showTextColorDialog();
                        return;
                    case 14:
                        activity.showShadowColorDialog();
                        return;
                    case 15:
                        activity.showFontDialog();
                        return;
                    case 16:
                        activity.openWidgetGuide();
                        return;
                    case 17:
                        activity.openWallpaper();
                        break;
                    default:
                        return;
                }
                // Counts toward AdManager's one-in-four transition throttle.
                AdManager.getInstance().showAdOnTransition(activity);
            }
        });
        return convertView;
    }

    /**
     * Kept in each row's tag to hold its views between binds.
     */
    class ViewHolder {
        public ImageView icon;
        public TextView text;
        public View root;
    }
}
