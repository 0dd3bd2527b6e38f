/*
 * Lets the user pick a gender icon from a list fetched in the background and filter it with three
 * toggle buttons. Each button shows itself as on and the other two as off, then passes a filter
 * code to the adapter: 2 for the female button, 1 for male, 0 for secret. A worker thread loads
 * the icons, then posts them to the adapter on the UI thread and hides the loading overlay. The
 * adapter receives this dialog, so it can call pickIcon, which hands the choice to the host
 * PersonalActivity and closes. Non-premium users also get ads.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.daldero.loveboxsecret.R;
import com.daldero.loveboxsecret.activity.PersonalActivity;

import ads.AdManager;
import ads.BannerAdHandler;
import app.adapter.GenderIconAdapter;
import app.network.ServerApi;
import app.util.PremiumManager;

import java.util.List;

public class GenderDialog extends Dialog {
	private Activity activity;
	ImageButton backButton;
	ImageButton femaleButton, maleButton, secretButton;
	LinearLayout contentLayout;
	RelativeLayout loadingLayout;
	private GridView gridView;
	private GenderIconAdapter genderAdapter;

	public GenderDialog(Activity a) {
		super(a);
		activity = a;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_gender_icon);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		gridView = findViewById(R.id.gridView);
		contentLayout = findViewById(R.id.mainLayout);
		backButton = findViewById(R.id.backBtn);
		femaleButton = findViewById(R.id.btnFeMale);
		maleButton = findViewById(R.id.btnMale);
		secretButton = findViewById(R.id.btnGenderSecret);
		loadingLayout = findViewById(R.id.layoutLoading);
		// The adapter exists before any data arrives; its items are set later by the fetch thread.
		genderAdapter = new GenderIconAdapter(activity, this,
				R.layout.dialog_gender_icon_item);
		gridView.setAdapter(genderAdapter);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		femaleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setBackground needs API 16 (JELLY_BEAN), so older devices use
				// setBackgroundDrawable; both branches set the same drawables.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					secretButton.setBackgroundDrawable(ContextCompat.getDrawable(
							activity.getApplicationContext(),
							R.drawable.button_off_dialog));
					maleButton.setBackgroundDrawable(ContextCompat.getDrawable(
							activity.getApplicationContext(),
							R.drawable.button_off_dialog));
					femaleButton.setBackgroundDrawable(ContextCompat.getDrawable(
							activity.getApplicationContext(),
							R.drawable.button_on_dialog));
				} else {
					secretButton.setBackground(ContextCompat.getDrawable(
							activity.getApplicationContext(),
							R.drawable.button_off_dialog));
					maleButton.setBackground(ContextCompat.getDrawable(
							activity.getApplicationContext(),
							R.drawable.button_off_dialog));
					femaleButton.setBackground(ContextCompat.getDrawable(
							activity.getApplicationContext(),
							R.drawable.button_on_dialog));
				}
				// Filter code 2 goes with the female button.
				genderAdapter.setFilter(2);
			}
		});
		maleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					secretButton.setBackgroundDrawable(ContextCompat.getDrawable(
							activity.getApplicationContext(),
							R.drawable.button_off_dialog));
					femaleButton.setBackgroundDrawable(ContextCompat.getDrawable(
							activity.getApplicationContext(),
							R.drawable.button_off_dialog));
					maleButton.setBackgroundDrawable(ContextCompat.getDrawable(
							activity.getApplicationContext(),
							R.drawable.button_on_dialog));
				} else {
					secretButton.setBackground(ContextCompat.getDrawable(
							activity.getApplicationContext(),
							R.drawable.button_off_dialog));
					femaleButton.setBackground(ContextCompat.getDrawable(
							activity.getApplicationContext(),
							R.drawable.button_off_dialog));
					maleButton.setBackground(ContextCompat.getDrawable(
							activity.getApplicationContext(),
							R.drawable.button_on_dialog));
				}
				// Filter code 1 goes with the male button.
				genderAdapter.setFilter(1);
			}
		});
		secretButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					maleButton.setBackgroundDrawable(ContextCompat.getDrawable(
							activity.getApplicationContext(),
							R.drawable.button_off_dialog));
					femaleButton.setBackgroundDrawable(ContextCompat.getDrawable(
							activity.getApplicationContext(),
							R.drawable.button_off_dialog));
					secretButton.setBackgroundDrawable(ContextCompat.getDrawable(
							activity.getApplicationContext(),
							R.drawable.button_on_dialog));
				} else {
					maleButton.setBackground(ContextCompat.getDrawable(
							activity.getApplicationContext(),
							R.drawable.button_off_dialog));
					femaleButton.setBackground(ContextCompat.getDrawable(
							activity.getApplicationContext(),
							R.drawable.button_off_dialog));
					secretButton.setBackground(ContextCompat.getDrawable(
							activity.getApplicationContext(),
							R.drawable.button_on_dialog));
				}
				// Filter code 0 goes with the secret button.
				genderAdapter.setFilter(0);
			}
		});
		// getGenderIcons runs on a worker thread so the dialog can show while it loads; adapter
		// and views are changed only inside runOnUiThread, since Android views must be updated on
		// the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Declared final so the inner Runnable can capture it.
				final List genders = ServerApi.getGenderIcons();
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						genderAdapter.setItems(genders);
						// The overlay hides only once results are posted; if getGenderIcons
						// throws, the thread ends before this point and the overlay stays visible.
						loadingLayout.setVisibility(View.GONE);
					}
				});
			}
		}).start();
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

	/**
	 * The host activity must be a PersonalActivity or the cast throws; the dialog closes right
	 * after passing the id and name on.
	 */
	public void pickIcon(int id, String name) {
		((PersonalActivity) activity).setGenderIcon(id, name);
		dismiss();
	}
}
