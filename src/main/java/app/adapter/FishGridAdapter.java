/*
 * Renders a grid of fish kinds from a catalogue list, shows how many of each kind the user owns,
 * and adds or removes owned fish. Each cell reads its catalogue entry, counts the owned entries
 * with the same type and rank, and wires a tap that stores the chosen fish in selectedFish. Later
 * calls to addFish or removeSelected act on that stored fish. Each of them updates RealmStore,
 * tells the FishDialog to put the fish on or take it off the board, changes ownedFish and then
 * redraws the grid so the counts follow.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.daldero.loveboxsecret.R;
import com.daldero.loveboxsecret.activity.PurchaseActivity;

import app.data.model.BackgroundItem;
import app.data.model.FishItem;
import app.dialog.FishDialog;
import app.ui.holder.BubbleViews;
import app.util.AppUtils;
import app.util.PremiumManager;
import app.util.RealmStore;
import app.util.SettingsStore;

import java.util.ArrayList;
import java.util.List;

public class FishGridAdapter extends ArrayAdapter<BackgroundItem> {


    /**
     * One grid cell per entry. In handle 2 this is the same list object as ownedFish.
     */
    private List<FishItem> shopFish;
    /**
     * Entries loaded from RealmStore. They are counted per cell in getView and checked against the
     * size caps in addFish.
     */
    private List<FishItem> ownedFish;
    private FishDialog listener;
    private Activity activity;
    /**
     * Set only by a cell tap. It stays null until the first tap, so addFish and removeSelected do
     * nothing before one.
     */
    private FishItem selectedFish = null;

    /**
     * handle
     * 1: shop
     * 2: self
     */
    public FishGridAdapter(Activity activity, FishDialog listener, int RESOURCE_ID,
                           int handle) {
        super(activity, RESOURCE_ID);
        this.activity = activity;
        this.listener = listener;

        // handle 1 builds the fixed shop catalogue plus the owned list; handle 2 shows the stored
        // entries, which are then the owned list too. Any other handle leaves shopFish null and
        // getCount throws.
        switch (handle) {

            case 1:
                shopFish = new ArrayList<>();
                shopFish.add(new FishItem(1, 1, 500));
                // getView shows the VIP marker and addFish requires VIP only when this flag is
                // set, so clearing it makes the entry available to a non-VIP user.
                shopFish.get(shopFish.size() - 1).setActive(false);
                shopFish.add(new FishItem(1, 2, 1500));
                shopFish.add(new FishItem(1, 3, 2200));
                shopFish.add(new FishItem(1, 4, 3000));
                shopFish.add(new FishItem(2, 1, 800));
                shopFish.add(new FishItem(2, 2, 1900));
                shopFish.add(new FishItem(2, 3, 2800));
                shopFish.add(new FishItem(2, 4, 3600));
                shopFish.add(new FishItem(3, 1, 600));
                shopFish.get(shopFish.size() - 1).setActive(false);
                shopFish.add(new FishItem(3, 2, 1600));
                shopFish.get(shopFish.size() - 1).setActive(false);
                shopFish.add(new FishItem(3, 3, 2300));
                shopFish.add(new FishItem(3, 4, 3200));
                shopFish.add(new FishItem(4, 1, 650));
                shopFish.get(shopFish.size() - 1).setActive(false);
                shopFish.add(new FishItem(4, 2, 1700));
                shopFish.add(new FishItem(4, 3, 2500));
                shopFish.add(new FishItem(4, 4, 3500));
                shopFish.add(new FishItem(5, 1, 1500));
                shopFish.add(new FishItem(5, 2, 3000));
                shopFish.add(new FishItem(5, 3, 5000));
                shopFish.add(new FishItem(5, 4, 8000));
                shopFish.add(new FishItem(6, 1, 1000));
                shopFish.add(new FishItem(6, 2, 2000));
                shopFish.add(new FishItem(6, 3, 3500));
                shopFish.add(new FishItem(6, 4, 5000));
                int lastedIdT = SettingsStore.getInstance().getDayCount(activity.getApplicationContext());
                ownedFish = RealmStore.getInstance()
                        .getActiveEntries(activity.getApplicationContext(), lastedIdT);

                break;
            case 2:
                int lastedId = SettingsStore.getInstance().getDayCount(activity.getApplicationContext());
                shopFish = RealmStore.getInstance()
                        .getActiveEntries(activity.getApplicationContext(), lastedId);
                // Because both fields share one list, adding or removing an owned fish in this
                // mode also grows or shrinks the grid.
                ownedFish = shopFish;
                break;
        }


    }

    /**
     * The stored row is found by the fish's value, which addFish set from the insert id. ownedFish
     * is not touched here and is left to the caller.
     */
    private void removeFish(FishItem fish) {
        //delete fish in row
        RealmStore.getInstance().resetStatusByTime(activity.getApplicationContext(), fish.getValue());
        //remove from board
        listener.killFish(fish);
    }

    /**
     * The purchase check runs before the size caps, so a non-VIP user tapping a VIP fish is sent
     * to purchase even when at the cap. For example, a non-VIP user with 4 owned fish gets the
     * max_fish_no_vip toast, while a VIP user is stopped only at 20.
     */
    public void addFish() {
        if (selectedFish == null)
            return;

        if (!PremiumManager.getInstance().isVip() && selectedFish.isActive()) {
            activity.startActivity(new Intent(activity, PurchaseActivity.class));
            return;
        }

        if (ownedFish.size() >= 4 && !PremiumManager.getInstance().isVip()) {
            AppUtils.showToast(activity, activity.getString(R.string.max_fish_no_vip));
            return;
        }
        if (ownedFish.size() >= 20) {
            AppUtils.showToast(activity, activity.getString(R.string.max_fish));
            return;
        }
        int lastId = SettingsStore.getInstance().getDayCount(activity.getApplicationContext());
        // A fresh item copies only the type, rank and size, so selectedFish, whether it is a
        // catalogue entry or an owned one, is never stored itself.
        FishItem fish = new FishItem(selectedFish.getFishType(), selectedFish.getRank(), selectedFish.getSize());
        fish.setFishId(lastId);

        //update own list
        long id = RealmStore.getInstance().insertTimedEntry(activity.getApplicationContext(),
                fish);
        // Keeping the insert id as the value lets removeFish reset this same stored row later.
        fish.setValue((int) id);
        listener.catchFish(fish);
        ownedFish.add(fish);

        // After the redraw this kind's cell shows a count of at least 1, so the next tap on it
        // calls showActions instead of adding again.
        notifyDataSetChanged();

    }

    public void removeSelected() {
        if (selectedFish == null)
            return;
        removeFish(selectedFish);
        // List.remove(Object) drops the first element that equals the selected fish.
        ownedFish.remove(selectedFish);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // This counts catalogue cells, not owned fish.
        return shopFish.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridView actualView = (GridView) parent;
        BubbleViews holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.gridview_item_fish,
                    parent, false);
            holder = new BubbleViews();
            holder.leftIcon = convertView.findViewById(R.id.vipImg);
            holder.rightIcon = convertView.findViewById(R.id.fishImg);
            holder.labelView = convertView.findViewById(R.id.tvNum);
            holder.container = convertView.findViewById(R.id.viewlayout);
            convertView.setTag(holder);
        } else {
            holder = (BubbleViews) convertView.getTag();
        }

        // The cell starts on its catalogue entry, so a kind with no owned match still selects the
        // catalogue fish on tap.
        FishItem currentFish = shopFish.get(position);

        if (currentFish.isActive()) {
            holder.leftIcon.setVisibility(View.VISIBLE);
        } else {
            holder.leftIcon.setVisibility(View.GONE);
        }

        //load image
        Glide.with(activity.getApplicationContext())
                .load(currentFish.getImageId())
                .apply(new RequestOptions().override(currentFish.getPoints(), currentFish.getPoints()))
                .into(holder.rightIcon);

        // count owned fish of this kind; the last match becomes the selectable fish
        int count = 0;
        for (FishItem own :
                ownedFish) {
            if (own.getFishType() == currentFish.getFishType() && own.getRank() == currentFish.getRank()) {
                count++;
                // Each owned match takes the catalogue entry's active flag, so the VIP check in
                // addFish gives the same answer for an owned fish as for its catalogue entry.
                own.setActive(currentFish.isActive());
                currentFish = own;
            }
        }

        holder.labelView.setText(String.valueOf(count));
        final FishItem finalCurrentFish = currentFish;
        final int finalCount = count;
        // A new listener is attached on every bind because a recycled view may now stand for a
        // different position.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedFish = finalCurrentFish;
                // With none of this kind owned, the tap adds one at once; otherwise the dialog is
                // asked to show its actions.
                if (finalCount == 0)
                    addFish();
                else
                    listener.showActions();

            }
        });
        return convertView;
    }

}
