package com.daldero.loveboxsecret.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.daldero.loveboxsecret.R;

import app.data.model.DurationInfo;
import app.data.model.PersonProfile;
import app.util.AppUtils;
import app.util.AvatarLoader;
import app.util.RealmStore;
import app.util.SettingsStore;

/**
 * The home screen: the love-days counter, both partners and the chosen background.
 */
public class Home2Activity extends AppCompatActivity {

    ImageView backgroundImage, boyImage, girlImage;
    TextView loveDaysText, boyNameText, girlNameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home2);
        RealmStore.getInstance().ensureProfile(getApplicationContext());

        backgroundImage = findViewById(R.id.imgBg);
        loveDaysText = findViewById(R.id.tvLoveDays);
        boyImage = findViewById(R.id.imgBoy);
        boyNameText = findViewById(R.id.tvBoyName);
        girlImage = findViewById(R.id.imgGirl);
        girlNameText = findViewById(R.id.tvGirlName);

        backgroundImage.setImageBitmap(SettingsStore.getInstance().getBackgroundBitmap(getApplicationContext()));
        updateLoveDays();
        refreshProfiles();
    }

    void updateLoveDays() {
        DurationInfo loveTime = AppUtils.getElapsedTime(
                SettingsStore.getInstance().getStartTimeStamp(getApplicationContext()));
        loveDaysText.setText(loveTime == null ? "" : loveTime.formatDuration(getApplicationContext(), 1));
    }

    void refreshProfiles() {
        SettingsStore.getInstance().loadBoyProfile(getApplicationContext());
        SettingsStore.getInstance().loadGirlProfile(getApplicationContext());
        showProfile(SettingsStore.getInstance().getBoyProfile(), boyImage, boyNameText);
        showProfile(SettingsStore.getInstance().getGirlProfile(), girlImage, girlNameText);
    }

    private void showProfile(PersonProfile profile, ImageView avatar, TextView name) {
        name.setText(profile.getTitle());
        avatar.setImageBitmap(AvatarLoader.frameBitmap(getApplicationContext(), profile.getImage(),
                profile.getDescription(), profile.getIndex(), profile.getRank()));
    }
}
