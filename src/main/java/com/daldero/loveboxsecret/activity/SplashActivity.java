/*
 * Entry screen that sets up Realm, picks the next screen from the stored pass code, forwards any
 * "link" extra, and closes itself. An empty pass code leads to Home2Activity; otherwise
 * PassCodeActivity opens with state 4.
 */
package com.daldero.loveboxsecret.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.daldero.loveboxsecret.R;

import app.util.RealmStore;
import app.util.SettingsStore;

public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);
        RealmStore.getInstance().initRealm(getApplicationContext());

        // url stays empty when there are no extras. Bundle.getString returns null when the "link"
        // key is absent, and that null is passed on unchanged.
        String url = "";
        if(getIntent() != null){
            Bundle extra = getIntent().getExtras();
            if(extra != null) {
                url = extra.getString("link");
            }
        }

        Intent intent;
        // An empty stored pass code skips the pass-code screen.
        if(SettingsStore.getInstance().getPassCode(getApplicationContext()).isEmpty()){
            intent = new Intent(getApplicationContext(), Home2Activity.class);
        }else{
            intent = new Intent(getApplicationContext(), PassCodeActivity.class);
            intent.putExtra("state", 4);
        }

        intent.putExtra("link", url);
        startActivity(intent);

        // Fades into the next screen, and finish removes the splash so Back cannot return to it.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        finish();
    }
}
