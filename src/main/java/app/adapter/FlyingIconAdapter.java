/*
 * Shows a fixed set of overlay icons in a grid and saves the one the user taps. Every cell loads
 * its drawable from flyingIcons by position and shows a VIP marker from index 2 on. A tap on a
 * free icon, or any tap by a VIP user, writes the choice to SettingsStore, notifies the
 * FlyImageDialog and closes it. A non-VIP tap on a locked icon opens the purchase screen instead.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.daldero.loveboxsecret.R;
import com.daldero.loveboxsecret.activity.PurchaseActivity;

import app.data.model.BackgroundItem;
import app.dialog.FlyImageDialog;
import app.ui.holder.AvatarViews;
import app.util.PremiumManager;
import app.util.SettingsStore;

public class FlyingIconAdapter extends ArrayAdapter<BackgroundItem> {

    private FlyImageDialog listener;
    private Activity activity;
    /**
     * The saved "leaf" setting is the index into this array, so reordering or removing entries
     * changes which icon a saved value means. The first two entries are the free ones.
     */
    public static int[] flyingIcons = new int[]{
            R.mipmap.heart_big,
            R.mipmap.icon_leaf,
            R.mipmap.icon_leaf_2,
            R.mipmap.icon_leaf_3,
            R.mipmap.icon_leaf_4,
            R.mipmap.icon_bubble,
            R.mipmap.icon_bubble_2,
            R.mipmap.icon_bubble_3,
            R.mipmap.icon_bubble_4,
            R.mipmap.icon_bubble_5,
            R.mipmap.icon_bubble_6,
            R.mipmap.icon_bubble_7,
            R.mipmap.icon_bubble_8,
            R.mipmap.icon_bubble_9,
            R.mipmap.icon_bubble_10,
            R.mipmap.icon_bubble_11,
            R.mipmap.icon_flower,
            R.mipmap.icon_flower_2,
            R.mipmap.icon_flower_3,
            R.mipmap.icon_flower_4,
            R.mipmap.icon_flower_6,
            R.mipmap.icon_flower_7,
            R.mipmap.icon_flower_8,
            R.mipmap.icon_cat_1,
            R.mipmap.icon_cat_2,
            R.mipmap.icon_cat_3,
            R.mipmap.icon_cat_4,
            R.mipmap.icon_cat_5,
            R.mipmap.icon_heart_1,
            R.mipmap.icon_balloon_1,
            R.mipmap.icon_balloon_2,
            R.mipmap.icon_balloon_3,
            R.mipmap.icon_balloon_4,
            R.mipmap.icon_balloon_5,
            R.mipmap.icon_balloon_6,
            R.mipmap.icon_balloon_7,
            R.mipmap.icon_dog_1,
            R.mipmap.icon_dog_2,
            R.mipmap.icon_dog_3,
            R.mipmap.icon_dog_4
    };

    public FlyingIconAdapter(
            Activity activity,
            FlyImageDialog listener,
            int RESOURCE_ID) {
        super(activity, RESOURCE_ID);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The grid size follows the array, with one cell per icon.
        return flyingIcons.length;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView,
                                ViewGroup parent) {
        AvatarViews holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.gridview_item_flying, parent, false);
            holder = new AvatarViews();
            holder.startIcon = convertView.findViewById(R.id.vipImg);
            holder.endIcon = convertView.findViewById(R.id.flyImg);
            holder.layout = convertView.findViewById(R.id.viewlayout);
            convertView.setTag(holder);

        } else
            holder = (AvatarViews) convertView.getTag();

        Glide.with(activity.getApplicationContext())
                .load(flyingIcons[position])
                .into(holder.endIcon);

        // the first two icons are free, the rest need VIP
        if (position > 1) {
            holder.startIcon.setVisibility(View.VISIBLE);
        } else {
            holder.startIcon.setVisibility(View.GONE);
        }

        // The listener is set again on every bind, because a recycled view may hold a different
        // position than before.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 0 does not write "flyoverlay", so any value stored earlier stays. For
                // example, a VIP user tapping index 5 stores flyoverlay 1 and leaf 5, then the
                // dialog is told and dismissed.
                if(position <=1 || PremiumManager.getInstance().isVip()) {
                    if (position > 0)
                        SettingsStore.putInt(activity.getApplicationContext(), "flyoverlay", 1);

                    SettingsStore.putInt(activity.getApplicationContext(), "leaf", position);
                    listener.onOverlayChanged();
                    listener.dismiss();
                }
                else{
                    // The dialog stays open and no setting is written.
                    activity.startActivity(new Intent(activity, PurchaseActivity.class));
                }
            }
        });

        return convertView;
    }

}
