/*
 * Lets the user toggle the couple notification and pick a background image for it from a
 * server-provided list. onCreate sets up a vertical list with dividers and reads the stored
 * enabled flag. It then fetches backgrounds on a worker thread, keeps those meant for every theme
 * or for the current theme, and hands them to NotiAdapter on the UI thread while hiding the
 * loading layout. Tapping a row loads that image as a bitmap, stores it through SettingsStore and
 * shows the notification again. SettingsStore is the state shared by the switch, the list and the
 * notification.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daldero.loveboxsecret.R;

import ads.AdManager;
import ads.BannerAdHandler;
import app.ui.holder.ImageViewHolder;
import app.data.model.BackgroundItem;
import app.network.ServerApi;
import app.util.AppUtils;
import app.util.PremiumManager;
import app.util.SettingsStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotiBackgroundDialog extends Dialog {

    private Activity activity;
    private RecyclerView recyclerView;
    private NotiAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    LinearLayout mainLayout;
    RelativeLayout loadingLayout;
    ImageButton backButton;
    Button switchButton;

    /**
     * Snapshot of the stored setting read in onCreate; the switch handler uses it to decide which
     * way to toggle.
     */
    boolean notiEnabled = false;

    public NotiBackgroundDialog(Activity a) {
        super(a);
        this.activity = a;
    }

    private void showAd() {
        if (!PremiumManager.getInstance().isPremium()) {
            AdManager.getInstance().showAdOnTransition(activity);
            new BannerAdHandler(activity, 3, mainLayout, mainLayout, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_notibg);

        // -1 is MATCH_PARENT, so the dialog fills the screen; the transparent background lets the
        // layout draw its own frame.
        getWindow().setLayout(-1, -1);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        layoutManager = new LinearLayoutManager(activity.getApplicationContext());
        recyclerView = this.findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        mainLayout = findViewById(R.id.mainLayout);

        // 1 is the vertical orientation, matching the LinearLayoutManager, so separators are drawn
        // between rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, 1);
        Drawable mDivider = ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.separator_noti_item);
        dividerItemDecoration.setDrawable(mDivider);
        recyclerView.addItemDecoration(dividerItemDecoration);

        backButton = this.findViewById(R.id.backBtn);
        loadingLayout = this.findViewById(R.id.layoutLoading);
        switchButton = findViewById(R.id.btnSwitchNoti);

        adapter = new NotiAdapter();
        recyclerView.setAdapter(adapter);

        notiEnabled = SettingsStore.getInstance().isNotificationEnabled(activity.getApplicationContext());

        // The label names the action rather than the state: with notifications on, the button
        // reads the off string.
        switchButton.setText((notiEnabled) ? activity.getResources().getString(R.string.off) : activity.getResources().getString(R.string.on));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final boolean value = notiEnabled;
                final Context mContext = activity.getApplicationContext();
                if (!value) {
                    AppUtils.showCoupleNotification(mContext, true);

                } else {
                    AppUtils.cancelNotification(mContext);
                }
                // Stores the opposite of the flag read in onCreate as a number: an enabled flag is
                // saved as 0 and a disabled one as 1, matching the show or cancel chosen just
                // above.
                SettingsStore.getInstance().setNotificationEnabled(activity.getApplicationContext(), notiEnabled ? 0 : 1);
                dismiss();
            }
        });
        // The server call runs off the UI thread; the views and the adapter are only touched
        // inside runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                final List<BackgroundItem> backgrounds = ServerApi.getNotiBackgrounds();
                int themeId = SettingsStore.getInstance().getThemeId(activity);
                //Filter Background for each theme
                for (int i = backgrounds.size() - 1; i >= 0; i--) {
                    BackgroundItem backgroundItem = backgrounds.get(i);
                    //1 for all, theme Id match
                    if (backgroundItem.getThemeId() == 1 || backgroundItem.getThemeId() == themeId) {
                        continue;
                    } else {
                        backgrounds.remove(i);
                    }
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingLayout.setVisibility(View.GONE);
                        // Reverses the filtered list in place before display, so [1, 3] from the
                        // example above is shown as [3, 1].
                        Collections.reverse(backgrounds);
                        adapter.setItems(backgrounds);
                    }
                });
            }
        }).start();

        showAd();
    }

    /**
     * Single-view-type adapter backed by the list handed over after the fetch; each position
     * indexes straight into items.
     */
    class NotiAdapter extends RecyclerView.Adapter {

        private List<BackgroundItem> items = new ArrayList<BackgroundItem>();

        /**
         * Replaces the backing list with the caller's list instead of copying it, then redraws
         * every row.
         */
        public void setItems(List<BackgroundItem> items) {
            this.items.clear();
            this.items = items;
            this.notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            int layoutId = R.layout.dialog_notibg_item;
            final View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
            ImageViewHolder holder = new ImageViewHolder(rootView, (ImageView) rootView.findViewById(R.id.imgNoti));
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            ImageViewHolder viewHolder = (ImageViewHolder) holder;
            // The thumbnail request uses the application context, so it follows the application
            // lifecycle rather than the dialog's.
            Glide.with(activity.getApplicationContext()).load(items.get(pos).getImage()).into(viewHolder.imageView);

            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A second, bitmap-typed request is made because the saved notification image
                    // must be a Bitmap; the result arrives later in onResourceReady.
                    RequestBuilder<Bitmap> requestBuilder = Glide.with(activity.getApplicationContext()).asBitmap();
                    requestBuilder.load(items.get(pos).getImage());
                    requestBuilder.into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Saving happens before showCoupleNotification is called, and
                                    // both run on the UI thread.
                                    SettingsStore.getInstance().saveNotiImage(activity.getApplicationContext(), resource);
                                    AppUtils.showCoupleNotification(activity.getApplicationContext(), true);
                                    dismiss();
                                }
                            });
                        }
                    });
                    dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }
    }

}
