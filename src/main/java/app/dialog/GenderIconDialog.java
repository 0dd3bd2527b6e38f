/*
 * Shows a full-screen, title-less dialog whose grid is filled by a ShapeAdapter built from the
 * hosting activity, this dialog, the editable flag and the gender icon item layout. The back
 * button and system back both close it through the default back handling. For non-premium users,
 * showAd runs last in onCreate, after mainLayout has been looked up, so the banner has a
 * container.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.daldero.loveboxsecret.R;

import app.adapter.ShapeAdapter;
import ads.AdManager;
import ads.BannerAdHandler;
import app.util.PremiumManager;

public class GenderIconDialog extends Dialog {

    private Activity activity;
    ImageButton backButton;
    private GridView gridView;
    LinearLayout mainLayout;
    /**
     * Passed unchanged to ShapeAdapter; the dialog itself never reads it.
     */
    private boolean isEditable;
    private ShapeAdapter adapter;

    public GenderIconDialog(Activity a, boolean isEditable) {
        super(a);
        this.activity = a;
        this.isEditable = isEditable;
    }

    /**
     * Uses mainLayout as the banner container, so it is only called at the end of onCreate, once
     * that view is bound.
     */
    private void showAd() {
        if (!PremiumManager.getInstance().isPremium()) {
            AdManager.getInstance().showAdOnTransition(activity);
            new BannerAdHandler(activity, 3, mainLayout, mainLayout, true);
        }
    }

    @Override
    public void onBackPressed() {
        GenderIconDialog.super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_shape);

        getWindow().setLayout(-1, -1);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        gridView = findViewById(R.id.gridView);
        backButton = findViewById(R.id.backBtn);
        mainLayout = findViewById(R.id.mainLayout);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        adapter = new ShapeAdapter(activity, GenderIconDialog.this, isEditable, R.layout.dialog_gender_icon_item);
        gridView.setAdapter(adapter);

        showAd();
    }
}
