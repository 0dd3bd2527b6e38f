package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.daldero.loveboxsecret.R;
import com.daldero.loveboxsecret.activity.Home2Activity;

import ads.AdManager;
import ads.BannerAdHandler;
import app.adapter.PhotoGridAdapter;
import app.data.model.BackgroundItem;
import app.network.ServerApi;
import app.util.AppUtils;
import app.util.PremiumManager;
import app.util.SettingsStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Full-screen background picker with three tabs: store (0), idol (1) and gallery (2). It opens on
 * the store tab, whose load also fills the idol list.
 */
public class BackgroundDialog extends Dialog {
    private GridView gridView;

    private PhotoGridAdapter backgroundAdapter;
    private List<BackgroundItem> storeBackgrounds = null;
    private List<BackgroundItem> idolBackgrounds = null;
    private List<BackgroundItem> galleryBackgrounds = null;

    /**
     * Holds the active tab as 0 = store, 1 = idol, 2 = gallery. A click on the active tab's button
     * returns early without reloading.
     */
    private int currentTab = 0;

    // Widget
    ImageButton backButton;
    Button storeButton;
    Button galleryButton;
    Button idolStoreButton;
    LinearLayout mainLayout;
    RelativeLayout loadingLayout;

    // data
    private Activity activity;
    OnBackgroundSelectedListener listener = null;

    public BackgroundDialog(Activity activity, OnBackgroundSelectedListener newListener) {
        super(activity);
        this.activity  = activity;
        this.listener = newListener;
        // Created here because the idol tab hands this same list to the adapter. Each store load
        // clears and refills it in place, so the idol tab shows the result of the latest store
        // load.
        idolBackgrounds = new ArrayList<>();
    }
    /**
     * This constructor leaves listener null, and that null is what the adapter receives.
     */
    public BackgroundDialog(Home2Activity activity) {
        super(activity);
        this.activity  = activity;
        idolBackgrounds = new ArrayList<>();
    }

    private void showBanner() {
        if(!PremiumManager.getInstance().isPremium()){
            AdManager.getInstance().showAdOnTransition(activity);
            new BannerAdHandler(activity, 3, mainLayout, mainLayout, true);
        }
    }

    public void setLoadingVisible(boolean shown) {
        loadingLayout.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public interface OnBackgroundSelectedListener {
        void onSelected(String path);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_background);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        gridView = findViewById(R.id.gridView);
        backButton = findViewById(R.id.backBtn);
        storeButton = findViewById(R.id.btnStore);
        galleryButton = findViewById(R.id.btnGallery);
        idolStoreButton = findViewById(R.id.btnIdolStore);
        mainLayout = findViewById(R.id.mainLayout);
        loadingLayout = findViewById(R.id.layoutLoading);

        // The adapter gets this dialog and the selection listener. With the Home2Activity
        // constructor the listener is null.
        backgroundAdapter = new PhotoGridAdapter(activity, this, R.layout.dialog_gender_icon_item, listener);
        gridView.setAdapter(backgroundAdapter);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        storeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(currentTab == 0){
                    return;
                }

                currentTab = 0;
                // The store list is fetched again when it was never loaded or the last load
                // returned nothing. Otherwise the cached list is reused.
                if(storeBackgrounds == null || storeBackgrounds.size() == 0) {
                    loadStoreBackgrounds();
                } else {
                    backgroundAdapter.setItems(storeBackgrounds);
                }

                galleryButton.setBackgroundDrawable(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.button_off_dialog));
                idolStoreButton.setBackgroundDrawable(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.button_off_dialog));
                storeButton.setBackgroundDrawable(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.button_on_dialog));
            }
        });
        idolStoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(currentTab == 1){
                    return;
                }

                currentTab = 1;
                backgroundAdapter.setItems(idolBackgrounds);

                idolStoreButton.setBackgroundDrawable(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.button_on_dialog));
                galleryButton.setBackgroundDrawable(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.button_off_dialog));
                storeButton.setBackgroundDrawable(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.button_off_dialog));
            }
        });
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the loading overlay before the early return, so it is hidden even when the
                // gallery tab is already active.
                loadingLayout.setVisibility(View.GONE);

                if(currentTab == 2){
                    return;
                }

                currentTab = 2;
                // An empty gallery list is loaded again on every switch to this tab, but only when
                // the storage permission check passes.
                if(galleryBackgrounds == null || galleryBackgrounds.size() == 0) {
                    if(AppUtils.checkStoragePermission(activity)) {
                        loadGalleryBackgrounds();
                    }
                } else {
                    backgroundAdapter.setItems(galleryBackgrounds);
                }

                galleryButton.setBackgroundDrawable(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.button_on_dialog));
                storeButton.setBackgroundDrawable(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.button_off_dialog));
                idolStoreButton.setBackgroundDrawable(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.button_off_dialog));
            }
        });
        // The first load matches the initial currentTab of 0, so the store tab is filled on open.
        loadStoreBackgrounds();

        showBanner();
    }

    /**
     * Fetches and filters on a new thread. Adapter and overlay changes are posted back to the UI
     * thread.
     */
    private void loadStoreBackgrounds() {
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                List<BackgroundItem> list = ServerApi.getSecretBackgrounds();
                int currentThemeId = SettingsStore.getInstance().getThemeId(activity);
                // Keep common (status 1) and current-theme items; status 5 items go to the idol tab,
                // which each load fills anew
                idolBackgrounds.clear();
                // Walks backwards so remove(i) never shifts an index still to be visited. Items
                // with status 1 or the current theme id are kept. All others are removed, and
                // status 5 items are also added to the idol list. If the theme id is 5, status 5
                // items stay in the store list and the idol list stays empty.
                for(int i=list.size()-1; i>=0; i--){
                    BackgroundItem info = list.get(i);
                    if(info.getStatus() == 1 || info.getStatus() == currentThemeId) {
                        continue;
                    }

                    if(info.getStatus() == 5)
                        idolBackgrounds.add(info);

                    list.remove(i);
                }
                // The reverse puts the store list in reverse server order. For example, with theme
                // 3, server [A(1), B(5), C(3)] leaves [A, C], which becomes [C, A], and the idol
                // list is [B].
                Collections.reverse(list);
                storeBackgrounds = list;

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        backgroundAdapter.setItems(storeBackgrounds);
                        loadingLayout.setVisibility(View.GONE);
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Loads gallery images on a new thread and shows them on the UI thread. Unlike the store load,
     * this does not touch the loading overlay.
     */
    public void loadGalleryBackgrounds() {
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                List<BackgroundItem> list = AppUtils.loadGalleryImages(activity.getApplicationContext());

                galleryBackgrounds = list;

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        backgroundAdapter.setItems(list);
                    }
                });
            }
        });
        thread.start();
    }
}
