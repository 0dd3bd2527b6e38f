package com.daldero.loveboxsecret.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.daldero.loveboxsecret.R;

import ads.AdManager;
import app.network.ServerApi;
import app.util.SettingsStore;

/**
 * In-app browser for news pages. It injects the shared news script and reports a view when the id
 * is above 0.
 */
public class WebViewActivity extends AppCompatActivity {

    WebView webView;
    LinearLayout mainLayout;
    ProgressBar loadingBar;

    int pageId = 0;

    private TextView errorText;

    /**
     * Network call on a worker thread. The result is ignored.
     */
    private void reportPageView() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ServerApi.markNewsViewed(pageId);
            }
        }).start();
    }

    /**
     * All counters are per page and reset in onPageStarted.
     */
    public class WebViewPageClient extends WebViewClient {

        private int loadCount = 0;
        private boolean scriptInjected = false;
        private boolean pageLoaded = false;

        @Override
        public void onLoadResource(WebView view, String url) {
            // The check runs before the increment, so the first injection happens on the 7th
            // resource. Once the page has finished, every later resource re-injects the script.
            if (loadCount > 5 && (!scriptInjected || pageLoaded)) {
                // Inject the appearance script once more than 5 resources have loaded
                scriptInjected = true;
                if (!SettingsStore.newsScript.isEmpty()) {
                    // The IIFE keeps the script's variables out of the page's global scope. An
                    // empty script is skipped.
                    view.loadUrl("javascript:(function() { "+SettingsStore.newsScript+" })()");
                }
            }
            else if (loadCount > 20 && loadingBar.getVisibility() != View.GONE) {
                // Hide the loading bar after more than 20 resource loads
                loadingBar.setVisibility(View.GONE);
            }
            // Only reached while the injection branch is skipped, that is, after injecting and
            // before onPageFinished. It fires from the 22nd resource.
            loadCount ++;
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Lets later resource loads inject the script again
            pageLoaded = true;
            loadingBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Resets per navigation, so a new page injects the script again.
            loadCount = 0;
            scriptInjected = false;
            pageLoaded = false;
            loadingBar.setVisibility(View.VISIBLE);
            // Restores the view after any earlier error state.
            webView.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Returns before setContentView, so no layout is inflated.
        if (getIntent() == null) {
            finish();
            return;
        }

        String link = getIntent().getStringExtra("link");
        int hiddenBar = getIntent().getIntExtra("noads", 0);
        pageId = getIntent().getIntExtra("id", 0);
        final String script = getIntent().getStringExtra("css");

        setContentView(R.layout.activity_web_view);

        errorText = findViewById(R.id.tvError);
        loadingBar = findViewById(R.id.loadingBar);
        mainLayout = findViewById(R.id.mainLayout);
        webView = findViewById(R.id.webview);

        // A missing or empty link closes the activity before anything is loaded.
        if (link == null || link.isEmpty()) {
            finish();
            return;
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(true);

        webView.setWebViewClient(new WebViewPageClient());

        webView.loadUrl(link);

        // An id of 0, the default, means no view is reported.
        if (pageId > 0) {
            reportPageView();
        }

        AdManager.getInstance().showAdOnTransition(this);
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
