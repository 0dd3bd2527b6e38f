/*
 * Lists three premium plans using the SkuDetails that PremiumManager has already loaded, starts a
 * purchase when a plan is tapped, and shows a confirmation overlay when the purchase succeeds.
 * onCreate registers this screen as PremiumManager's listener and onDestroy unregisters it. The
 * load callbacks fill in each plan's price and title, and onQueryFinished and onBillingError
 * choose between the plan list and the error view. The reconnect button asks PremiumManager to
 * connect again, and the outcome arrives through those same callbacks.
 */
package com.daldero.loveboxsecret.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.SkuDetails;
import com.daldero.loveboxsecret.R;

import app.util.PremiumManager;
import app.util.SettingsStore;
import app.util.ViewAnimations;

public class PurchaseActivity extends AppCompatActivity implements PremiumManager.BillingListener2 {
    /**
     * Hidden until a purchase succeeds. It then fades in above the plans.
     */
    RelativeLayout vipBoughtDialog;

    RelativeLayout buy3MonthsButton, buyYearButton, buyAllLifeButton;

    private TextView priceText1, infoText1, priceText2, infoText2, priceText3, infoText3;

    //error layout
    LinearLayout purchaseLayout;
    LinearLayout errorLayout;
    ProgressBar loadingBar;
    TextView errorText;
    Button reconnectButton;


    /**
     * The error view appears only when all three details are null. If any one has loaded, the plan
     * list is shown, and any plan still missing keeps its layout text.
     */
    private void showPurchaseState () {
        if (PremiumManager.getInstance().quarterDetails == null &&
        PremiumManager.getInstance().lifetimeDetails == null &&
                PremiumManager.getInstance().yearDetails == null) {
            errorText.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            // This branch also hides the spinner and brings back the reconnect button that a
            // reconnect attempt had swapped.
            reconnectButton.setVisibility(View.VISIBLE);

            errorLayout.setVisibility(View.VISIBLE);
            purchaseLayout.setVisibility(View.GONE);

        } else {
            purchaseLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onCreate(Bundle bundle){
        super.onCreate(bundle);
        setContentView(R.layout.activity_purchase);

        vipBoughtDialog = findViewById(R.id.dialogVipBought);
        purchaseLayout = findViewById(R.id.purchaseLayout);
        errorLayout = findViewById(R.id.errorLayout);
        loadingBar = findViewById(R.id.loadingBar);
        errorText = findViewById(R.id.errorTV);
        reconnectButton = findViewById(R.id.reconnectBtn);
        infoText1 = findViewById(R.id.tvInfo1);
        infoText2 = findViewById(R.id.tvInfo2);
        infoText3 = findViewById(R.id.tvInfo3);
        priceText1 = findViewById(R.id.tvPrice1);
        priceText2 = findViewById(R.id.tvPrice2);
        priceText3 = findViewById(R.id.tvPrice3);
        buy3MonthsButton = findViewById(R.id.btnBuy3Months);
        buyYearButton = findViewById(R.id.btnBuyYear);
        buyAllLifeButton = findViewById(R.id.btnBuyAllLife);

        // The listener is registered before refreshPrices, so details that arrive later come in
        // through the callbacks while details already loaded are applied directly.
        PremiumManager.getInstance().setListener(this);

        buy3MonthsButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                PremiumManager.getInstance().launchBillingFlow(PurchaseActivity.this, 4);
            }
        });
        buyYearButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                PremiumManager.getInstance().launchBillingFlow(PurchaseActivity.this, 2);
            }
        });
        buyAllLifeButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                PremiumManager.getInstance().launchBillingFlow(PurchaseActivity.this, 3);
            }
        });

        reconnectButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                // Shows only the spinner while connecting. The result comes back through
                // onQueryFinished or onBillingError, which both call showPurchaseState.
                loadingBar.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.GONE);
                reconnectButton.setVisibility(View.GONE);
                PremiumManager.getInstance().connect(PurchaseActivity.this);
            }
        });

        refreshPrices();
        showPurchaseState();
    }



    private void onVipBought(){
        // Marks the user as premium in PremiumManager's in-memory state and in the stored "vip"
        // int. The overlay then starts at alpha 0, is made visible and fades in over 500 ms.
        PremiumManager.getInstance().vipState = 1;
        SettingsStore.putInt(getApplicationContext(), "vip", 1);
        vipBoughtDialog.setAlpha(0f);
        vipBoughtDialog.setVisibility(View.VISIBLE);
        ViewAnimations.fadeInWithCallback(vipBoughtDialog, 500, 0, null);
    }
    @Override
    public void onPurchaseSuccess() {
        onVipBought();
    }
    /**
     * Slot 1 shows lifetime, slot 2 yearly and slot 3 quarterly. Details that have not loaded yet
     * are skipped.
     */
    private void refreshPrices(){
        if (PremiumManager.getInstance().quarterDetails != null) {
            onQuarterlyLoaded(PremiumManager.getInstance().quarterDetails);
        }
        if (PremiumManager.getInstance().yearDetails != null) {
            onYearlyLoaded(PremiumManager.getInstance().yearDetails);
        }
        if (PremiumManager.getInstance().lifetimeDetails != null) {
            onLifetimeLoaded(PremiumManager.getInstance().lifetimeDetails);
        }
    }

    @Override
    protected void onDestroy(){
        // Unregistering stops later billing callbacks from writing to this destroyed screen's
        // views.
        PremiumManager.getInstance().unregisterListener();
        super.onDestroy();
    }



    @Override
    public void onLifetimeLoaded(final SkuDetails detail1) {
        // The text is set through runOnUiThread, so PremiumManager can call this method from any
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                priceText1.setText(detail1.getPrice());
                String fullTitle = detail1.getTitle();
                // The title is cut at the first " (", with the parenthesis escaped for the regex.
                // For example, "Premium (Some App)" becomes "Premium", and a title without " (" is
                // used whole.
                String title1 = fullTitle.split(" \\(").length > 1 ? fullTitle.split(" \\(")[0] : fullTitle;
                infoText1.setText(title1);
            }
        });
    }

    @Override
    public void onYearlyLoaded(final SkuDetails detail2){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                priceText2.setText(detail2.getPrice());
                String fullTitle = detail2.getTitle();
                String title1 = fullTitle.split(" \\(").length > 1 ? fullTitle.split(" \\(")[0] : fullTitle;
                infoText2.setText(title1);
            }
        });
    }

    @Override
    public void onQuarterlyLoaded(final SkuDetails detail3) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                priceText3.setText(detail3.getPrice());
                String fullTitle = detail3.getTitle();
                String title1 = fullTitle.split(" \\(").length > 1 ? fullTitle.split(" \\(")[0] : fullTitle;
                infoText3.setText(title1);
            }
        });

    }

    @Override
    public void onQueryFinished() {
        showPurchaseState();
    }

    @Override
    public void onBillingError() {
        showPurchaseState();
    }
}
