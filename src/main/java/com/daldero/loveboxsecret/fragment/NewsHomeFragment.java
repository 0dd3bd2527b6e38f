/*
 * Shows the newest news entries on a home screen as a horizontal list, capped at six, with a
 * button that opens NewsActivity for the full list. loadNews fetches the entries for the current
 * language index on a worker thread and keeps them in the instance field news, so each new
 * fragment instance fetches again. The result is passed to the adapter on the UI thread, which
 * hides the loading bar and shows either the list or the error text. Tapping an entry opens
 * WebViewActivity with the entry's id and link. applyTheme styles the title from SettingsStore and
 * needs the view to exist.
 */
package com.daldero.loveboxsecret.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.daldero.loveboxsecret.R;
import com.daldero.loveboxsecret.activity.NewsActivity;
import com.daldero.loveboxsecret.activity.WebViewActivity;

import app.data.model.Detail;
import app.network.ServerApi;
import app.util.AppUtils;
import app.util.SettingsStore;

import java.util.ArrayList;
import java.util.List;

public class NewsHomeFragment extends Fragment {


    NewsAdapter adapter;
    private RecyclerView recyclerView;
    private ProgressBar loadingBar;
    private TextView errorView;
    private TextView moreButton;
    private TextView titleView;
    /**
     * Holds the last fetch result for this instance only; null or empty makes loadNews fetch
     * again.
     */
    List<Detail> news = null;


    private void loadNews() {

        if (news == null || news.size() == 0) {

            // The language is read here, while the fragment has its host.
            final int language = AppUtils.getLanguageIndex(getContext().getApplicationContext());
            // The request runs off the main thread because Android rejects network access there;
            // views are updated only through runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    // Written on the worker thread and read afterwards by the UI runnable and the
                    // adapter.
                    news = ServerApi.getNews(language);

                    // The host is read once into a local, so the null check and runOnUiThread act
                    // on the same activity; if it is null the entries stay in news and no view
                    // changes.
                    final Activity host = getActivity();
                    if (host != null) {
                        host.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // A null or empty result hides the list and shows the error text.
                                if (news != null && news.size() > 0) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    errorView.setVisibility(View.GONE);
                                } else {
                                    recyclerView.setVisibility(View.GONE);
                                    errorView.setVisibility(View.VISIBLE);
                                }
                                loadingBar.setVisibility(View.GONE);
                                // setItems takes care of null and trims the list to six entries.
                                adapter.setItems(news);
                            }
                        });
                    }
                }
            }).start();

        } else {
            if (news != null && news.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }
            loadingBar.setVisibility(View.GONE);
            adapter.setItems(news);
        }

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container.
        final View view = inflater.inflate(R.layout.fragment_news_home, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        loadingBar = view.findViewById(R.id.loadingBar);
        errorView = view.findViewById(R.id.tvError);
        moreButton = view.findViewById(R.id.btnMore);
        titleView = view.findViewById(R.id.tvTitle);
        adapter = new NewsAdapter(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Called only after the adapter is attached, since loadNews hands its result to the
        // adapter.
        loadNews();

        // Opens the full list in NewsActivity, using the host activity as the Intent's context.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NewsActivity.class));
            }
        });

         return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    /**
     * Raw adapter type: each holder is cast to NewsViewHolder, the only kind onCreateViewHolder
     * creates.
     */
    public class NewsAdapter extends RecyclerView.Adapter {

        private Context context;
        private List<Detail> items = new ArrayList<>();

        public NewsAdapter(Context ctx) {
            context = ctx;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_news_item, viewGroup, false);
            // The int parameter is the view type, 0 for every row here.
            return new NewsHomeFragment.NewsViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            NewsViewHolder viewHolder = (NewsViewHolder) holder;
            final Detail item = items.get(position);

            viewHolder.title.setText(item.getTitle());
            // The shown count adds the fake views to the real ones, for example 40 + 2 showing "42".
            viewHolder.views.setText(String.valueOf(item.getFakeViews() + item.getViews()));
            viewHolder.date.setText(AppUtils.formatDateTimeSeconds(item.getCreatedDate()));


            // Glide is given the application context, so the request is not tied to this
            // fragment's lifecycle.
            Glide.with(context.getApplicationContext()).load(item.getImageUrl()).into(viewHolder.image);


            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The entry's detail id and link go to WebViewActivity as the extras "id" and
                    // "link".
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("id", item.getDetailId());
                    intent.putExtra("link", item.getLink());
                    context.startActivity(intent);

                }
            });
        }

        // The home page shows at most the first six entries.
        public void setItems(List<Detail> list) {

            // A null list becomes an empty one, so getItemCount never reads a null list.
            if (list == null) {
                list = new ArrayList<>();
            }

            // For a list of 10 entries, indices 0 to 5 are copied into a new list and the caller's
            // list is left as it is; a list of 6 or fewer is used directly.
            if (list.size() > 6) {

                items = new ArrayList<>();

                for (int i = 0; i < 6; i++) {
                    items.add(list.get(i));
                }

            } else {
                // Kept by reference, so with loadNews the adapter shares the same list object as
                // the news field.
                items = list;
            }


            notifyDataSetChanged();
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

    /**
     * Finds the image, title, view-count and date views once per inflated row, so binding does not
     * search the layout again.
     */
    public class NewsViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView title;
        public View rootView;
        public TextView date;
        public TextView views;

        public NewsViewHolder(View view) {
            super(view);
            rootView = view;
            image = view.findViewById(R.id.image);
            title = view.findViewById(R.id.tvTitle);
            views = view.findViewById(R.id.tvView);
            date = view.findViewById(R.id.tvDate);
        }

    }


    /**
     * Reads the colors, shadow width and typeface from SettingsStore and applies them to the
     * title; getActivity() and titleView are used unchecked, so the fragment must be attached with
     * its view created, and Color.parseColor throws IllegalArgumentException on a color string it
     * cannot parse.
     */
    public void applyTheme() {

        String secondaryColor =  SettingsStore.getInstance().getSecondaryColor(getActivity().getApplicationContext());
        String colorPrimary =  SettingsStore.getInstance().getPrimaryColor(getActivity().getApplicationContext());
        int shadowWidth =  SettingsStore.getInstance().getTextShadowWidth(getActivity().getApplicationContext());
        Typeface face = SettingsStore.getInstance().loadTypeface(getActivity().getApplicationContext());


        // The secondary color tints the title's shadow and the primary color its text.
        int shadowColor = Color.parseColor(secondaryColor);
        int fontColor = Color.parseColor(colorPrimary);

        // The shadow width is the blur radius on the title, with no offset.
        titleView.setShadowLayer(shadowWidth , 0f, 0f, shadowColor );
        titleView.setTypeface(face);
        titleView.setTextColor(fontColor);


    }


}
