/*
 * Shows a news feed as a list whose first row features one item and whose later rows hold two
 * items each, with banner ads between rows for non-premium users. onCreate sets up the toolbar,
 * spinner, divider decoration and adapter, then starts loadNews. loadNews fetches on a worker
 * thread and returns to the UI thread, where fillItems sizes the list of ad handlers before the
 * adapter receives the items. The adapter shares adViews with loadNews: the slot count computed
 * there must cover every slot index onBindViewHolder asks for. onDestroy releases the handlers
 * whose views are AdView instances.
 */
package com.daldero.loveboxsecret.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.daldero.loveboxsecret.R;
import com.facebook.ads.AdView;

import ads.AdManager;
import ads.BannerAdHandler;
import app.data.model.Detail;
import app.network.ServerApi;
import app.util.AppUtils;
import app.util.PremiumManager;

import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends AppCompatActivity {

    ProgressBar progressBar;
    TextView errorView;

    /**
     * Banner ad handlers indexed by ad slot. onBindViewHolder uses slot (row−1)/3 on every third
     * row and the last handler on the final row. onDestroy walks the list to destroy the kind-2
     * ones.
     */
    private List<BannerAdHandler> adViews = new ArrayList<>();

    /**
     * Grows adViews so each ad slot has a handler; on the first call, with the list empty, it adds
     * exactly count handlers. Slot 0 is always kind 1, and each later slot is kind 2 when
     * AppUtils.randomInt(0, 10) returns more than 5, otherwise kind 1.
     */
    private void fillItems(int count) {
        // Premium users get no ad handlers at all, so the adViews list stays empty for them.
        if (!PremiumManager.getInstance().isPremium()) {
            AdManager.getInstance().showAdOnTransition(this);

            int startingIdx = adViews.size() > 0 ? adViews.size() - 1 : 0;
            for (int i = startingIdx; i < count; i++) {
                adViews.add(new BannerAdHandler(this, i > 0 && AppUtils.randomInt(0, 10) > 5 ? 2 : 1));
            }
        }
    }

    /**
     * Shows the spinner and fetches news for the current language index on a worker thread. It
     * switches back to the UI thread before touching any view or the adapter.
     */
    public void loadNews() {
        progressBar.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            public void run() {
                final List<Detail> news = ServerApi.getNews(AppUtils.getLanguageIndex(getApplicationContext()));
                runOnUiThread(new Runnable() {
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        // An empty result shows the error text and leaves the adapter as it was.
                        if (news.size() == 0) {
                            errorView.setVisibility(View.VISIBLE);
                        } else {
                            errorView.setVisibility(View.GONE);
                            // Number of two-item rows after the featured item, rounded up: for 8
                            // items, 7 remain, and 7/2 = 3 plus 1 for the odd one gives 4 rows.
                            int count = (news.size() - 1) / 2 + ((news.size() - 1) % 2 == 0 ? 0 : 1);
                            // Ad slots for that many rows: one for every third row starting at row
                            // 1, plus one for the last row. With 4 rows, (4−2)/3 = 0, plus 1, plus
                            // 1 because 2%3 ≠ 0, gives 2 slots: slot 0 for row 1 and slot 1 for
                            // the last row at position 4. Java's truncating division makes count 1
                            // give 0 + 1 + 1 = 2.
                            fillItems((count - 2) / 3 + 1 + ((count - 2) % 3 != 0 ? 1 : 0));

                            // setItems removes the first element from this same list, so it must
                            // only get a non-empty list, which the size check above guarantees.
                            adapter.setItems(news);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        progressBar = findViewById(R.id.loadingBar);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // Adds a top gap before every row except the first and draws the divider drawable in those
        // gaps.
        recyclerView.addItemDecoration(
            new DividerDecoration(ContextCompat.getDrawable(getApplicationContext(), R.drawable.divider_trans)));

        adapter = new NewsAdapter(this.getApplicationContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getApplicationContext()));

        errorView = findViewById(R.id.tvError);

        loadNews();
    }

    @Override
    protected void onDestroy() {
        // Only kind-2 handlers have their view cast to AdView and destroyed explicitly; kind-1
        // handlers are left as they are.
        for (BannerAdHandler item : adViews) {
            if (item.getKind() == 2) {
                ((AdView) item.getCurrentView()).destroy();
            }
        }

        super.onDestroy();
    }

    /**
     * Holds both news slots and the ad container of a row. For the featured layout only the
     * first-slot views are bound, so that layout must supply the slot-1 ids.
     */
    class NewsViewHolder extends RecyclerView.ViewHolder {

        public View rootView;

        public ImageView previewImage1;
        public TextView titleText1;
        public TextView timeText1;
        public TextView viewCountText1;
        public CardView newsBlock1;

        public ImageView previewImage2;
        public TextView titleText2;
        public TextView timeText2;
        public TextView viewCountText2;
        public CardView newsBlock2;

        public LinearLayout adLayout;

        public NewsViewHolder(View view) {
            super(view);

            rootView = view;

            previewImage1 = view.findViewById(R.id.preview1);
            titleText1 = view.findViewById(R.id.title1);
            timeText1 = view.findViewById(R.id.time1);
            viewCountText1 = view.findViewById(R.id.view1);
            newsBlock1 = view.findViewById(R.id.newsBlock1);

            previewImage2 = view.findViewById(R.id.preview2);
            titleText2 = view.findViewById(R.id.title2);
            timeText2 = view.findViewById(R.id.time2);
            viewCountText2 = view.findViewById(R.id.view2);
            newsBlock2 = view.findViewById(R.id.newsBlock2);

            adLayout = view.findViewById(R.id.adLayout);
        }
    }

    NewsActivity.NewsAdapter adapter;

    public class NewsAdapter extends RecyclerView.Adapter<NewsViewHolder> {

        /**
         * News left after the first item moved to hotItem, shown two per row from position 1 on.
         */
        private List<Detail> items;
        private Detail hotItem;

        public NewsAdapter(Context applicationContext) {
            this.items = new ArrayList<>();
            hotItem = null;
        }

        @Override
        public int getItemCount() {
            // One row per pair, rounded up, plus the featured row when present: 7 items give 3 + 1
            // + 1 = 5 rows.
            return items.size() / 2 + (items.size() % 2 == 0 ? 0 : 1) + (hotItem != null ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the featured row and gets its own layout in onCreateViewHolder.
            if (position == 0) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public void onBindViewHolder(NewsViewHolder viewHolder, int i) {
            // Row i ≥ 1 shows the item at (i−1)*2 and the next one, so row 3 shows items 4 and 5.
            // For i = 0 the index is −2 and goes unused, since the hot item is shown instead.
            int index = (i - 1) * 2;
            final Detail item = i == 0 ? hotItem : items.get(index);
            viewHolder.titleText1.setText(item.getTitle());
            viewHolder.timeText1.setText(AppUtils.formatDateTimeSeconds(item.getCreatedDate()));
            viewHolder.viewCountText1.setText(String.valueOf(item.getFakeViews() + item.getViews()));
            Glide.with(getApplicationContext()).load(item.getImageUrl()).into(viewHolder.previewImage1);

            viewHolder.newsBlock1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NewsActivity.this, WebViewActivity.class);
                    intent.putExtra("id", item.getDetailId());
                    intent.putExtra("link", item.getLink());
                    startActivity(intent);
                }
            });

            // The second slot and the ad container are only handled on regular rows.
            if (i > 0) {
                if (index + 1 < items.size()) {
                    final Detail item2 = items.get(index + 1);
                    viewHolder.titleText2.setText(item2.getTitle());
                    viewHolder.timeText2.setText(AppUtils.formatDateTimeSeconds(item2.getCreatedDate()));
                    viewHolder.viewCountText2.setText(String.valueOf(item2.getFakeViews() + item2.getViews()));
                    Glide.with(getApplicationContext()).load(item2.getImageUrl()).into(viewHolder.previewImage2);
                    viewHolder.newsBlock2.setVisibility(View.VISIBLE);
                    viewHolder.newsBlock2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(NewsActivity.this, WebViewActivity.class);
                            intent.putExtra("id", item2.getDetailId());
                            intent.putExtra("link", item2.getLink());
                            startActivity(intent);
                        }
                    });
                } else {
                    // With an odd item count the last row holds one item, and INVISIBLE keeps the
                    // empty slot's space. Both branches set visibility because holders are
                    // recycled between rows.
                    viewHolder.newsBlock2.setVisibility(View.INVISIBLE);
                }

                if (!PremiumManager.getInstance().isPremium() && !AdManager.getInstance().isFirstLaunch()) {
                    int length = getItemCount();
                    // m is (i−1) % 3, which is zero on rows 1, 4, 7 and so on.
                    int m = (i + 1 - 2) % 3;

                    // an ad after every third row and after the last one
                    boolean showAd = m == 0 || i == length - 1;
                    LinearLayout adLayout = viewHolder.adLayout;
                    if (showAd) {
                        // Every third row uses slot (i−1)/3, and the last row always takes the
                        // last handler. For example, with 5 rows and two slots, row 4 uses slot 1.
                        int adIndex = i == length - 1 ? adViews.size() - 1 : (i + 1 - 2) / 3;
                        BannerAdHandler ad = adViews.get(adIndex);
                        if (adLayout.getChildCount() > 0) {
                            adLayout.removeAllViews();
                        }
                        // An ad view can have only one parent, and a recycled holder may have left
                        // it in another row's container, so it is detached before being added
                        // here.
                        if (ad.getCurrentView().getParent() != null) {
                            ((ViewGroup) ad.getCurrentView().getParent())
                                .removeView(ad.getCurrentView());
                        }
                        adLayout.addView(ad.getCurrentView());
                        // The container stays hidden while the handler reports its ad as not
                        // shown.
                        if (ad.isShown()) {
                            adLayout.setVisibility(View.VISIBLE);
                        } else {
                            adLayout.setVisibility(View.GONE);
                        }
                    } else {
                        adLayout.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public NewsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(viewType == 0 ? R.layout.recycler_item_hot_news_2 : R.layout.recycler_item_news_2, viewGroup, false);

            return new NewsViewHolder(itemView);
        }

        public void setItems(List<Detail> items) {
            // The first item becomes the featured row and is removed from the caller's list, which
            // the adapter then keeps as its own.
            this.hotItem = items.size() > 0 ? items.get(0) : null;
            items.remove(0);
            this.items = items;
            notifyDataSetChanged();
        }
    }

    class DividerDecoration extends RecyclerView.ItemDecoration {

        private Drawable divider;

        public DividerDecoration(Drawable divider) {
            this.divider = divider;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // The first row gets no top gap; every other row is pushed down by the divider's
            // intrinsic height.
            if (parent.getChildAdapterPosition(view) == 0) {
                return;
            }
            outRect.top = divider.getIntrinsicHeight();
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            // Draws a divider below each visible child except the last, across the padded width.
            // Each divider falls in the gap getItemOffsets reserved above the next row.
            for (int i = 0; i < childCount - 1; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + divider.getIntrinsicHeight();

                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }
}
