/*
 * Lets the user pick a flying icon from a grid and toggle an overlay option stored under the
 * "flyoverlay" setting. Each toggle reads the stored int, updates the checkbox image, stores the
 * flipped value and then restarts the host's effect animation through onOverlayChanged. The
 * checkbox's starting image is read from the same setting when the dialog is created. The grid
 * adapter receives this dialog along with the Home2Activity. Non-premium users also get ads.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daldero.loveboxsecret.R;
import com.daldero.loveboxsecret.activity.Home2Activity;

import ads.AdManager;
import ads.BannerAdHandler;
import app.adapter.FlyingIconAdapter;
import app.util.PremiumManager;
import app.util.SettingsStore;

public class FlyImageDialog extends Dialog {
	private Home2Activity activity;
	ImageButton backButton;
	private LinearLayout contentLayout;
	private GridView gridView;
	private FlyingIconAdapter flyAdapter;
	private LinearLayout overlayColorButton;
	private ImageView overlayColorImage;

	public FlyImageDialog(Home2Activity a) {
		super(a);
		activity = a;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_fly_image);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		overlayColorImage = findViewById(R.id.imgOverlayColor);
		overlayColorButton = findViewById(R.id.btnOverlayColor);
		gridView = findViewById(R.id.gridView);
		backButton = findViewById(R.id.backBtn);
		contentLayout = findViewById(R.id.mainLayout);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		overlayColorButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A stored 1 means unchecked, so toggling from 1 checks the box and stores 0
				boolean checked = SettingsStore.getPrefInt(
						activity.getApplicationContext(),
						"flyoverlay") == 1;
				// Example: stored 1 gives checked true, so the checked image is shown and 0 is
				// stored; the next tap reads 0, shows unchecked and stores 1.
				overlayColorImage
						.setImageResource(checked ? R.mipmap.checked
								: R.mipmap.unchecked);
				SettingsStore.putInt(activity.getApplicationContext(),
						"flyoverlay", checked ? 0
								: 1);
				onOverlayChanged();
			}
		});
		// Any stored value other than 1 is shown as checked.
		overlayColorImage
				.setImageResource(SettingsStore.getPrefInt(
						activity.getApplicationContext(),
						"flyoverlay") == 1 ? R.mipmap.unchecked
						: R.mipmap.checked);
		flyAdapter = new FlyingIconAdapter(activity, this,
				R.layout.gridview_item_flying);
		gridView.setAdapter(flyAdapter);
		loadAd();
	}

	/**
	 * Restarts the host's effect animation after every toggle, so the new overlay setting is
	 * applied.
	 */
	public void onOverlayChanged() {
		activity.restartFxAnimation();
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
