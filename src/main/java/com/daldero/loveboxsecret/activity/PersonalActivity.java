/*
 * Edits one saved profile's picture, frame colour and width, shape, gender icon, name and
 * birthday, and mirrors each change into SettingsStore. onCreate loads the profile and whoMode
 * from the "who" extra, fills the views and wires the click handlers; if there is no intent or no
 * profile it finishes before wiring anything. Every other method reads these two fields. Picking a
 * picture takes two results: request 1 returns a gallery path that is passed on for cropping, and
 * request 2 returns the cropped path. Back navigation stores the typed name, saves the whole
 * profile, refreshes widgets and returns RESULT_OK.
 */
package com.daldero.loveboxsecret.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daldero.loveboxsecret.R;

import ads.AdManager;
import ads.BannerAdHandler;
import app.data.model.PersonProfile;
import app.dialog.ColorDialog;
import app.dialog.GenderDialog;
import app.dialog.GenderIconDialog;
import app.util.AppUtils;
import app.util.AvatarLoader;
import app.util.PremiumManager;
import app.util.RealmStore;
import app.util.SettingsStore;

import java.util.Calendar;

/**
 * Edits one of two stored profiles, picked by the "who" extra: 1 selects the boy profile and every
 * other value selects the girl profile. Each change is written to the profile object and to
 * SettingsStore under a setter chosen by the same flag.
 */
public class PersonalActivity extends AppCompatActivity {
    LinearLayout mainLayout;
    ImageView avatarView;
    ImageView genderView;
    EditText nameEdit;
    TextView genderText;
    TextView dobText;
    TextView horoscopeText;
    ImageView backgroundView;
    Button setBorderButton;
    Button changeFrameButton;
    LinearLayout genderLayout;
    LinearLayout dobLayout;


    /**
     * Set only in onCreate. The other methods use it without a null check, because a null profile
     * makes onCreate finish before any listener is attached.
     */
    PersonProfile profile;
    /**
     * Read from the "who" extra, which defaults to 0 when missing. Only 1 chooses the boy setters
     * in SettingsStore, so 0 and any other value write to the girl keys.
     */
    int whoMode;

    /**
     * Premium users see no ads. Everyone else gets the transition ad plus a banner placed in
     * mainLayout.
     */
    private void showBannerAd(){
        if (!PremiumManager.getInstance().isVip()) {
            AdManager.getInstance().showAdOnTransition(this);

            new BannerAdHandler(this, 1, mainLayout, mainLayout, true);
        }
    }
    /**
     * Called by a dialog with the chosen border colour and width. The avatar is rebuilt only
     * after both values are set on the profile, because frameBitmap reads them back from it.
     */
    public void setFrame(String borderColor, int borderWidth) {
        profile.setBorderWidth(borderWidth);
        profile.setBorderColor(borderColor);
        if (whoMode == 1) {
            SettingsStore.getInstance().setBoyBorderWidth(getApplicationContext(), borderWidth);
            SettingsStore.getInstance().setBoyBorderColor(getApplicationContext(), borderColor);
        } else {
            SettingsStore.getInstance().setGirlBorderWidth(getApplicationContext(), borderWidth);
            SettingsStore.getInstance().setGirlBorderColor(getApplicationContext(), borderColor);
        }

        // frameBitmap draws the current image with the colour, width and shape stored on the
        // profile, so one call reflects all of them.
        Bitmap bmp = AvatarLoader.frameBitmap(getApplicationContext(), profile.getImage(), profile.getBorderColor(), profile.getBorderWidth(), profile.getShape());

        avatarView.setImageBitmap(bmp);
    }
    public void setGenderIcon(int icon, String url) {
        // The gender number and its label change at once. The icon image comes later, when Glide
        // finishes loading the URL.
        this.profile.setGender(icon);
        genderText.setText(profile.getGenderName(getApplicationContext()));

        if (whoMode == 1) {
            SettingsStore.getInstance().setBoyGenderIcon(getApplicationContext(), icon);
        } else {
            SettingsStore.getInstance().setGirlGenderIcon(getApplicationContext(), icon);
        }

        RequestBuilder<Bitmap> builder = Glide.with(getApplicationContext()).asBitmap();
        builder.load(url);
        builder.into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // Nothing happens for a null bitmap, so the old icon, its file and its
                        // stored path all stay.
                        if (bitmap != null) {
                            genderView.setImageBitmap(bitmap);

                            // The file name contains the current time in milliseconds, so each new
                            // icon gets its own file and does not overwrite the one still
                            // referenced.
                            String bgFileName = "image_" + System.currentTimeMillis() + ".png";
                            String bgPath = AppUtils.saveImagePng(getApplicationContext(), bitmap, bgFileName);
                            // This must run before setGenderIconPath, because getGenderIconPath
                            // still returns the old file here. Doing it afterwards would delete
                            // the new icon.
                            AppUtils.deleteFile(profile.getGenderIconPath());
                            if (whoMode == 1) {
                                SettingsStore.getInstance().setBoyGenderIconPath(getApplicationContext(), bgPath);
                            } else {
                                SettingsStore.getInstance().setGirlGenderIconPath(getApplicationContext(), bgPath);
                            }
                            profile.setGenderIconPath(bgPath);
                            profile.setGenderIcon(bitmap);
                        }
                    }
                });


    }
    /**
     * The shape's resource goes into the profile and its index into SettingsStore. The rebuilt
     * avatar is masked with that shape.
     */
    public void setBorder(int shape, int shapeIndex) {
        // The profile keeps the shape resource used for drawing, while SettingsStore receives
        // shapeIndex. Both values come in together from the caller.
        profile.setShape(shape);

        if (whoMode == 1) {
            SettingsStore.getInstance().setBoyShape(getApplicationContext(), shapeIndex);
        } else {
            SettingsStore.getInstance().setGirlShape(getApplicationContext(), shapeIndex);
        }

        Bitmap bmp = AvatarLoader.frameBitmap(getApplicationContext(), profile.getImage(), profile.getBorderColor(), profile.getBorderWidth(), profile.getShape());
        avatarView.setImageBitmap(bmp);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the gallery pick and 2 is the crop. Any other code, or a result other
        // than RESULT_OK, changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                String imagePath = data.getStringExtra("image");
                // An empty path from the gallery starts no crop, so the avatar stays as it is.
                if (!imagePath.isEmpty()) {
                    Intent intent = new Intent(getApplicationContext(), ImageCroppedActivity.class);
                    intent.putExtra("FILENAME", imagePath);
                    startActivityForResult(intent, 2);
                }
            } else if (requestCode == 2) {
                String imagePath = data.getStringExtra("image");
                Bitmap bmp = AppUtils.loadBitmap(getApplicationContext(), imagePath);
                // The old image path is read and deleted before setImagePath replaces it.
                // Reversing the two steps would delete the newly cropped file.
                AppUtils.deleteFile(profile.getImagePath());
                profile.setImage(bmp);
                profile.setImagePath(imagePath);
                Bitmap bmp2 = AvatarLoader.frameBitmap(getApplicationContext(), profile.getImage(), profile.getBorderColor(), profile.getBorderWidth(), profile.getShape());
                avatarView.setImageBitmap(bmp2);

                if (whoMode == 1) {
                    SettingsStore.getInstance().setBoyImagePath(getApplicationContext(), imagePath);
                } else {
                    SettingsStore.getInstance().setGirlImagePath(getApplicationContext(), imagePath);
                }
            }
        }
    }
    @Override
    public void onBackPressed(){
        if (profile != null) {
            // The name field is copied into the profile and SettingsStore only here, not while the
            // user types.
            profile.setName(nameEdit.getText().toString());

            if (whoMode == 1) {
                SettingsStore.getInstance().setBoyName(getApplicationContext(), nameEdit.getText().toString());
            } else {
                SettingsStore.getInstance().setGirlName(getApplicationContext(), nameEdit.getText().toString());
            }

            // Save
            if (whoMode == 1) {
                // The full profile object is stored, as well as the separate field setters above.
                SettingsStore.getInstance().setBoyProfile(profile);
            } else {
                SettingsStore.getInstance().setGirlProfile(profile);
            }

            // Widgets are refreshed after saving so that they display the updated values.
            AppUtils.updateAllWidgets(getApplicationContext());
            setResult(RESULT_OK, new Intent());
        }
        // This runs even when profile is null, so the screen always closes without setting a
        // result.
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The window feature request has to come before setContentView, or Android throws when the
        // feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_personal);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mainLayout = findViewById(R.id.mainLayout);
        avatarView = findViewById(R.id.imgAvatar);
        genderView = findViewById(R.id.imgGender);
        nameEdit = findViewById(R.id.edName);
        genderText = findViewById(R.id.tvGender);
        dobText = findViewById(R.id.tvDob);
        horoscopeText = findViewById(R.id.tvHoroscope);
        backgroundView = findViewById(R.id.imgBg);
        setBorderButton = findViewById(R.id.btnSetBorder);
        changeFrameButton = findViewById(R.id.btnChangeFrame);
        genderLayout = findViewById(R.id.btnLNGender);
        dobLayout = findViewById(R.id.btnLNDob);

        RealmStore.getInstance().ensureProfile(getApplicationContext());
        backgroundView.setImageBitmap(SettingsStore.getInstance().getBackgroundBitmap(getApplicationContext()));

        Intent intent = getIntent();
        if (intent != null) {
            whoMode = intent.getIntExtra("who", 0);
            if (whoMode == 1) {
                profile = SettingsStore.getInstance().getBoyProfile();
            } else {
                profile = SettingsStore.getInstance().getGirlProfile();
            }

            // Returning here skips the listeners and showBannerAd. Without the return, the
            // listeners would dereference a null profile.
            if (profile == null) {
                finish();
                return;
            }

            Bitmap bmp = AvatarLoader.frameBitmap(getApplicationContext(), profile.getImage(), profile.getBorderColor(), profile.getBorderWidth(), profile.getShape());
            avatarView.setImageBitmap(bmp);
            genderView.setImageBitmap(profile.getGenderIcon());

            dobText.setText(profile.getDobText());
            horoscopeText.setText(profile.getHoroscope(getApplicationContext()));

            genderText.setText(profile.getGenderName(getApplicationContext()));
            nameEdit.setText(profile.getName());

            avatarView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    startActivityForResult(new Intent(getApplicationContext(), GalleryActivity.class), 1);
                }
            });

            setBorderButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    new ColorDialog(PersonalActivity.this, 4, whoMode == 1).show();
                }
            });

            changeFrameButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    new GenderIconDialog(PersonalActivity.this, whoMode == 1).show();
                }
            });

            genderLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    new GenderDialog(PersonalActivity.this).show();
                }
            });

            dobLayout.setOnClickListener(new View.OnClickListener(){
                public void onClick(View view){
                    Calendar calM = Calendar.getInstance();
                    // The birthday is stored in whole seconds. The cast to long comes before
                    // multiplying by 1000 so the millisecond value is not computed in int and
                    // overflow.
                    calM.setTimeInMillis((long) profile.getDob() * 1000);
                    int year = calM.get(Calendar.YEAR);
                    int month = calM.get(Calendar.MONTH);
                    int day = calM.get(Calendar.DAY_OF_MONTH);

                    DatePickerDialog datePickerDialog = new DatePickerDialog(PersonalActivity.this, new DatePickerDialog.OnDateSetListener() {
                        // month is 0-based, as Calendar.MONTH expects, so it goes in unchanged.
                        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                            // The Calendar starts at the current instant, and the date and time
                            // fields are then overwritten with midnight. Milliseconds are left as
                            // they were, and the division by 1000 removes them: t = 1234567890999
                            // gives dob = 1234567890.
                            Calendar cld = Calendar.getInstance();

                            cld.set(Calendar.YEAR, year);
                            cld.set(Calendar.MONTH, month);
                            cld.set(Calendar.DAY_OF_MONTH, day);

                            cld.set(Calendar.HOUR_OF_DAY, 0);
                            cld.set(Calendar.MINUTE, 0);
                            cld.set(Calendar.SECOND, 0);

                            long t = cld.getTimeInMillis();
                            int dob = (int) (t / 1000);

                            if (whoMode == 1) {
                                SettingsStore.getInstance().setBoyBirthday(getApplicationContext(), dob);
                            } else {
                                SettingsStore.getInstance().setGirlBirthday(getApplicationContext(), dob);
                            }

                            profile.setDob(dob);
                            // Both labels are rebuilt straight from the new dob value, using the
                            // same seconds-to-milliseconds conversion as above.
                            dobText.setText(AppUtils.formatDate((long) dob * 1000));
                            horoscopeText.setText(AppUtils.getZodiacSign(getApplicationContext(), dob));
                        }
                    }, year, month, day);
                    datePickerDialog.show();
                }
            });
        } else {
            // With no intent the screen finishes, but execution still reaches showBannerAd below.
            finish();
        }
        showBannerAd();
    }
}
