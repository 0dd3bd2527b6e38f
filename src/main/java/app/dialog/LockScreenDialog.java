/*
 * Turns a lock-screen feature on or off for the current day's settings record. onCreate loads the
 * record for the current day count, or creates and inserts a new one. The Apply and Off buttons
 * set enabled, reset height and stamp the update time in seconds. Each saves the record through
 * RealmStore, then starts or stops the background services through ServiceController and closes.
 * The note is shown only to non-premium users, who also get ads.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldero.loveboxsecret.R;
import com.daldero.loveboxsecret.activity.Home2Activity;
import com.daldero.loveboxsecret.service.ServiceController;

import ads.AdManager;
import ads.BannerAdHandler;
import app.data.model.Position;
import app.util.PremiumManager;
import app.util.RealmStore;
import app.util.SettingsStore;

public class LockScreenDialog extends Dialog {
	ImageButton backButton;
	TextView noteView;
	LinearLayout contentLayout;
	Button applyButton, offButton;
	private Home2Activity activity;
	Position lockSettings = null;
	RelativeLayout loadingLayout;

	public LockScreenDialog(Home2Activity a) {
		super(a);
		activity = a;
		// Runs the permission check as soon as the dialog is constructed, before it is shown; the
		// result is not used here, and Apply checks again.
		activity.checkOverlayPermission();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_lockscreen);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		backButton = findViewById(R.id.backBtn);
		noteView = findViewById(R.id.noteTV);
		contentLayout = findViewById(R.id.mainLayout);
		applyButton = findViewById(R.id.btnApply);
		offButton = findViewById(R.id.btnOff);
		loadingLayout = findViewById(R.id.layoutLoading);
		noteView.setVisibility(PremiumManager.getInstance().isPremium() ? View.GONE
				: View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		applyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Needs the overlay permission
				if (!activity.checkOverlayPermission()) {
					return;
				}
				// Milliseconds divided by 1000 and cast to int give whole seconds, for example
				// 1,234,567 ms becomes 1,234.
				int currentTimeStamp = (int) (System.currentTimeMillis() / 1000L);
				// 1 means on and 0 means off. Height is always reset to 0.
				lockSettings.setHeight(0);
				lockSettings.setEnabled(1);
				lockSettings.setUpdatedAt(currentTimeStamp);
				// The record is saved before startServices runs, so it already reads as enabled at
				// that point.
				RealmStore.getInstance().updateSettingsForUser(
						activity.getApplicationContext(), lockSettings);
				ServiceController.getInstance().startServices(
						activity.getApplicationContext());
				onBackPressed();
			}
		});
		offButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Turning off skips the permission check and goes straight to saving and stopping
				// services.
				int currentTimeStamp = (int) (System.currentTimeMillis() / 1000L);
				lockSettings.setHeight(0);
				lockSettings.setEnabled(0);
				lockSettings.setUpdatedAt(currentTimeStamp);
				RealmStore.getInstance().updateSettingsForUser(
						activity.getApplicationContext(), lockSettings);
				ServiceController.getInstance().stopAll(
						activity.getApplicationContext());
				onBackPressed();
			}
		});
		// Settings are keyed by the current day count. A new record starts off, with enabled and
		// height both 0.
		int currentDayCount = SettingsStore.getInstance().getDayCount(
				activity.getApplicationContext());
		// Clicks can only arrive after onCreate returns, so the buttons' handlers find
		// lockSettings already set.
		lockSettings = RealmStore.getInstance().getUserSettings(
				activity.getApplicationContext(), currentDayCount);
		// When no record exists for this day, one is created and inserted right away so the
		// buttons always have one to update.
		if (lockSettings == null) {
			int currentTimeStamp = (int) (System.currentTimeMillis() / 1000L);
			lockSettings = new Position(currentTimeStamp, currentDayCount, 0, 0,
					currentTimeStamp);
			RealmStore.getInstance().insertSettings(
					activity.getApplicationContext(), lockSettings);
		}
		loadAd();
	}

	/**
	 * For non-premium users only: shows a transition ad and places a banner in the main layout.
	 */
	private void loadAd() {
		if (!PremiumManager.getInstance().isPremium()) {
			AdManager.getInstance().showAdOnTransition(activity);
			new BannerAdHandler(activity, 3,
					contentLayout, contentLayout, true);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
