package com.daldero.loveboxsecret;

import static com.daldero.loveboxsecret.TestScreens.settle;
import static com.daldero.loveboxsecret.TestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.daldero.loveboxsecret.activity.GalleryActivity;
import com.daldero.loveboxsecret.activity.Home2Activity;
import com.daldero.loveboxsecret.activity.ImageCroppedActivity;
import com.daldero.loveboxsecret.activity.PersonalActivity;
import com.daldero.loveboxsecret.view.AvatarCropperView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.data.model.PersonProfile;
import app.util.RealmStore;
import app.util.SettingsStore;

/**
 * Edits both partner profiles through the real screens and reads every field back after a reload
 * from storage.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * GridView creates its cells only after measure and layout, so it is laid out at 1080x1920
     * before getChildAt. A clickable of 0 clicks the cell itself; any other value clicks the view
     * with that id inside it.
     */
    private static void clickCell(Dialog dialog, int position, int clickable) {
        GridView grid = dialog.findViewById(R.id.gridView);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        View cell = grid.getChildAt(position);
        (clickable == 0 ? cell : cell.findViewById(clickable)).performClick();
    }

    /**
     * Writes a 300x200 blue PNG. Every call overwrites the same "photo.png" in the files dir. The
     * landscape shape is what lets the crop test check that the window is centred.
     */
    private String photo() throws Exception {
        File file = new File(context.getFilesDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Opens a partner's profile from the home screen, edits every field and comes back. */
    private void editProfile(Home2Activity home, int nameView, String name) throws Exception {
        home.findViewById(nameView).performClick();
        Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class, open).setup().get();

        // picture: gallery, then crop
        personal.findViewById(R.id.imgAvatar).performClick();
        Intent gallery = shadowOf(personal).getNextStartedActivityForResult().intent;
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The gallery returns the file path under "image", and PersonalActivity then starts the
        // crop screen itself.
        shadowOf(personal).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("image", photo()));
        Intent crop = shadowOf(personal).getNextStartedActivityForResult().intent;
        ImageCroppedActivity cropper = Robolectric.buildActivity(ImageCroppedActivity.class, crop).setup().get();
        View cropView = cropper.findViewById(R.id.cropperView);
        // The cropper is given a size before Done. The saved image is later expected to be 200 px
        // wide, which is the picture's shorter side.
        cropView.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        cropView.layout(0, 0, 600, 600);
        cropper.findViewById(R.id.btnDone).performClick();
        shadowOf(personal).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());

        // border colour and width, then the shape
        personal.findViewById(R.id.btnSetBorder).performClick();
        // These picks are checked after the reload: "#FFCCCC", width 6 and shapeNames[2].
        clickCell(ShadowDialog.getLatestDialog(), 0, R.id.view);
        personal.findViewById(R.id.btnChangeFrame).performClick();
        clickCell(ShadowDialog.getLatestDialog(), 2, R.id.image);
        // gender icon from the server
        personal.findViewById(R.id.btnLNGender).performClick();
        Dialog genders = ShadowDialog.getLatestDialog();
        // The gender icons load from the server, so the grid stays empty until they arrive.
        waitFor(() -> ((GridView) genders.findViewById(R.id.gridView)).getCount() > 0);
        clickCell(genders, 0, 0);
        PersonProfile edited = nameView == R.id.tvBoyName ? SettingsStore.getInstance().getBoyProfile() : SettingsStore.getInstance().getGirlProfile();
        // The icon path is filled in only after the icon is fetched, so the wait is on the profile
        // and not on the click.
        waitFor(() -> !edited.getGenderIconPath().isEmpty());

        ((EditText) personal.findViewById(R.id.edName)).setText(name);
        // The back press saves the profile and finishes with a result. The result is handed to
        // home by hand so the name label updates.
        personal.onBackPressed();
        shadowOf(home).receiveResult(open, shadowOf(personal).getResultCode(), shadowOf(personal).getResultIntent());
    }

    @Test
    public void bothProfilesAreEditedFromHomeAndStored() throws Exception {
        Home2Activity home = Robolectric.buildActivity(Home2Activity.class).setup().get();
        editProfile(home, R.id.tvBoyName, "Minh");
        editProfile(home, R.id.tvGirlName, "Lan");
        assertEquals("Minh", ((TextView) home.findViewById(R.id.tvBoyName)).getText().toString());
        assertEquals("Lan", ((TextView) home.findViewById(R.id.tvGirlName)).getText().toString());

        // a fresh start reads the same from the store
        SettingsStore.settings = null;
        RealmStore.getInstance().ensureProfile(context);
        SettingsStore.getInstance().loadBoyProfile(context);
        SettingsStore.getInstance().loadGirlProfile(context);
        for (PersonProfile profile : new PersonProfile[]{SettingsStore.getInstance().getBoyProfile(), SettingsStore.getInstance().getGirlProfile()}) {
            assertEquals("#FFCCCC", profile.getBorderColor());
            assertEquals(6, profile.getBorderWidth());
            assertEquals(SettingsStore.shapeNames[2], profile.getShape());
            assertTrue(new File(profile.getImagePath()).isFile());
            assertEquals(200, profile.getImage().getWidth());
            assertTrue(new File(profile.getGenderIconPath()).isFile());
        }
        assertEquals("Minh", SettingsStore.getInstance().getBoyProfile().getName());
        assertEquals("Lan", SettingsStore.getInstance().getGirlProfile().getName());
    }

    @Test
    public void aLandscapeCropTakesItsWindowFromTheMiddleOfThePicture() throws Exception {
        // The cropper reads the picture path from the "FILENAME" extra.
        Intent crop = new Intent(context, ImageCroppedActivity.class).putExtra("FILENAME", photo());
        ImageCroppedActivity cropper = Robolectric.buildActivity(ImageCroppedActivity.class, crop).setup().get();
        AvatarCropperView cropView = cropper.findViewById(R.id.cropperView);
        // The 900x600 view matches the picture's 3:2 shape, so the scale is 3. The window's left
        // edge at (900 - 600) / 2 = 150 view px maps to 150 / 3 = 50 picture px.
        cropView.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        cropView.layout(0, 0, 900, 600);
        // the 300x200 picture fills 900x600; the 600 px window in the middle is its 200 px square
        // from x 50, as the drawing Robolectric records shows
        String drawn = shadowOf(cropView.getCroppedImage()).getDescription();
        assertTrue(drawn, drawn.endsWith("taken from Rect(50, 0 - 250, 200)"));
    }

    @Test
    public void eachSavedFieldReadsBackAsItselfForBoth() {
        Robolectric.buildActivity(Home2Activity.class).setup();
        // Birthdays are given in seconds, one per partner, and each must read back unchanged.
        int[] dob = {631152000, 662688000};
        // A "who" of 1 edits the boy and 2 edits the girl, as the checks below show.
        for (int who = 1; who <= 2; who++) {
            PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class,
                    new Intent(context, PersonalActivity.class).putExtra("who", who)).setup().get();
            // Each partner gets a different colour, width and shape, so a field saved onto the
            // wrong profile fails.
            personal.setFrame(who == 1 ? "#112233" : "#445566", who == 1 ? 4 : 8);
            personal.setBorder(SettingsStore.shapeNames[who + 4], who + 4);
            personal.setGenderIcon(who, "http://backend.example/files/none.png");
            if (who == 1) SettingsStore.getInstance().setBoyBirthday(context, dob[0]);
            else SettingsStore.getInstance().setGirlBirthday(context, dob[1]);
            ((EditText) personal.findViewById(R.id.edName)).setText(who == 1 ? "An" : "Binh");
            // The back press alone saves; no result needs delivering because home is not checked
            // here.
            personal.onBackPressed();
        }
        SettingsStore.settings = null;
        RealmStore.getInstance().ensureProfile(context);
        SettingsStore.getInstance().loadBoyProfile(context);
        SettingsStore.getInstance().loadGirlProfile(context);
        PersonProfile boy = SettingsStore.getInstance().getBoyProfile();
        PersonProfile girl = SettingsStore.getInstance().getGirlProfile();
        assertEquals("An", boy.getName());
        assertEquals("Binh", girl.getName());
        assertEquals("#112233", boy.getBorderColor());
        assertEquals("#445566", girl.getBorderColor());
        assertEquals(4, boy.getBorderWidth());
        assertEquals(8, girl.getBorderWidth());
        assertEquals(SettingsStore.shapeNames[5], boy.getShape());
        assertEquals(SettingsStore.shapeNames[6], girl.getShape());
        assertEquals("Male", boy.getGenderName(context));
        assertEquals("Female", girl.getGenderName(context));
        assertEquals(dob[0], boy.getDob());
        assertEquals(dob[1], girl.getDob());
        // Only that a sign is found is checked, not which sign.
        assertNotNull(boy.getHoroscope(context));
    }
}
