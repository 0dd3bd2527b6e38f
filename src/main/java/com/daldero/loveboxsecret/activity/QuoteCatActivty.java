/*
 * Lists quote categories with banner ad slots between rows and opens QuoteActivity for the tapped
 * category. onCreate sizes the handler pool from SettingsStore.quoteCategories before building the
 * adapter, so the slot indexes computed at bind time fall inside the pool. With no categories it
 * shows the error label and sets no adapter. Each row's title follows the app's language index,
 * and that title plus the category id are passed to QuoteActivity as the "title" and "cat" extras.
 */
package com.daldero.loveboxsecret.activity;

import ads.AdManager;
import ads.BannerAdHandler;
import app.data.model.GuideItem;
import app.ui.holder.FrameViewHolder;
import app.util.AppUtils;
import app.util.PremiumManager;
import app.util.SettingsStore;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldero.loveboxsecret.R;

import java.util.ArrayList;
import java.util.List;

public class QuoteCatActivty extends AppCompatActivity {
    private RecyclerView.LayoutManager layoutManager;
    ImageView backgroundImage;
    TextView errorText;

    private RecyclerView recyclerView;
    private com.daldero.loveboxsecret.activity.QuoteCatActivty.CategoryAdapter categoryAdapter;
    /**
     * Banner handlers shared by all rows and indexed by slot number at bind time.
     */
    private List<BannerAdHandler> adViews = new ArrayList<>();

    /**
     * For non-premium users, first triggers the transition ad and then grows the pool. Growth
     * starts at 0 on an empty pool and at the last existing index otherwise, and every handler is
     * type 3. Premium users get neither.
     */
    private void ensureAdViews(int needCount){
        if(!PremiumManager.getInstance().isPremium()) {
            AdManager.getInstance().showAdOnTransition(this);
            int size = 0;
            if(adViews.size() > 0) size = adViews.size() - 1;

            for (int i = size; i < needCount; i++) {
                BannerAdHandler bannerAdHandler = new BannerAdHandler(this, 3);
                adViews.add(bannerAdHandler);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_cat_activty);

        backgroundImage = findViewById(R.id.imgBg);
        Bitmap bmpBg = SettingsStore.getInstance().getBackgroundBitmap(getApplicationContext());
        // The screen background is the saved background bitmap.
        backgroundImage.setImageBitmap(bmpBg);
        errorText = findViewById(R.id.tvError);

        layoutManager = new LinearLayoutManager(this);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true); //improve performance
        recyclerView.setLayoutManager(layoutManager);

        // Ad slots are one per four items from position 3, plus one more when the tail remainder
        // is 3. For example, 10 categories: count 7, 7/4 = 1, +1, and 7%4 = 3 adds 1, giving 3.
        if(SettingsStore.quoteCategories != null && SettingsStore.quoteCategories.size() > 0) {
            int size = SettingsStore.quoteCategories.size();
            int count = size - 3;
            int extra = count % 4 > 2 ? 1 : 0;
            int total = count / 4 + 1 + extra;
            ensureAdViews(total);
            categoryAdapter = new CategoryAdapter(SettingsStore.quoteCategories);
            recyclerView.setAdapter(categoryAdapter);
        }else{
            errorText.setVisibility(View.VISIBLE);
        }
    }

    class CategoryAdapter extends RecyclerView.Adapter {

        private List<GuideItem> categories;

        /**
         * A null list becomes an empty one; otherwise the adapter reads the list it was given
         * directly.
         */
        public CategoryAdapter(List<GuideItem> categories) {
            if(categories == null){
                this.categories = new ArrayList<>();
            }else{
                this.categories = categories;
            }
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_quotecat_item, parent, false);
            FrameViewHolder holder = new FrameViewHolder(v);

            holder.labelView = v.findViewById(R.id.tvTitle);
            holder.frameLayout = v.findViewById(R.id.adLayout);

            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            FrameViewHolder dv = (FrameViewHolder) holder;
            final GuideItem item = categories.get(position);

            // Language index 1 shows the Vietnamese title; any other value shows the English one.
            if(AppUtils.getLanguageIndex(getApplicationContext()) == 1){
                dv.labelView.setText(item.getTitleVi());
            }else{
                dv.labelView.setText(item.getTitleEn());
            }

            // The whole row opens the category, passing the same title shown in the row.
            dv.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(QuoteCatActivty.this, QuoteActivity.class);
                    if(AppUtils.getLanguageIndex(getApplicationContext()) == 1){
                        intent.putExtra("title", item.getTitleVi());
                    }else{
                        intent.putExtra("title", item.getTitleEn());
                    }
                    // The id becomes QuoteActivity's category filter.
                    intent.putExtra("cat", item.getId());

                    startActivity(intent);
                }
            });

            // Ads are placed only for non-premium users after the first launch; otherwise the
            // slot's visibility is left as it is.
            if(!PremiumManager.getInstance().isPremium() && !AdManager.getInstance().isFirstLaunch()) {
                // an ad slot every fourth item from position 3, and one on the last item
                int size = getItemCount();
                // Negative remainders for positions 0 to 2 never match. For example, with 11
                // categories, positions 3 and 7 take handlers 0 and 1. The last position, 10, has
                // offset 3 and takes the pool's last handler.
                int count = position - 3;
                int offset = count % 4;
                boolean showAd = offset == 0 || (offset > 2 && position == (size - 1));

                ViewGroup adLayout = dv.frameLayout;
                if (showAd) {
                    int index = position == (size - 1) ? adViews.size() - 1 : count / 4;
                    BannerAdHandler ad = adViews.get(index);
                    // An ad view can sit in only one parent, so it is detached from any earlier
                    // row before it is added here.
                    if(adLayout.getChildCount() > 0) adLayout.removeAllViews();
                    if(ad.getCurrentView().getParent() != null){
                        ((ViewGroup)ad.getCurrentView().getParent()).removeView(ad.getCurrentView());
                    }

                    adLayout.addView(ad.getCurrentView());

                    // Only a showing ad keeps the slot visible; every other case hides it.
                    if(ad.isShown()){
                        adLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                adLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return categories == null ? 0 : categories.size();
        }
    }
}
