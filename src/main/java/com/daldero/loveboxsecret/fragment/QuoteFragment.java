/*
 * Shows a card with a random quote over a random background image and changes it every four
 * seconds. loadQuotes fetches backgrounds, categories and quotes on a worker thread, but only into
 * shared SettingsStore lists that are null or empty, and then starts the rotation on the UI
 * thread. The fragment is itself the Runnable posted to handler: startRotation sets running and
 * calls showNextQuote, which reposts the fragment while running is true, and stopRotation clears
 * the flag and any pending post. Sharing pauses the rotation, captures the card as a bitmap,
 * passes it to AppUtils.shareImage and then resumes. Tapping the card opens QuoteCatActivty.
 */
package com.daldero.loveboxsecret.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daldero.loveboxsecret.R;
import com.daldero.loveboxsecret.activity.QuoteCatActivty;

import app.data.model.BackgroundItem;
import app.data.model.PeriodSummary;
import app.network.ServerApi;
import app.util.AppUtils;
import app.util.SettingsStore;
import app.util.ViewAnimations;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements Runnable so that handler can post this fragment, whose run method shows the next
 * quote.
 */
public class QuoteFragment extends Fragment implements Runnable {

    TextView quoteText, authorText, markText, titleText;
    View authorLine;
    ImageView quoteImage, quoteFadeImage;
    ProgressBar loadingBar;
    private TextView errorText;
    CardView quoteLayout;
    ImageButton shareButton, startButton, pauseButton;
    List<BackgroundItem> backgrounds = null;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment, so
     * posted runs and delayed runs happen on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Only startRotation sets this flag true and only stopRotation sets it false. Image callbacks
     * and rescheduling both check it.
     */
    boolean running = false;
    /**
     * Index into backgrounds of the image chosen most recently, or -1 before any image is chosen.
     */
    private int currentIndex = -1;
    /**
     * Set while a share is pending, so a second tap cannot start another capture.
     */
    private boolean sharing = false;

    public QuoteFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quote, container, false);


        titleText = view.findViewById(R.id.tvTitle);
        loadingBar =  view.findViewById(R.id.loadingBar);
        errorText =  view.findViewById(R.id.tvError);
        quoteLayout =  view.findViewById(R.id.quoteLayout);
        quoteText =  view.findViewById(R.id.tvQuote);
        markText =  view.findViewById(R.id.tvMark);
        authorText =  view.findViewById(R.id.tvAuthor);
        authorLine =  view.findViewById(R.id.lineAuthor);
        quoteImage =  view.findViewById(R.id.imgQuote);
        quoteFadeImage =  view.findViewById(R.id.imgQuoteFade);
        shareButton =  view.findViewById(R.id.btnShare);
        pauseButton =  view.findViewById(R.id.btnPause);
        startButton =  view.findViewById(R.id.btnStart);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(sharing)
                    return;

                // Stops the rotation first so that the card cannot change while it is captured.
                stopRotation();
                sharing = true;
                shareButton.setVisibility(View.GONE);
                startButton.setVisibility(View.GONE);
                pauseButton.setVisibility(View.GONE);
                // The mark is made fully opaque only for the capture and set back to alpha 0
                // afterwards.
                markText.setAlpha(1f);
                AppUtils.showToast(getActivity(), getString(R.string.please_wait_share));

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // This wait runs on a separate thread so the UI thread stays free to
                            // redraw with the buttons hidden and the mark shown before the
                            // capture. An interruption is only logged, and the capture still goes
                            // ahead.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // the fragment may have been detached while waiting
                        if (getActivity() == null)
                            return;

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                quoteLayout.setDrawingCacheEnabled(true);
                                quoteLayout.buildDrawingCache(true);

                                Bitmap bitmap = quoteLayout.getDrawingCache();

                                // If the cache is still null, the card is measured with
                                // UNSPECIFIED specs, so it takes the size its content wraps to. It
                                // is then laid out at the origin with that size and the cache is
                                // rebuilt.
                                if(bitmap == null)
                                {
                                    quoteLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                                    quoteLayout.layout(0, 0, quoteLayout.getMeasuredWidth(), quoteLayout.getMeasuredHeight());

                                    quoteLayout.buildDrawingCache(true);
                                    bitmap = Bitmap.createBitmap(quoteLayout.getDrawingCache());
                                }

                                AppUtils.shareImage(getActivity(), bitmap, getString(R.string.love_quote_random));

                                // The cache is turned off only after shareImage has received the
                                // bitmap.
                                quoteLayout.setDrawingCacheEnabled(false);

                                // The buttons are restored to the playing state, with pause shown
                                // and start hidden, because the rotation restarts just below.
                                shareButton.setVisibility(View.VISIBLE);
                                pauseButton.setVisibility(View.VISIBLE);
                                startButton.setVisibility(View.GONE);
                                markText.setAlpha(0f);
                                sharing = false;

                                // stopRotation cleared running, so this call gets past the early
                                // return and shows a new quote at once.
                                startRotation();
                            }
                        });
                    }
                }).start();


            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pauseButton.setVisibility(View.VISIBLE);
                startButton.setVisibility(View.GONE);

                startRotation();
            }
        });

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pauseButton.setVisibility(View.GONE);
                startButton.setVisibility(View.VISIBLE);

                stopRotation();
            }
        });

        quoteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent myIntent = new Intent(getActivity(), QuoteCatActivty.class);
                startActivity(myIntent);
            }
        });


        // The rotation does not start here. It starts from the callback in loadQuotes once the
        // backgrounds are known.
        loadQuotes();

        return view;
    }

    /**
     * The network calls run off the UI thread. Because the SettingsStore lists are shared and
     * filled only when null or empty, later instances reuse the data already loaded. If the
     * fragment is detached by the time the fetch ends, nothing is shown.
     */
    private void loadQuotes()
    {

        new Thread(new Runnable() {
            @Override
            public void run() {

                if(SettingsStore.quoteBackgrounds == null || SettingsStore.quoteBackgrounds.size() == 0)
                    SettingsStore.quoteBackgrounds = ServerApi.getQuoteBackgrounds();

                if(SettingsStore.quoteCategories == null || SettingsStore.quoteCategories.size() == 0)
                    SettingsStore.quoteCategories = ServerApi.getQuoteCategories();

                if(SettingsStore.quotes == null || SettingsStore.quotes.size() == 0)
                    SettingsStore.quotes = ServerApi.getQuotes();

                // This field is written on the worker thread and then read on the UI thread in the
                // posted runnable.
                backgrounds = SettingsStore.quoteBackgrounds;

                if(getActivity() != null) {

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // When there are no backgrounds, the error text is shown, the loading
                            // bar is hidden and the rotation never starts.
                            if (backgrounds == null || backgrounds.size() <= 0) {
                                errorText.setVisibility(View.VISIBLE);
                                loadingBar.setVisibility(View.GONE);
                            } else {

                                errorText.setVisibility(View.GONE);

                                startRotation();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Starts an asynchronous image load and then reschedules right away. The next tick therefore
     * comes four seconds after the request is made, not after the image appears.
     */
    private void showNextQuote()
    {

        final Activity activity = getActivity();

         // When there are no backgrounds or the fragment is detached, the load is skipped but the
         // rescheduling below still runs.
         if(backgrounds != null && backgrounds.size() > 0 && activity != null) {


             // max number of possible images
             int randFactor = backgrounds.size();

             // LoveCard Randomizer
             currentIndex = AppUtils.randomInt(0, randFactor - 1);

             // atualização de layout do quote:


             final DisplayMetrics dm = AppUtils.getDisplayMetrics(activity);

             // Glide is given the application context, so the request is not tied to the lifecycle
             // of this fragment or its activity.
             RequestBuilder<Bitmap> imageRequest = Glide.with(activity.getApplicationContext())
                     .asBitmap();


             imageRequest.load(backgrounds.get(currentIndex).getImageUrl());

             // The target size is 70% of the screen on each axis. On a 1080×1920 display this
             // gives 756×1344.
             imageRequest.apply(new RequestOptions()
                     .override((int)(dm.widthPixels * 0.7f), (int)(dm.heightPixels * 0.7f))).into(new SimpleTarget<Bitmap>() {
                 @Override
                 public void onResourceReady(@NonNull final Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {

                     activity.runOnUiThread(new Runnable() {
                         @Override
                         public void run() {
                             // Drops a bitmap that arrives after the rotation stopped, for example
                             // during a share or after onDestroy.
                             if(!running)
                                 return;

                             // ENSURE WE HAVE SELECTED A QUOTE THAT IS VALID!
                             quoteFadeImage.setImageBitmap(bitmap);
                             // The new image starts transparent on the top layer. If no quote is
                             // found below, it stays invisible and the card keeps both its old
                             // image and its old text.
                             quoteFadeImage.setAlpha(0f);

                             PeriodSummary quote = null;

                             // Picks a random quote among those in the app's language.
                             List<PeriodSummary> inLanguage = new ArrayList<>();
                             for (PeriodSummary candidate : SettingsStore.quotes != null ? SettingsStore.quotes : new ArrayList<PeriodSummary>()) {
                                 // The language is compared with == against the app's language
                                 // index. With index 1, only quotes whose getLanguage() is 1 are
                                 // kept.
                                 if (candidate.getLanguage() == AppUtils.getLanguageIndex(activity.getApplicationContext())) inLanguage.add(candidate);
                             }
                             if (inLanguage.size() > 0) quote = inLanguage.get(AppUtils.randomInt(0, inLanguage.size() - 1));

                             // Reached when no quote is in the app's language; the card keeps
                             // its previous text.
                             if(quote == null)
                                 return;

                             quoteText.setText(quote.getQuote());

                             // An empty author hides both the name and the separator line.
                             // getAuthor() must not return null.
                             if (!quote.getAuthor().isEmpty()) {
                                 authorText.setText(quote.getAuthor());
                                 authorText.setVisibility(View.VISIBLE);
                                 authorLine.setVisibility(View.VISIBLE);
                             } else {
                                 authorText.setVisibility(View.GONE);
                                 authorLine.setVisibility(View.GONE);
                             }

                             // The fade takes 500 ms. When it ends, the bitmap moves to the base
                             // image and the top layer is reset to alpha 0, so the next fade
                             // starts from the image now on screen.
                             ViewAnimations.fadeInWithCallback(quoteFadeImage, 500, 0, new ViewAnimations.FadeInListener() {
                                 @Override
                                 public void onFinished() {
                                     quoteImage.setImageBitmap(bitmap);
                                     quoteFadeImage.setAlpha(0f);
                                 }
                             });


                             // The first quote that is shown reveals the card and replaces the
                             // loading bar.
                             if (quoteLayout.getVisibility() != View.VISIBLE)
                                 quoteLayout.setVisibility(View.VISIBLE);

                             if (loadingBar.getVisibility() == View.VISIBLE)
                                 loadingBar.setVisibility(View.GONE);
                         }
                     });
                 }
             });


         }


        // Removing the callbacks before posting keeps at most one run pending, even when
        // showNextQuote is called directly while a post is already queued.
        handler.removeCallbacks(this);

        if(running)
            handler.postDelayed(this, 4000);
    }

    /**
     * Needs the fragment to be attached. Color.parseColor throws IllegalArgumentException if a
     * stored color string cannot be parsed. Only the title uses the stored colors and shadow
     * width. The quote, author and mark texts get a fixed black shadow of radius 25 offset by 1 px
     * downward.
     */
    public void applyTheme()
    {
        // Assumes the fragment is attached; getActivity() must not be null here.
        String secondaryColor = SettingsStore.getInstance().getSecondaryColor(getActivity().getApplicationContext());
        String primaryColor = SettingsStore.getInstance().getPrimaryColor(getActivity().getApplicationContext());

        int shadowWidth = SettingsStore.getInstance().getTextShadowWidth(getActivity().getApplicationContext());
        Typeface f = SettingsStore.getInstance().loadTypeface(getActivity().getApplicationContext());

        int secondaryColori = Color.parseColor(secondaryColor);
        int primaryColori = Color.parseColor(primaryColor);

        titleText.setShadowLayer(shadowWidth, 0, 0, secondaryColori);
        titleText.setTypeface(f);
        titleText.setTextColor(primaryColori);

        quoteText.setShadowLayer(25, 0, 1, Color.BLACK);
        quoteText.setTypeface(f);

        authorText.setShadowLayer(25, 0, 1, Color.BLACK);
        authorText.setTypeface(f);

        markText.setShadowLayer(25, 0, 1, Color.BLACK);
        markText.setTypeface(f);
    }

    /**
     * Returns early if running is already true, so repeated calls never stack more than one
     * rotation loop.
     */
    private void startRotation()
    {
        Log.d("StartRun", "first");
        if(running)
            return;
        Log.d("StartRun", "in run");

        running = true;
        showNextQuote();
    }

    /**
     * This does not cancel an image load that is already in flight. The running check in its
     * callback discards that result instead.
     */
    private void stopRotation()
    {
        running = false;
        handler.removeCallbacks(this);
    }


    @Override
    public void onDestroy() {
        // Stopping here keeps the handler from posting further runs into a fragment that has been
        // destroyed.
        stopRotation();
        super.onDestroy();
    }

    @Override
    public void onDetach() {

        super.onDetach();
    }

    @Override
    public void run() {
        showNextQuote();
    }
}
