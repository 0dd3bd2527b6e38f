/*
 * Shows a horizontally scrolling list of games, each row with a name, a played count and a preview
 * image; tapping a row opens WebGameActivity with that game's link and name. onCreateView inflates
 * the layout, attaches a GameAdapter with a horizontal LinearLayoutManager, then calls loadGames.
 * loadGames either fetches the list on a worker thread or reuses the list already held in the
 * shared static SettingsStore.games. Either way the result reaches the adapter through setItems on
 * the UI thread, the loading bar is hidden, and an empty result shows the error text in place of
 * the list. applyTheme styles the title from SettingsStore settings and only works once
 * onCreateView has run.
 */
package com.daldero.loveboxsecret.fragment;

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
import com.daldero.loveboxsecret.activity.WebGameActivity;

import app.data.model.LinkItem;
import app.network.ServerApi;
import app.util.SettingsStore;

import java.util.ArrayList;
import java.util.List;

public class GameHomeFragment extends Fragment {


    /**
     * Assigned in onCreateView; both branches of loadGames call setItems on it, so loadGames must
     * not run before this is set.
     */
    GameAdapter adapter;

    private RecyclerView recyclerView;
    private ProgressBar loadingBar;
    private TextView errorView;
    private TextView titleView;


    /**
     * Fetches the game list once per process and caches it in SettingsStore.games; later calls
     * reuse the cached list without a network request. An empty or null cache counts as not
     * loaded, so a failed fetch is retried on the next call.
     */
    private void loadGames() {

        if (SettingsStore.games == null || SettingsStore.games.size() == 0) {

            // The network call runs on a worker thread because Android rejects network access on
            // the main thread; the views are touched only inside the runOnUiThread block below.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SettingsStore.games = ServerApi.getGames();
                    // If the fragment has lost its host by the time the fetch returns, the result
                    // is still stored in the cache but no view is updated; a later loadGames call
                    // then uses that cache when it is non-empty.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null or empty fetch result hides the list and shows the error
                                // text.
                                if (SettingsStore.games != null && SettingsStore.games.size() > 0) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    errorView.setVisibility(View.GONE);
                                } else {
                                    recyclerView.setVisibility(View.GONE);
                                    errorView.setVisibility(View.VISIBLE);
                                }
                                loadingBar.setVisibility(View.GONE);
                                // Passing null is allowed: setItems swaps it for an empty list.
                                adapter.setItems(SettingsStore.games);
                            }
                        });
                    }
                }
            }).start();

        } else {
            if (SettingsStore.games != null && SettingsStore.games.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }
            // In the cached branch the loading bar is hidden at once, so the list appears without
            // any loading state.
            loadingBar.setVisibility(View.GONE);
            adapter.setItems(SettingsStore.games);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_game_home, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        loadingBar = view.findViewById(R.id.loadingBar);
        errorView = view.findViewById(R.id.tvError);
        titleView = view.findViewById(R.id.tvTitle);
        adapter = new GameAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // reverseLayout false: the first game sits at the left edge and the list scrolls sideways.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));


        // Runs after the adapter is attached, since loadGames hands its result straight to the
        // adapter.
        loadGames();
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
     * Raw adapter type: onBindViewHolder casts each holder to GameViewHolder, which holds because
     * onCreateViewHolder creates no other kind.
     */
    public class GameAdapter extends RecyclerView.Adapter {

        private Context context;
        /**
         * Starts empty so getItemCount returns 0 before the first setItems call.
         */
        private List<LinkItem> items = new ArrayList<>();

        public GameAdapter(Context ctx) {
            context = ctx;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_game_item2, viewGroup, false);
            return new GameViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            GameViewHolder viewHolder = (GameViewHolder) holder;
            final LinkItem item = items.get(position);

            viewHolder.name.setText(item.getName());
            // Uses the enclosing fragment's getString to put the played count into the game_played
            // format string, so binding needs the fragment to be attached.
            viewHolder.played.setText(getString(R.string.game_played, item.getPlayedCount()));

            // Glide is given the application context, so the image request follows the
            // application's lifecycle rather than this fragment's.
            Glide.with(context.getApplicationContext()).load(item.getPreviewUrl()).into(viewHolder.preview);

            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The game's link and name are passed as the extras "link" and "name".
                    Intent intent = new Intent(context, WebGameActivity.class);
                    intent.putExtra("link", item.getLink());
                    intent.putExtra("name", item.getName());
                    context.startActivity(intent);

                }
            });
        }

        public void setItems(List<LinkItem> list) {
            // A non-null list is kept by reference, not copied, so after loadGames the adapter
            // holds the same list object as SettingsStore.games.
            items = list != null ? list : new ArrayList<LinkItem>();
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
     * Looks up the preview, name and played views once per inflated row so binding does not search
     * the layout again.
     */
    public class GameViewHolder extends RecyclerView.ViewHolder {

        public ImageView preview;
        public TextView name;
        public View rootView;
        public TextView played;

        public GameViewHolder(View view) {
            super(view);
            rootView = view;
            preview = view.findViewById(R.id.preview);
            name = view.findViewById(R.id.name);
            played = view.findViewById(R.id.played);
        }

    }



    /**
     * Colors must be strings that Color.parseColor accepts, or it throws IllegalArgumentException.
     * This method assumes the fragment has a host and its view is created, since it uses getActivity() and
     * titleView without checks.
     */
    public void applyTheme() {

        String secondaryColor =  SettingsStore.getInstance().getSecondaryColor(getActivity().getApplicationContext());
        String colorPrimary =  SettingsStore.getInstance().getPrimaryColor(getActivity().getApplicationContext());
        int shadowWidth =  SettingsStore.getInstance().getTextShadowWidth(getActivity().getApplicationContext());
        Typeface face = SettingsStore.getInstance().loadTypeface(getActivity().getApplicationContext());


        int shadowColor = Color.parseColor(secondaryColor);
        int fontColor = Color.parseColor(colorPrimary);

        // The shadow width is the blur radius, with no offset, so the glow is centered on the
        // title.
        titleView.setShadowLayer(shadowWidth , 0f, 0f, shadowColor );
        titleView.setTypeface(face);
        titleView.setTextColor(fontColor);


    }

}
