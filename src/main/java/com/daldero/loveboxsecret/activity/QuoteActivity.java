/*
 * Shows the quotes of one category in one language as a list with inline banner ad slots. A user
 * can copy a quote, or open it in a full-screen card that can take a new background and be shared
 * as an image. onCreate binds the views and reads the category and title from the launching
 * intent. It then hands the shared SettingsStore.quotes list to the inner adapter, which filters
 * it by the category and language fields and sizes the ad pool through ensureAdViews. The language
 * spinner changes the language field and filters the same list again; the card overlay opens from
 * a row's share button and closes on a tap or on Back.
 */
package com.daldero.loveboxsecret.activity;

import ads.AdManager;
import ads.BannerAdHandler;
import app.data.model.PeriodSummary;
import app.dialog.BackgroundDialog;
import app.ui.holder.DetailViewHolder;
import app.util.AppUtils;
import app.util.PremiumManager;
import app.util.SettingsStore;
import app.util.ViewAnimations;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daldero.loveboxsecret.R;

import java.util.ArrayList;
import java.util.List;

public class QuoteActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private com.daldero.loveboxsecret.activity.QuoteActivity.QuoteListAdapter quoteAdapter;
    private RecyclerView.LayoutManager layoutManager;
    ImageView backgroundImage;
    private ImageView quoteImage;
    private TextView appNameText, quoteText, authorText, markText;
    private Spinner languageSpinner;
    private LinearLayout quoteWrapLayout;
    private CardView quoteCard;
    private Button backgroundButton, shareButton;
    private View authorLine;
    /**
     * Pool of banner handlers shared by all rows. A row's ad slot borrows the handler at the index
     * it computes, so setQuotes sizes the pool before the list is rebound.
     */
    private List<BannerAdHandler> adViews = new ArrayList<>();

    /**
     * Grows the pool toward needCount, and does nothing for premium users. The loop starts at 0 on
     * an empty pool and at the last existing index otherwise, adding one handler per step. The
     * very first handler is type 1; each later one is type 2 when the random draw is above 5, else
     * type 1. For example, an empty pool and needCount 3 gives three handlers.
     */
    private void ensureAdViews(int needCount){
        if(!PremiumManager.getInstance().isPremium()) {
            int size = 0;
            if(adViews.size() > 0) size = adViews.size() - 1;
            for (int i = size; i < needCount; i++) {
                int type = 1;
                if(i > 0){
                    if(AppUtils.randomInt(0, 10) > 5) type = 2;
                }
                BannerAdHandler bannerAdHandler = new BannerAdHandler(this, type);
                adViews.add(bannerAdHandler);
            }
        }
    }

    /**
     * category is matched against each quote's category id. language is matched against each
     * quote's language value: 1 for the "Tiếng Việt" spinner entry and 2 for "English", as the
     * spinner listener maps them.
     */
    private int category = 0, language = 1;
    /**
     * The order fixes the spinner positions the listener relies on: position 0 is English and
     * position 1 is Vietnamese.
     */
    private String[] languageNames = new String[]{"English", "Tiếng Việt"};

    /**
     * Only the typeface and a fixed black shadow are applied. The theme colors and shadow width
     * are read but never used here.
     */
    public void applyTextStyle() {
        String secondColor = SettingsStore.getInstance().getSecondaryColor(getApplicationContext());
        String primaryColor = SettingsStore.getInstance().getPrimaryColor(getApplicationContext());
        int shadowWidth = SettingsStore.getInstance().getTextShadowWidth(getApplicationContext());
        Typeface typeface = SettingsStore.getInstance().loadTypeface(getApplicationContext());

        int shadow = Color.parseColor(secondColor);
        int txt = Color.parseColor(primaryColor);

        quoteText.setShadowLayer(25f, 0f, 1f, Color.BLACK);
        quoteText.setTypeface(typeface);

        authorText.setShadowLayer(25f, 0f, 1f, Color.BLACK);
        authorText.setTypeface(typeface);

        markText.setShadowLayer(25f, 0f, 1f, Color.BLACK);
        markText.setTypeface(typeface);
    }

    @Override
    public void onBackPressed(){
        // Back closes the card overlay first; the activity only handles Back normally when the
        // overlay is hidden.
        if(quoteWrapLayout.getVisibility() == View.VISIBLE){
            ViewAnimations.slideUpAndHide(quoteWrapLayout);
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote);

        // Only an index of 1 selects the Vietnamese spinner entry below; any other value leaves
        // English, position 0, selected.
        language = AppUtils.getLanguageIndex(getApplicationContext());

        backgroundImage = findViewById(R.id.imgBg);
        Bitmap bmpBg = SettingsStore.getInstance().getBackgroundBitmap(getApplicationContext());
        backgroundImage.setImageBitmap(bmpBg);
        appNameText = findViewById(R.id.tvAppName);
        quoteWrapLayout = findViewById(R.id.quoteWrapLayout);
        quoteCard = findViewById(R.id.quoteLayout);
        quoteImage = findViewById(R.id.imgQuote);
        markText = findViewById(R.id.tvMark);
        quoteText = findViewById(R.id.tvQuote);
        authorText = findViewById(R.id.tvAuthor);
        authorLine = findViewById(R.id.authorLine);
        shareButton = findViewById(R.id.shareBtn);
        backgroundButton = findViewById(R.id.bgBtn);
        languageSpinner = findViewById(R.id.langList);

        layoutManager = new LinearLayoutManager(this);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true); //improve performance
        recyclerView.setLayoutManager(layoutManager);
        quoteAdapter = new QuoteListAdapter();
        recyclerView.setAdapter(quoteAdapter);

        Bitmap bitmap = SettingsStore.getInstance().getBackgroundBitmap(getApplicationContext());
        // The card starts with the saved background and keeps it until the user picks another one
        // from the dialog.
        quoteImage.setImageBitmap(bitmap);

        ArrayAdapter aa = new ArrayAdapter(this, android.R.layout.simple_spinner_item, languageNames);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        languageSpinner.setAdapter(aa);
        if (language == 1){
            languageSpinner.setSelection(1);
        }

        // Without a "cat" extra the category stays 0, and setQuotes keeps only quotes whose
        // category id is 0.
        if (getIntent()!=null) {
            String title = getIntent().getStringExtra("title");
            category = getIntent().getIntExtra("cat", 0);
            appNameText.setText(title);
        }

        backgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked asset is loaded only into the card image; the screen background and
                // the saved setting are left unchanged.
                new BackgroundDialog(QuoteActivity.this, new BackgroundDialog.OnBackgroundSelectedListener() {
                    @Override
                    public void onSelected(String assetName) {
                        DisplayMetrics displayMetrics = AppUtils.getDisplayMetrics(QuoteActivity.this);
                        // The decoded image is capped at 70% of the screen in each direction. For
                        // example, a 1080×1920 screen gives an override of 756×1344.
                        int mWidth = (int) (displayMetrics.widthPixels * 0.70f);
                        int mHeight = (int) (displayMetrics.heightPixels * 0.70f);

                        RequestBuilder<Bitmap> builder = Glide.with(getApplicationContext())
                                .asBitmap();
                        builder.load(assetName);
                        RequestOptions requestOptions = new RequestOptions();
                        builder.apply(requestOptions.override(mWidth, mHeight)).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // The bitmap is posted to the UI thread before it is set on the
                                // view.
                                QuoteActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        quoteImage.setImageBitmap(resource);
                                    }
                                });
                            }
                        });
                    }
                }).show();
            }
        });

        quoteWrapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the overlay closes it, the same as Back.
                ViewAnimations.slideUpAndHide(quoteWrapLayout);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mark label is made opaque only for the capture and is set back to
                // transparent after sharing, so it appears in the shared image but not on screen.
                markText.setAlpha(1f);
                AppUtils.showToast(QuoteActivity.this, getString(R.string.please_wait_share));

                // The one-second wait runs off the UI thread so the toast and the mark's alpha
                // change can show before capture. An interruption only cuts the wait short.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The card is drawn into its drawing cache. If that yields null,
                                // the card is measured with no size limits, laid out at its
                                // natural size from 0,0, and the rebuilt cache is copied into a
                                // new bitmap.
                                quoteCard.setDrawingCacheEnabled(true);
                                quoteCard.buildDrawingCache(true);
                                Bitmap bitmap = quoteCard.getDrawingCache();
                                if (bitmap == null) {
                                    quoteCard.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                                    quoteCard.layout(0, 0, quoteCard.getMeasuredWidth(), quoteCard.getMeasuredHeight());
                                    quoteCard.buildDrawingCache(true);
                                    bitmap = Bitmap.createBitmap(quoteCard.getDrawingCache());
                                }
                                AppUtils.shareImage(QuoteActivity.this, bitmap, getString(R.string.love_quote_random));
                                quoteCard.setDrawingCacheEnabled(false);
                                shareButton.setVisibility(View.VISIBLE);
                                markText.setAlpha(0f);
                            }
                        });
                    }
                }).start();
            }
        });

        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Spinner position 0 maps to language 2 and position 1 maps to language 1.
                language = i == 0 ? 2 : 1;
                // Filtering always restarts from the full shared list, so switching language back
                // and forth loses no quotes.
                quoteAdapter.setQuotes(SettingsStore.quotes);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The list is filled and the text style applied only after every view above is bound.
        quoteAdapter.setQuotes(SettingsStore.quotes);
        applyTextStyle();
        AdManager.getInstance().showAdOnTransition(this);
    }

    /**
     * Holds only the filtered quotes. Every row uses one layout, and each row carries its own ad
     * slot that is shown or hidden when it is bound.
     */
    class QuoteListAdapter extends RecyclerView.Adapter {

        private List<PeriodSummary> quotes = new ArrayList<>();

        public QuoteListAdapter() {
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_quote_item, parent, false);
            DetailViewHolder holder = new DetailViewHolder(v);

            holder.titleView = v.findViewById(R.id.tvQuote);
            holder.subtitleView = v.findViewById(R.id.tvAuthor);
            // The left layout is the row's share button, which opens the card, and the right
            // layout is its copy button.
            holder.leftLayout = v.findViewById(R.id.btnShare);
            holder.rightLayout = v.findViewById(R.id.btnCopy);
            holder.frameLayout = v.findViewById(R.id.adLayout);

            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            DetailViewHolder dv = (DetailViewHolder) holder;
            final PeriodSummary quote = quotes.get(position);

            dv.titleView.setText(quote.getQuote());
            // The author line is hidden when the quote has an empty author.
            if (!quote.getAuthor().isEmpty()){
                dv.subtitleView.setText(quote.getAuthor());
                dv.subtitleView.setVisibility(View.VISIBLE);
            }else{
                dv.subtitleView.setVisibility(View.GONE);
            }

            dv.rightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.copyToClipboard(getApplicationContext(), "Quote", quote.getQuote());
                    AppUtils.showToast(QuoteActivity.this, getString(R.string.copy_quote));
                }
            });
            // The overlay is made visible at alpha 0 so slideIn can animate it in. It is then
            // filled with this row's quote, and the author and its divider line are hidden
            // together when the author is empty.
            dv.leftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    quoteWrapLayout.setVisibility(View.VISIBLE);
                    quoteWrapLayout.setAlpha(0f);
                    ViewAnimations.slideIn(quoteWrapLayout);

                    quoteText.setText(quote.getQuote());

                    if (!quote.getAuthor().isEmpty()){
                        authorText.setText(quote.getAuthor());
                        authorText.setVisibility(View.VISIBLE);
                        authorLine.setVisibility(View.VISIBLE);
                    }else{
                        authorText.setVisibility(View.GONE);
                        authorLine.setVisibility(View.GONE);
                    }
                }
            });

            // Ads are placed only for non-premium users after the first launch; otherwise the
            // slot's visibility is not touched here.
            if(!PremiumManager.getInstance().isPremium() && !AdManager.getInstance().isFirstLaunch()) {
                // an ad slot every third item from position 2, and one on the last item
                int size = getItemCount();
                // Java's % keeps the sign of the dividend, so positions 0 and 1 give offsets -2
                // and -1 and never get an ad. With 8 quotes, positions 2 and 5 take handlers 0 and
                // 1. The last position, 7, has offset 2 and takes the pool's last handler.
                int count = position - 2;
                int offset = count % 3;
                boolean showAd = offset == 0 || (offset > 1 && position == (size - 1));

                ViewGroup adLayout = dv.frameLayout;
                if (showAd) {
                    int index = position == (size - 1) ? adViews.size() - 1 : count / 3;
                    BannerAdHandler ad = adViews.get(index);
                    // A view can have only one parent, so the slot is emptied first. The shared ad
                    // view is then detached from the row that held it before.
                    if(adLayout.getChildCount() > 0) adLayout.removeAllViews();
                    if(ad.getCurrentView().getParent() != null){
                        ((ViewGroup)ad.getCurrentView().getParent()).removeView(ad.getCurrentView());
                    }

                    adLayout.addView(ad.getCurrentView());

                    // The slot stays visible only while its ad is showing. Every other row,
                    // including recycled ones, falls through to GONE.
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
            return quotes == null ? 0 : quotes.size();
        }

        /**
         * Rebuilds the list with only the quotes whose category and language both match the
         * activity's fields; null or empty input leaves it empty. It asks for one ad handler for
         * every three rows after the first two, plus one, plus one more when two rows are left
         * over. For example, 8 quotes give count 6, 6/3+1 = 3, and 6%3 = 0 adds none. An empty
         * result gives count -2 and a total of 1.
         */
        public void setQuotes(List<PeriodSummary> quotes) {
            this.quotes = new ArrayList<>();
            if(quotes != null && quotes.size() > 0) for (PeriodSummary q:quotes) {
                if(q.getCategoryId() == category && q.getLanguage() == language) this.quotes.add(q);
            }
            int size = this.quotes.size();
            int count = size - 2;
            int extra = count % 3 > 1 ? 1 : 0;
            int total = count / 3 + 1 + extra;
            ensureAdViews(total);
            notifyDataSetChanged();
        }
    }
}
