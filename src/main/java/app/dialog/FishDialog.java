/*
 * Shows a full-screen grid of fish for buying or selling. The mode passed in goes to the grid
 * adapter and also picks the title and whether the note is shown. The adapter receives this
 * dialog, so it can call showActions, catchFish and killFish. The kill and catch buttons in the
 * action panel delegate to the adapter and then hide the panel. catchFish and killFish apply the
 * fish's effect to the host Home2Activity and show a toast. Non-premium users also get ads.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldero.loveboxsecret.R;
import com.daldero.loveboxsecret.activity.Home2Activity;

import ads.AdManager;
import ads.BannerAdHandler;
import app.adapter.FishGridAdapter;
import app.data.model.FishItem;
import app.util.AppUtils;
import app.util.PremiumManager;

public class FishDialog extends Dialog {
	private Home2Activity activity;
	ImageButton backButton;
	private TextView titleView;
	private TextView noteView;
	private LinearLayout contentLayout;
	private RelativeLayout actionLayout;
	private Button killButton;
	private Button catchButton;
	private GridView gridView;
	private FishGridAdapter fishAdapter;
	private int mode;

	public FishDialog(Home2Activity a, int mode) {
		super(a);
		activity = a;
		this.mode = mode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_fish);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		gridView = findViewById(R.id.gridView);
		backButton = findViewById(R.id.backBtn);
		titleView = findViewById(R.id.tvFishTitle);
		noteView = findViewById(R.id.tvNote);
		contentLayout = findViewById(R.id.mainLayout);
		killButton = findViewById(R.id.killBtn);
		catchButton = findViewById(R.id.catchBtn);
		actionLayout = findViewById(R.id.actionLayout);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		fishAdapter = new FishGridAdapter(activity, this,
				R.layout.gridview_item_fish, mode);
		gridView.setAdapter(fishAdapter);
		// Mode 1 buys fish, mode 2 sells them
		switch (mode) {
		case 1:
			titleView.setText(R.string.buy_fish);
			noteView.setVisibility(View.GONE);
			break;
		case 2:
			noteView.setVisibility(View.VISIBLE);
			titleView.setText(R.string.sell_fish);
			break;
		}
		killButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The panel is hidden after the adapter call, whatever the adapter did with the
				// selection.
				fishAdapter.removeSelected();
				actionLayout.setVisibility(View.GONE);
			}
		});
		catchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fishAdapter.addFish();
				actionLayout.setVisibility(View.GONE);
			}
		});
		// Tapping the panel background closes it without doing either action.
		actionLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionLayout.setVisibility(View.GONE);
			}
		});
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

	public void catchFish(FishItem f) {
		// Applies the caught fish to the host's water level before telling the user.
		activity.applyWaterLevel(f);
		AppUtils.showToast(activity,
				activity.getString(R.string.just_catch_fish));
	}

	public void killFish(FishItem fish) {
		activity.clearWaterEffect(fish);
		AppUtils.showToast(activity, activity.getString(R.string.just_kill_fish));
	}

	/**
	 * Called to open the action panel; kill, catch and a tap on the panel background are the ways
	 * it closes again.
	 */
	public void showActions() {
		actionLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
