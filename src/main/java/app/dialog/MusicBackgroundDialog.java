/*
 * Lets the user pick background music from a server list (store tab) or device tracks (local tab),
 * preview it, and save it with on/off and loop flags as a BackgroundMusic record keyed by the
 * current day count. Tapping a row previews it: store items are first downloaded on a worker
 * thread to a temporary file, and local items play directly. A preview pauses any running
 * background music, and that is remembered. Apply copies the file into the app folder, inserts or
 * updates the record, restarts playback, and dismisses. Back stops the preview and resumes paused
 * music if nothing was saved. Worker threads hand their results to the UI thread through
 * runOnUiThread.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.daldero.loveboxsecret.R;
import com.daldero.loveboxsecret.activity.Home2Activity;

import ads.AdManager;
import ads.BannerAdHandler;
import app.data.model.BackgroundMusic;
import app.data.model.MusicItem;
import app.network.ServerApi;
import app.ui.holder.ImageTextViewHolder;
import app.util.AppUtils;
import app.util.HttpHelper;
import app.util.MusicPlayer;
import app.util.PremiumManager;
import app.util.RealmStore;
import app.util.SettingsStore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MusicBackgroundDialog extends Dialog {

    private Home2Activity activity;

    ImageButton backButton;
    Button storeButton;
    Button localButton;
    Button applyButton;

    LinearLayout mainLayout;
    RelativeLayout loadingLayout;
    LinearLayout onOffLayout;
    LinearLayout loopLayout;
    ImageView onOffImage;
    ImageView loopImage;

    /**
     * musicOn and loopOn mirror the two checkboxes. musicPlaying is set once a preview has paused
     * background music. selectedPath is the file that Apply will save; it starts as the saved
     * record's path, or empty.
     */
    boolean musicOn = false;
    boolean loopOn = false;
    boolean musicPlaying = false;
    String selectedPath = "";

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private MusicAdapter adapter;

    /**
     * -1 means no row is selected. It is reset on every tab switch because positions then refer to
     * a different list.
     */
    private int selectedIndex = -1;

    /**
     * Cached lists stay null until loaded. The store list is fetched in onCreate, and the local
     * list on the first switch to the local tab.
     */
    private List<MusicItem> storeList = null;
    private List<MusicItem> localList = null;

    /**
     * Null means no record exists for this day count, so Apply inserts one; otherwise Apply
     * updates it in place.
     */
    BackgroundMusic currentSetting = null;

    private boolean saved = false;
    /**
     * True at start because onCreate loads the store list; a tab button does nothing when its tab
     * is already showing.
     */
    private boolean showingStore = true;

    /**
     * The record is read here, before onCreate, so onCreate can set both checkboxes from it.
     */
    public MusicBackgroundDialog(Home2Activity a) {
        super(a);
        this.activity = a;

        // load the saved music setting for the current day count, if any
        int dayCount = SettingsStore.getInstance().getDayCount(activity.getApplicationContext());
        BackgroundMusic setting = RealmStore.getInstance().getUser(activity.getApplicationContext(), dayCount);
        this.currentSetting = setting;
        if (setting!= null){
            selectedPath = setting.getPath();
        }
    }

    /**
     * The download runs off the UI thread. Playback and hiding the overlay are posted back with
     * runOnUiThread, because both touch views and the player from the UI side.
     */
    private void downloadAndPlay(String path){
        // show loading
        setLoading(true);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                String localPath = HttpHelper.downloadFile(path, "tmp", "bgms.lovebox");

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playMusic(localPath);
                        // disable loading
                        setLoading(false);
                    }
                });
            }
        });
        t.start();
    }

    /**
     * The server list is fetched on a worker thread and reversed in place before the adapter
     * receives it on the UI thread.
     */
    private void loadStoreList(){
        // show loading
        setLoading(true);
        Thread t= new Thread(new Runnable() {
            @Override
            public void run() {
                storeList = ServerApi.getVideoSounds();
                Collections.reverse(storeList);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setItems(storeList);
                        // disable loading
                        setLoading(false);
                    }
                });
            }
        });
        t.start();
    }

    /**
     * Builds external storage/LOVEbox_Secret/folder, creating each level with mkdir, parent first.
     * For example, "data" gives .../LOVEbox_Secret/data. Returns null when external storage is not
     * mounted.
     */
    private String getSaveDir(String folder){
        String saveDir = Environment.getExternalStorageDirectory() + File.separator + "LOVEbox_Secret";

        /**
         * Ensure that the external directory is available
         */
        String external_dir_state = Environment.getExternalStorageState();

        if( Environment.MEDIA_MOUNTED.equals( external_dir_state ) ){

            File dir_sdcard = new File( saveDir );
            if( !dir_sdcard.exists() ){
                dir_sdcard.mkdir();
            }
        }
        else{
            return null;
        }

        saveDir = saveDir + File.separator + folder;
        File dir_sdcard = new File( saveDir );
        if( !dir_sdcard.exists() ){
            dir_sdcard.mkdir();
        }
        return saveDir;
    }

    /**
     * Unlike the clock dialog, both the transition ad and the banner are skipped for premium
     * users.
     */
    private void showAdBanner(){
        //load ad
        if(!PremiumManager.getInstance().isPremium()){
            AdManager.getInstance().showAdOnTransition(activity);
            //load banner
            new BannerAdHandler(activity, 5, mainLayout, mainLayout, true);
        }
    }

    /**
     * Records the previewed track as selectedPath so Apply saves it, and switches the on/off
     * checkbox on.
     */
    private void playMusic(String path){
        this.selectedPath = path;

        musicOn = true;
        updateOnOffIcon();

        // check if bg music playing,
        if(MusicPlayer.getInstance().pauseMusic()){
            musicPlaying = true;
        }
        // preview music
        MusicPlayer.getInstance().playLooping(activity.getApplicationContext(), Uri.parse(path));
    }

    /**
     * Touches a view, so callers on worker threads reach it through runOnUiThread.
     */
    public void setLoading(boolean show){
        if(show){
            loadingLayout.setVisibility(View.VISIBLE);
        }else{
            loadingLayout.setVisibility(View.GONE);
        }
    }

    private void updateOnOffIcon(){
        onOffImage.setImageResource(musicOn ? R.mipmap.checked : R.mipmap.unchecked);
    }

    /**
     * The back button also routes here. The preview loop always stops, and paused background music
     * resumes only when Apply has not run.
     */
    @Override
    public void onBackPressed() {
        MusicPlayer.getInstance().stopLoop();
        if(!saved && musicPlaying){
            MusicPlayer.getInstance().resumeMusic();
        }
        // update music icon in the activity
        activity.updateMusicIcon();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_music_background);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        backButton = findViewById(R.id.backBtn);

        storeButton = findViewById(R.id.btnStore);
        localButton = findViewById(R.id.btnLocal);

        loadingLayout = findViewById(R.id.layoutLoading);
        mainLayout = findViewById(R.id.mainLayout);

        //list
        layoutManager = new LinearLayoutManager(activity.getApplicationContext());

        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        recyclerView.setLayoutManager(layoutManager);

        // divider
        final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity,
                LinearLayoutManager.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(activity.getApplicationContext(),R.drawable.separator_noti_item);

        dividerItemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(dividerItemDecoration);

        // adapter
        adapter = new MusicAdapter();
        recyclerView.setAdapter(adapter);

        onOffLayout = findViewById(R.id.btnOnOff);
        applyButton = findViewById(R.id.btnApply);

        loopLayout = findViewById(R.id.btnCheckLoop);
        loopImage = findViewById(R.id.imgCheck);
        onOffImage = findViewById(R.id.imgCheckOnOff);

        // A missing record gives both flags off; any nonzero stored value counts as on.
        musicOn = currentSetting != null && currentSetting.getEnabled() != 0;
        updateOnOffIcon();

        loopOn = currentSetting != null && currentSetting.getLoop() != 0;
        loopImage.setImageResource(loopOn ? R.mipmap.checked : R.mipmap.unchecked);

        onOffLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                musicOn = !musicOn;
                updateOnOffIcon();
            }
        });
        loopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loopOn = !loopOn;
                loopImage.setImageResource(loopOn ? R.mipmap.checked : R.mipmap.unchecked);
            }
        });
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //copy selectedPath to local data
                String localPath = getSaveDir("data") + File.separator + "bgms.lovebox";
                if(!selectedPath.equals(localPath)){
                    File src = new File(selectedPath);
                    File dest = new File(localPath);

                    try {
                        AppUtils.copyFile(src, dest);
                        selectedPath = localPath;
                    } catch (IOException e) {}
                }

                // save and set music
                if(currentSetting == null){
                    int dayCount = SettingsStore.getInstance().getDayCount(activity.getApplicationContext());
                    // The fields are passed in this order: dayCount, path, the current time, 100,
                    // the loop flag, then the on/off flag. onCreate reads the loop state back from
                    // getLoop() and the on/off state from getEnabled(), so both sides must keep
                    // that mapping.
                    currentSetting = new BackgroundMusic(dayCount , selectedPath,
                            System.currentTimeMillis(),
                            100,
                            loopOn ? 1 :0,
                            musicOn ? 1 : 0);
                    RealmStore.getInstance().insertUser(activity.getApplicationContext(), currentSetting);
                }else{
                    // An existing record gets its quota set from getCooldownLeft, its start time
                    // reset to now, and the current flags and path.
                    currentSetting.setQuota(currentSetting.getCooldownLeft());
                    currentSetting.setStartTime(System.currentTimeMillis());
                    currentSetting.setLoop(loopOn ? 1 : 0);
                    currentSetting.setEnabled(musicOn ? 1 : 0);
                    currentSetting.setPath(selectedPath);

                    RealmStore.getInstance().updateUser(activity.getApplicationContext(), currentSetting);
                }
                // restart background music with the new setting
                MusicPlayer.getInstance().stopMusic();
                if(musicOn){
                    MusicPlayer.getInstance().playItem(activity.getApplicationContext(), currentSetting);
                }
                MusicPlayer.getInstance().stopLoop();
                // set music icon
                activity.updateMusicIcon();
                saved = true;
                dismiss();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Uses the cached store list when it has items, and fetches it otherwise. The two button
        // backgrounds are swapped to mark the active tab.
        storeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!showingStore) {

                    showingStore = !showingStore;
                    selectedIndex = -1;

                    if(storeList == null || storeList.size() == 0){
                        loadStoreList();
                    }else{
                        adapter.setItems(storeList);
                    }
                    localButton.setBackgroundDrawable(ContextCompat.getDrawable(activity.getApplicationContext(),R.drawable.button_off_dialog));
                    storeButton.setBackgroundDrawable(ContextCompat.getDrawable(activity.getApplicationContext(),R.drawable.button_on_dialog));
                }
            }
        });
        localButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay is hidden before the switch, even if a store fetch is still running.
                loadingLayout.setVisibility(View.GONE);

                if(showingStore){
                    showingStore = !showingStore;
                    selectedIndex = -1;

                   if(localList == null || localList.size() == 0){
                       // The local list loads only when the storage permission check returns true.
                       if(AppUtils.checkStoragePermission(activity)){
                           loadLocalList();
                       }
                   }else{
                       adapter.setItems(localList);
                   }
                    localButton.setBackgroundDrawable(ContextCompat.getDrawable(activity.getApplicationContext(),R.drawable.button_on_dialog));
                    storeButton.setBackgroundDrawable(ContextCompat.getDrawable(activity.getApplicationContext(),R.drawable.button_off_dialog));

                }
            }
        });

        // The permission check runs up front, and its result is not needed here: the store list is
        // fetched either way.
        AppUtils.checkStoragePermission(activity);
        loadStoreList();

        showAdBanner();
    }

    /**
     * ==========================  ADAPTER ===========================
     *
     */

    class MusicAdapter extends RecyclerView.Adapter{
        /**
         * After the first setItems call this holds the dialog's cached list object itself, not a
         * copy.
         */
        private List<MusicItem> items = new ArrayList<>();

        public MusicAdapter() {}

        @Override
        public int getItemViewType(int position) {
            // 0: normal
            return 0;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dialog_music_bg_item, parent, false);
            TextView titleView = v.findViewById(R.id.tvName);
            ImageView leftImage = v.findViewById(R.id.imgPreview);
            ImageView rightImage = v.findViewById(R.id.imgPlay);

            ImageTextViewHolder vh = new ImageTextViewHolder(v, titleView, leftImage, rightImage);
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ImageTextViewHolder vh1 = (ImageTextViewHolder) holder;
            final MusicItem item = items.get(position);
            // An empty icon string falls back to the bundled music image; otherwise Glide loads
            // the icon value.
            Glide.with(activity.getApplicationContext()).load(item.getIcon().isEmpty() ? R.mipmap.music : item.getIcon() ).into(vh1.leftImage);
            vh1.titleView.setText(item.getName());

            // The selected row shows the play image and a highlight text colour, and every other
            // row hides it, so recycled views never keep a stale highlight.
            if(selectedIndex == position){
                vh1.rightImage.setVisibility(View.VISIBLE);
                vh1.titleView.setTextColor(Color.parseColor("#ff689b"));
            }else{
                vh1.rightImage.setVisibility(View.GONE);
                vh1.titleView.setTextColor(Color.parseColor("#555555"));
            }

            vh1.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the already selected row is ignored, so a store item is not
                    // downloaded again.
                    if (selectedIndex == position){
                        return;
                    }
                    selectedIndex = position;
                    // play
                    if (showingStore){
                        downloadAndPlay(item.getPath());
                    }else{
                        playMusic(item.getPath());
                    }

                    // Rebinds every row so the previously selected row loses its highlight.
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Because items is the cached list itself, switching tabs clears the other tab's cache.
         * For example, going from store to local empties storeList, which is why the tab handlers
         * refetch when a list is empty.
         */
        public void setItems(List<MusicItem> items){
            // don't clear the list that is about to be shown again
            if (this.items != items) {
                this.items.clear();
            }
            this.items = items;
            notifyDataSetChanged();
        }
    }

    /**
     *
     * Media Reading from Local
     */

    public void loadLocalList(){

        // Device tracks are read on a worker thread and handed to the adapter on the UI thread; no
        // loading overlay is shown for this load.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                localList = AppUtils.getMusicTracks(activity.getApplicationContext());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setItems(localList);
                    }
                });
            }
        });
        t.start();
    }
}
