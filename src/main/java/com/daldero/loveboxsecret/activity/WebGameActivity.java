package com.daldero.loveboxsecret.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.daldero.loveboxsecret.R;

import ads.AdManager;
import app.util.PremiumManager;
import app.util.SettingsStore;

/**
 * Runs a web game in a fullscreen WebView. The page reports hearts through the "LOVEbox"
 * JavaScript object.
 */
public class WebGameActivity extends AppCompatActivity {

    WebView webView;
    LinearLayout mainLayout;

    class WebGameBridge {

        WebGameBridge(Context c) {}

        @JavascriptInterface
        public void updateHeart(int heart) {
            // Called on WebView's JavaScript thread, not the UI thread, so the callback must not
            // touch views directly.
            SettingsStore.getInstance().notifyCallback(heart);
        }
    }

    class WebGameClient extends WebViewClient {

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false keeps every navigation inside this WebView.
            return false;
        }
    }

    /**
     * Premium users never see the transition ad.
     */
    private void showAdIfNeeded() {
        if (!PremiumManager.getInstance().isPremium()){
            AdManager.getInstance().showAdOnTransition(this);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_web_game);

        String link = "";
        int gameId = 0;
        String gameName = "";

        mainLayout = findViewById(R.id.mainLayout);

        webView = findViewById(R.id.webview);
        webView.setBackgroundColor(Color.parseColor("#0e0f1b"));

        WebSettings webSettings = webView.getSettings();
        // JavaScript is required for the game and for the bridge.
        webSettings.setJavaScriptEnabled(true);
        // Registered before loadUrl so the first page already sees window.LOVEbox.
        webView.addJavascriptInterface(new WebGameBridge(this), "LOVEbox");
        webView.setWebViewClient(new WebGameClient());

        if (getIntent() != null) {
            gameId = getIntent().getIntExtra("id", 0);
            link = getIntent().getStringExtra("link");
            gameName = getIntent().getStringExtra("name");
        }

        long timeStamp = System.currentTimeMillis()/1000;
        String timeStampString = String.valueOf(timeStamp);

        // The callback is optional. null means nobody is listening for game start.
        if (SettingsStore.getInstance().getCallback() != null) {
            SettingsStore.getInstance().getCallback().onGameStarted();
        }

        webView.loadUrl(link);

        showAdIfNeeded();
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before super to free its resources.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses WebView timers and media together with the activity, and resumes them in
        // onResume.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }
}
