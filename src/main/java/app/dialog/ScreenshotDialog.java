package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.daldero.loveboxsecret.R;
import com.facebook.share.b.s;
import com.facebook.share.b.t;

import ads.AdManager;
import ads.BannerAdHandler;
import app.util.AppUtils;
import app.util.PremiumManager;

import java.io.File;

/**
 * Previews a saved screenshot with delete and share actions; non-premium users also see ads.
 */
public class ScreenshotDialog extends Dialog {

    String filePath;
    ImageView imageView;
    LinearLayout shareButton;
    Button deleteButton;
    LinearLayout mainLayout;
    private int daysInLove = 0;
    Activity activity;

    public ScreenshotDialog(Activity a, String filePath, int daysInLove) {
        super(a);
        this.activity = a;
        this.filePath = filePath;
        this.daysInLove = daysInLove;
    }


    private void showAd() {
        if (!PremiumManager.getInstance().isPremium()) {
            AdManager.getInstance().showAdOnTransition(activity);
            new BannerAdHandler(activity, 3, mainLayout, mainLayout, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_screenshot);

        getWindow().setLayout(-1, -1);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        imageView = (ImageView) findViewById(R.id.image);
        shareButton = (LinearLayout) findViewById(R.id.btnLNShareScreenshot);
        deleteButton = ((Button) findViewById(R.id.btnDelete));
        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);

        // The preview is capped at 400 by 800 so a full-size screenshot is not decoded just for
        // display.
        com.bumptech.glide.b_2.u(activity.getApplicationContext()).q(new File(filePath)).a(new com.bumptech.glide.q.h_2().U(400, 800)).x0(imageView);
        // The success toast shows as soon as the dialog opens, so callers should open it only
        // after the file has been written.
        Toast toast = Toast.makeText(activity.getApplicationContext(), activity.getApplicationContext().getResources().getString(R.string.save_screenshot_sdcard_success), Toast.LENGTH_LONG);
        // The toast sits 200 pixels below the top, so it does not cover the preview.
        toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 200);
        toast.show();

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After the delete the dialog closes, so the stale preview of a removed file is
                // never shown again.
                AppUtils.deleteFile(filePath);
                Toast toast = Toast.makeText(activity.getApplicationContext(), activity.getApplicationContext().getResources().getString(R.string.delete_screenshot_sdcard_success), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 200);
                toast.show();
                dismiss();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                com.bumptech.glide.i_2<Bitmap> requestBuilder = com.bumptech.glide.b_2.u(activity.getApplicationContext()).e();
                // The share flow reloads the file as a bitmap rather than reusing the preview,
                // because the preview is resized to 400 by 800.
                requestBuilder.B0(new File(filePath));
                requestBuilder.u0(new com.bumptech.glide.q.l.g_2<Bitmap>() {
                    @Override
                    public void b(final Bitmap resource, com.bumptech.glide.q.m.b_2<? super Bitmap> transition) {
                        // A null bitmap skips sharing without any message, and the dialog stays
                        // open.
                        if (resource != null) {
                            s.b_2 photoBuilder = new s.b_2();
                            photoBuilder.o(resource);
                            s shareFbPhoto = photoBuilder.i();

                            t.b_2 builder_2 = new t.b_2();
                            builder_2.o(shareFbPhoto);
                            builder_2.i("FACEBOOK_PAGE_ID");

                            com.facebook.share.b.e_2.b_2 builderQuote = new com.facebook.share.b.e_2.b_2();

                            // More than 5 days gives the day-count text; 5 days or fewer uses the
                            // generic start-of-love text. For example, 6 shows the counter and 5
                            // does not.
                            String shareQuote = String.valueOf(((daysInLove > 5) ? activity.getApplicationContext().getResources().getString(R.string.in_love_for, daysInLove) : activity.getApplicationContext().getResources().getString(R.string.calendar_start_love))
                                    + " <3 <3 <3"
                                    + "\n\nAndroid Link: " + activity.getApplicationContext().getResources().getString(R.string.playstore_url)
                                    + "\nFanpage: " + activity.getApplicationContext().getResources().getString(R.string.fanpage)
                                    + "\n#LOVEboxSecret #Demngayyeu #LOVEbox");
                            builderQuote.e(shareQuote);

                            com.facebook.share.b.e_2 googleSheetShareQuote = builderQuote.b();
                            builder_2.m(googleSheetShareQuote);

                            t message = builder_2.q();
                            // AUTOMATIC mode lets the share dialog pick the native app or the web
                            // fallback.
                            com.facebook.share.c.a shareDialog = new com.facebook.share.c.a(activity);
                            shareDialog.u(message, com.facebook.share.c.a.d_2.AUTOMATIC);
                        }
                    }
                });
            }
        });
        showAd();
    }
}
