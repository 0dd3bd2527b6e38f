/*
 * Previews a saved screenshot file and lets the user delete it or share it as a photo through the
 * Facebook share dialog. onCreate loads a downsized preview from filePath, shows a confirmation
 * toast that the file was saved, and binds the two buttons. The share path decodes the file again
 * as a bitmap and builds the post text from daysInLove and string resources. Non-premium users
 * also get a transition ad and a banner in mainLayout.
 */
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import ads.AdManager;
import ads.BannerAdHandler;
import app.util.AppUtils;
import app.util.PremiumManager;

import java.io.File;

public class ScreenshotDialog extends Dialog {

    String filePath;
    ImageView imageView;
    LinearLayout shareButton;
    Button deleteButton;
    LinearLayout mainLayout;
    /**
     * Day count used only to pick the share caption; it starts at 0 but the constructor always
     * sets it.
     */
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

        imageView = findViewById(R.id.image);
        shareButton = findViewById(R.id.btnLNShareScreenshot);
        deleteButton = ((Button) findViewById(R.id.btnDelete));
        mainLayout = findViewById(R.id.mainLayout);

        // override(400, 800) caps the decoded preview size, so a full-resolution screenshot is not
        // decoded just for display.
        Glide.with(activity.getApplicationContext()).load(new File(filePath)).apply(new RequestOptions().override(400, 800)).into(imageView);
        Toast toast = Toast.makeText(activity.getApplicationContext(), activity.getApplicationContext().getResources().getString(R.string.save_screenshot_sdcard_success), Toast.LENGTH_LONG);
        // Places the toast at the top centre, offset 200 pixels down.
        toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 200);
        toast.show();

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deleting also closes the dialog, since nothing is left to preview or share.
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

                // Reloads from the file instead of reading the ImageView, so the shared photo is
                // the file itself rather than the 400x800 preview.
                RequestBuilder<Bitmap> requestBuilder = Glide.with(activity.getApplicationContext()).asBitmap();
                requestBuilder.load(new File(filePath));
                requestBuilder.into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                        // Builds and shows the share content only when a bitmap arrived; a null
                        // resource leaves the dialog as it is.
                        if (resource != null) {
                            SharePhoto.Builder photoBuilder = new SharePhoto.Builder();
                            photoBuilder.setBitmap(resource);
                            SharePhoto photo = photoBuilder.build();

                            SharePhotoContent.Builder contentBuilder = new SharePhotoContent.Builder();
                            contentBuilder.addPhoto(photo);
                            contentBuilder.setPageId("FACEBOOK_PAGE_ID");

                            ShareHashtag.Builder builderQuote = new ShareHashtag.Builder();

                            // The caption opens with in_love_for formatted with the day count once
                            // daysInLove exceeds 5, and with calendar_start_love otherwise; for
                            // example, 6 gives the in_love_for text with 6, while 5 falls back.
                            // The store link, fan page and tags follow on separate lines.
                            String shareQuote = String.valueOf(((daysInLove > 5) ? activity.getApplicationContext().getResources().getString(R.string.in_love_for, daysInLove) : activity.getApplicationContext().getResources().getString(R.string.calendar_start_love))
                                    + " <3 <3 <3"
                                    + "\n\nAndroid Link: " + activity.getApplicationContext().getResources().getString(R.string.playstore_url)
                                    + "\nFanpage: " + activity.getApplicationContext().getResources().getString(R.string.fanpage)
                                    + "\n#LOVEboxSecret #Demngayyeu #LOVEbox");
                            // The whole caption, not just the tags, is set as the share hashtag.
                            builderQuote.setHashtag(shareQuote);

                            ShareHashtag hashtag = builderQuote.build();
                            contentBuilder.setShareHashtag(hashtag);

                            SharePhotoContent content = contentBuilder.build();
                            ShareDialog shareDialog = new ShareDialog(activity);
                            // AUTOMATIC lets the share library choose how the dialog is presented.
                            shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
                        }
                    }
                });
            }
        });
        // Called last, once mainLayout is bound, so the banner has a container.
        showAd();
    }
}
