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
import android.widget.TextView;

import com.daldero.loveboxsecret.R;
import com.daldero.loveboxsecret.activity.Home2Activity;
import com.daldero.loveboxsecret.activity.PersonalActivity;

import ads.AdManager;
import ads.BannerAdHandler;
import app.adapter.ColorGridAdapter;
import app.util.PremiumManager;
import app.util.SettingsStore;

/**
 * Colour picker whose mode sets the title and the on/off button: 1 text shadow, 2 text colour, 3
 * heart colour, 4 avatar border, 5 water colour. The adapter receives the same mode. Any other
 * value leaves the title and button as the layout defines them.
 */
public class ColorDialog extends Dialog {
    private GridView gridView;

    private ColorGridAdapter colorAdapter;

    // Widget
    ImageButton backButton;
    Button switchButton;
    TextView titleView;
    LinearLayout mainLayout;

    // data
    private Activity activity;
    int mode = 1;
    /**
     * Current on/off state for the toggle in modes 1 and 4. The button label names the action, so
     * it reads "off" while the feature is on.
     */
    boolean shadowOn = false;
    /**
     * In mode 4 this chooses which profile's border width is read: the boy profile when true, the
     * girl profile when false.
     */
    boolean personal = false;

    public ColorDialog(Activity activity, int mode) {
        super(activity);
        this.activity  = activity;
        this.mode = mode;
    }

    public ColorDialog(Activity activity, int mode, boolean personal) {
        super(activity);
        this.activity  = activity;
        this.mode = mode;
        this.personal = personal;
    }

    private void showBanner() {
        if(!PremiumManager.getInstance().isPremium()){
            AdManager.getInstance().showAdOnTransition(activity);
            new BannerAdHandler(activity, 3, mainLayout, mainLayout, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_color);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        gridView = findViewById(R.id.gridView);
        backButton = findViewById(R.id.backBtn);
        switchButton = findViewById(R.id.btnSwitchTextShadow);
        titleView = findViewById(R.id.tvTitle);
        mainLayout = findViewById(R.id.mainLayout);

        colorAdapter = new ColorGridAdapter(activity, this, mode, R.layout.dialog_color_item);
        gridView.setAdapter(colorAdapter);

        switch (mode) {
            case 1:
                titleView.setText(activity.getResources().getString(R.string.shadow_text_color));
                // The shadow counts as on when its stored width is above 0.
                shadowOn = SettingsStore.getInstance().getTextShadowWidth(activity.getApplicationContext()) > 0;
                switchButton.setVisibility(View.VISIBLE);
                switchButton.setText(shadowOn ? activity.getResources().getString(R.string.off) : activity.getResources().getString(R.string.on));
                switchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Turning on saves width 5 and turning off saves width 0, both with the
                        // stored secondary colour. This mode requires the host to be a
                        // Home2Activity, otherwise the cast throws.
                        String color = SettingsStore.getInstance().getSecondaryColor(activity.getApplicationContext());
                        ((Home2Activity)activity).saveTextShadow(color, shadowOn ? 0 : 5);
                        dismiss();
                    }
                });
                break;
            case 2:
                titleView.setText(activity.getResources().getString(R.string.set_text_color));
                switchButton.setVisibility(View.GONE);
                break;
            case 3:
                titleView.setText(activity.getResources().getString(R.string.set_heart_color));
                switchButton.setVisibility(View.GONE);
                break;
            case 4:
                titleView.setText(activity.getApplicationContext().getResources().getString(R.string.set_avatar_border));

                boolean avatarBorderOn = (personal ? SettingsStore.getInstance().getBoyProfile().getBorderWidth() : SettingsStore.getInstance().getGirlProfile().getBorderWidth()) > 0;
                shadowOn = avatarBorderOn;
                switchButton.setVisibility(View.VISIBLE);
                switchButton.setText(avatarBorderOn ? activity.getResources().getString(R.string.off) : activity.getResources().getString(R.string.on));
                switchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Turning on saves width 6 and turning off saves width 0. The colour is
                        // always the boy border colour, whatever personal is. This mode requires
                        // the host to be a PersonalActivity.
                        String color = SettingsStore.getInstance().getBoyBorderColor(activity.getApplicationContext());
                        ((PersonalActivity)activity).setFrame(color, shadowOn ? 0 : 6);
                        dismiss();
                    }
                });
                break;
            case 5:
                titleView.setText(activity.getApplicationContext().getResources().getString(R.string.set_water_color));
                switchButton.setVisibility(View.GONE);
                break;
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        showBanner();
    }
}
