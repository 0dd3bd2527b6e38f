/*
 * Lets the user edit the love clock's intro text, turn its display on or off, and pick one of four
 * clock modes, then saves all three through SettingsStore. onCreate loads the saved values into
 * the fields and views, and the click listeners change only that in-memory state. The Save button
 * writes the three values, calls the activity's updateClockIntro, and dismisses. The back button
 * closes the dialog without writing anything. Ad setup runs last, after the layout it attaches to
 * exists.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daldero.loveboxsecret.R;
import com.daldero.loveboxsecret.activity.Home2Activity;

import ads.AdManager;
import ads.BannerAdHandler;
import app.util.PremiumManager;
import app.util.SettingsStore;

public class LoveClockDialog extends Dialog {
    /**
     * Typed as Home2Activity rather than a plain Context so Save can call its updateClockIntro.
     */
    private Home2Activity activity;

    ImageButton backButton;

    LinearLayout mainLayout;
    LinearLayout checkIntroLayout;
    ImageView checkIntroImage;
    EditText introEdit;
    Button saveButton;

    LinearLayout dayLayout;
    ImageView dayImage;
    LinearLayout daysLayout;
    ImageView daysImage;
    LinearLayout yearsLayout;
    ImageView yearsImage;
    LinearLayout weeksLayout;
    ImageView weeksImage;

    /**
     * Mirrors the intro checkbox image; it is flipped by taps and persisted only on Save.
     */
    boolean introChecked = false;

    /**
     * Mode numbering from the row listeners: 0 years, 1 days, 2 weeks, 3 day.
     */
    int selectedMode = 0;

    public LoveClockDialog(Home2Activity a) {
        super(a);
        this.activity = a;
    }

    /**
     * The transition ad is requested for every user, and the banner only for non-premium users.
     * The banner is attached to mainLayout, so this must run after findViewById has set it.
     */
    private void loadAd(){
        AdManager.getInstance().showAdOnTransition(activity);
        //load ad
        if(!PremiumManager.getInstance().isPremium()){
            new BannerAdHandler(activity, 5, mainLayout, mainLayout, true);
        }
    }

    /**
     * All four icons are reset first so only one ends up checked, e.g. selectedMode 2 leaves only
     * the weeks icon checked. Any value other than 1 to 3, including an unexpected saved value,
     * falls to default and checks years.
     */
    private void updateModeIcons(){
        yearsImage.setImageResource(R.mipmap.unchecked);
        daysImage.setImageResource(R.mipmap.unchecked);
        weeksImage.setImageResource(R.mipmap.unchecked);
        dayImage.setImageResource(R.mipmap.unchecked);

        switch (selectedMode){
            default:
                yearsImage.setImageResource(R.mipmap.checked);
                break;
            case 1:
                daysImage.setImageResource(R.mipmap.checked);
                break;
            case 2:
                weeksImage.setImageResource(R.mipmap.checked);
                break;
            case 3:
                dayImage.setImageResource(R.mipmap.checked);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_love_clock);
        // Full-screen window with a transparent background, so only the inflated layout's own
        // drawing is visible.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        backButton = findViewById(R.id.backBtn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mainLayout = findViewById(R.id.mainLayout);
        checkIntroLayout = findViewById(R.id.btnCheckIntro);
        checkIntroImage  = findViewById(R.id.imgCheckIntro);
        introEdit = findViewById(R.id.edClockIntro);
        saveButton = findViewById(R.id.btnSave);

        dayLayout = findViewById(R.id.btnDayCheck);
        dayImage = findViewById(R.id.imgDayCheck);
        daysLayout = findViewById(R.id.btnDaysCheck);
        daysImage = findViewById(R.id.imgDaysCheck);
        yearsLayout = findViewById(R.id.btnYearsCheck);
        yearsImage = findViewById(R.id.imgYearsCheck);
        weeksLayout = findViewById(R.id.btnWeeksCheck);
        weeksImage = findViewById(R.id.imgWeeksCheck);

        // The saved mode is read with getClockMode and written with setClockMode, with the
        // same 0-3 numbering as updateModeIcons.
        selectedMode = SettingsStore.getInstance().getClockMode(activity.getApplicationContext());
        updateModeIcons();

        introChecked = SettingsStore.getInstance().isClockIntroShown(activity.getApplicationContext());
        String intro = SettingsStore.getInstance().getClockIntro(activity.getApplicationContext());
        // A blank saved intro is replaced with the default clock_intro string, so the editor opens
        // with text.
        if(intro.isEmpty()){
            intro = activity.getString(R.string.clock_intro);
        }
        if(!introChecked){
            checkIntroImage.setImageResource(R.mipmap.unchecked);
        }else{
            checkIntroImage.setImageResource(R.mipmap.checked);
        }
        introEdit.setText(intro);

        // Tapping only flips the in-memory flag and its icon; nothing is stored until Save.
        checkIntroLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                introChecked = !introChecked;
                if(!introChecked){
                    checkIntroImage.setImageResource(R.mipmap.unchecked);
                }else{
                    checkIntroImage.setImageResource(R.mipmap.checked);
                }
            }
        });

        // All three values are written before updateClockIntro is called and the dialog is
        // dismissed.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = activity.getApplicationContext();

                SettingsStore.getInstance().setClockIntro(context,introEdit.getText().toString());
                // The checkbox is stored inverted: checked is saved as 0 and unchecked as 1. When
                // the dialog reopens it reads this state back through isClockIntroShown.
                SettingsStore.getInstance().setClockIntroHidden(context, introChecked ? 0 : 1);

                SettingsStore.getInstance().setClockMode(context, selectedMode);

                activity.updateClockIntro();

                dismiss();
            }
        });

        // The four row listeners set the mode number given on selectedMode and refresh the icons;
        // the choice persists only through Save.
        yearsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMode = 0;
                updateModeIcons();
            }
        });
        weeksLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMode = 2;
                updateModeIcons();
            }
        });
        daysLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMode = 1;
                updateModeIcons();
            }
        });
        dayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMode = 3;
                updateModeIcons();
            }
        });

        loadAd();
    }
}
