/*
 * Shows background image thumbnails from a list of BackgroundItem URLs inside a BackgroundDialog.
 * A tap on a thumbnail takes one of two paths. With a listener, the URL is passed back and the
 * dialog closes. Without one, a full-size bitmap is downloaded and set as the Home2Activity
 * background while the dialog shows a loading state. The items list drives both the count and each
 * cell's URL.
 */
package app.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daldero.loveboxsecret.R;
import com.daldero.loveboxsecret.activity.Home2Activity;

import app.data.model.BackgroundItem;
import app.dialog.BackgroundDialog;
import app.ui.holder.ImageRowRefs;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends ArrayAdapter<BackgroundItem> {
    private Activity activity;
    private BackgroundDialog dialog;
    private List<BackgroundItem> items = new ArrayList<>();
    /**
     * Chooses the tap path. When it is null, the activity must be a Home2Activity for the download
     * path to work.
     */
    private BackgroundDialog.OnBackgroundSelectedListener listener = null;

    public PhotoGridAdapter(
            Activity context,
            BackgroundDialog dialog,
            int textViewResourceId,
            BackgroundDialog.OnBackgroundSelectedListener listener
    ) {
        super(context, textViewResourceId);
        this.activity = context;
        this.dialog = dialog;
        this.listener = listener;
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes to it show up at the next
     * redraw. A null list makes getCount throw.
     */
    public void setItems(List<BackgroundItem> urls) {
        this.items = urls;
        notifyDataSetChanged();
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
    public View getView(final int position, View view, ViewGroup parent) {
        final ImageRowRefs holder;
        GridView grid = (GridView) parent;
        int size;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            size = grid.getColumnWidth();
        } else {
            size = grid.getWidth() / grid.getNumColumns();
        }
        // Cells are 1.5 times as tall as they are wide, for example a 100 px column gives 150 px.
        int height = (size / 2) + size;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.gridview_item_gallery_remote, parent, false);
            holder = new ImageRowRefs();
            holder.imageView = view.findViewById(R.id.image);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, height);
            holder.imageView.setLayoutParams(layoutParams);

            view.setTag(holder);
        } else {
            holder = (ImageRowRefs) view.getTag();
        }

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In this path the URL is returned right away without downloading, and the dialog
                // closes.
                if (listener != null) {
                    listener.onSelected(items.get(position).getUrl());
                    dialog.dismiss();
                } else {
                    dialog.setLoadingVisible(true);
                    // The bitmap is capped at 90% of each screen side, for example 1080x1920
                    // becomes 972x1728. This keeps the decoded image smaller than the full screen.
                    DisplayMetrics metrics = AppUtils.getDisplayMetrics(activity);
                    RequestBuilder<Bitmap> requestBuilder = Glide.with(activity).asBitmap();
                    requestBuilder.load(items.get(position).getUrl());
                    requestBuilder.apply(new RequestOptions().override((int)(0.9f * metrics.widthPixels), (int)(0.9f * metrics.heightPixels)))
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(final Bitmap bitmap, Transition<? super Bitmap> transition) {
                                    // The bitmap is applied on the UI thread, because the view and
                                    // loading indicator may only be changed there. The dialog is
                                    // not dismissed after success.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((Home2Activity)activity).setBackgroundBitmap(bitmap);
                                            dialog.setLoadingVisible(false);
                                        }
                                    });
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    // On failure the spinner is cleared and an error toast is
                                    // shown. The dialog stays open so the user can try again.
                                    dialog.setLoadingVisible(false);
                                    AppUtils.showToast(activity, activity.getString(R.string.error_nor_try_again));
                                }
                            });
                }
            }
        });

        // Thumbnails are decoded at a fixed 150x200 whatever the cell size is, to keep memory low
        // in the grid.
        RequestBuilder requestBuilder = Glide.with(activity.getApplicationContext()).load(items.get(position).getUrl());
        requestBuilder.apply(new RequestOptions().override(150, 200))
                .into(holder.imageView);

        return view;
    }
}
