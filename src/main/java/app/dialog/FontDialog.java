/*
 * Lists font files from the app's assets and draws each name in its own typeface in a
 * RecyclerView. The holiday fonts come first, and only when SettingsStore reports that theme as
 * valid; the common fonts always follow. Tapping a row stores the chosen file name through
 * SettingsStore, asks the host Home2Activity to apply the typeface, and then closes the dialog.
 * The adapter is an inner class, so it uses the dialog's activity and dismiss directly.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldero.loveboxsecret.R;
import com.daldero.loveboxsecret.activity.Home2Activity;

import ads.AdManager;
import ads.BannerAdHandler;
import app.ui.holder.TextViewHolder;
import app.util.PremiumManager;
import app.util.SettingsStore;

import java.util.ArrayList;
import java.util.List;

public class FontDialog extends Dialog {
	private Activity activity;
	ImageButton backButton;
	LinearLayout contentLayout;
	private RecyclerView fontList;
	private RecyclerView.LayoutManager layoutManager;
	private FontAdapter fontAdapter;

	public FontDialog(Activity a) {
		super(a);
		activity = a;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_font);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		layoutManager = new LinearLayoutManager(
				activity.getApplicationContext());
		fontList = findViewById(R.id.recyclerview);
		// Tells the RecyclerView that its own size does not change when the adapter's contents
		// change.
		fontList.setHasFixedSize(true);
		fontList.setLayoutManager(layoutManager);
		contentLayout = findViewById(R.id.mainLayout);
		backButton = findViewById(R.id.backBtn);
		List<String> fonts = new ArrayList<String>();
		// Adding these first places the holiday fonts at the top of the list.
		if (SettingsStore.getInstance().isNoelThemeValid(activity)) {
			fonts.add("PlymouthRock SnowDusted.ttf");
			fonts.add("snowtt.ttf");
			fonts.add("Bodie MF Holly.ttf");
			fonts.add("christmabet.ttf");
			fonts.add("Flakes.ttf");
			fonts.add("christmaseve.ttf");
			fonts.add("CHRIS BOX.ttf");
			fonts.add("ice_sticks.ttf");
			fonts.add("JandaSparkleandShine.ttf");
			fonts.add("KR Cane Letters.ttf");
			fonts.add("Kingthings Willowless.ttf");
			fonts.add("Kingthings Whizzbang.ttf");
			fonts.add("101Gift.ttf");
			fonts.add("PWChristmasfont.ttf");
		}
		if (SettingsStore.getInstance().isHalloweenThemeValid(activity)) {
		}
		fonts.add("Love and laughter.ttf");
		fonts.add("Tribal.ttf");
		fonts.add("Watermelon Script Demo.ttf");
		fonts.add("akronism.ttf");
		fonts.add("DVF Siam.ttf");
		fonts.add("FiolexGirlVH.ttf");
		fonts.add("FS Maksim.ttf");
		fonts.add("HLT bauserif.ttf");
		fonts.add("HLT Fitigraf_s.ttf");
		fonts.add("HLT FoglihtenNo04.ttf");
		fonts.add("HLT Geotica 2012.ttf");
		fonts.add("HLT GiddyupStd.ttf");
		fonts.add("HLT jojo.ttf");
		fonts.add("HLT Oliver tue les fourmis.ttf");
		fonts.add("UVF A Charming Expanded.ttf");
		fonts.add("UVF-Connie-Regular.ttf");
		fonts.add("Roboto-Regular.ttf");
		fonts.add("UVF Angelic War.ttf");
		fonts.add("UVF Ransom Note.ttf");
		fonts.add("UVF Rapture Heavenly.ttf");
		fonts.add("VNF LEVIBRUSH.ttf");
		// The list is built before the adapter is attached, so the first layout already shows
		// every font.
		fontAdapter = new FontAdapter();
		fontAdapter.setFonts(fonts);
		fontList.setAdapter(fontAdapter);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		loadAd();
	}

	private void loadAd() {
		if (!PremiumManager.getInstance().isPremium()) {
			AdManager.getInstance().showAdOnTransition(activity);
			new BannerAdHandler(activity, 3,
					contentLayout, contentLayout, true);
		}
	}

	/**
	 * Non-static, so rows can reach the enclosing dialog's activity and call dismiss; there is
	 * only one row type.
	 */
	class FontAdapter extends RecyclerView.Adapter {
		private List<String> fonts = new ArrayList<String>();

		public FontAdapter() {
		}

		@Override
		public int getItemCount() {
			return this.fonts.size();
		}

		@Override
		public int getItemViewType(int pos) {
			// Every row uses the same layout, so one view type is enough.
			return 0;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			TextViewHolder fontHolder = (TextViewHolder) holder;
			Typeface face;
			// Fonts load from the assets "fonts/" folder. A new Typeface is created on every bind.
			// If loading throws, the default font path from SettingsStore is used instead, so the
			// row still renders.
			try {
				face = Typeface.createFromAsset(activity
						.getApplicationContext().getAssets(), "fonts/"
						+ fonts.get(position));
			} catch (Exception e) {
				face = Typeface.createFromAsset(activity
						.getApplicationContext().getAssets(), SettingsStore
						.getInstance().getDefaultFontPath());
			}
			// The label is the file name up to its first dot, for example "Tribal.ttf" becomes
			// "Tribal".
			String fontName = fonts.get(position);
			fontName = fontName.substring(0, fontName.indexOf("."));
			fontHolder.labelView.setText(fontName);
			fontHolder.labelView.setTypeface(face);
			// A final copy is needed for the click listener to capture it.
			final String finalFontName = fontName;
			fontHolder.rootView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// ".ttf" is appended again, so "Tribal" is stored as "Tribal.ttf", matching
					// the list entry when the only dot is before the extension. The host activity
					// must be a Home2Activity or the cast throws.
					SettingsStore.getInstance().setCurrentImage(
							activity.getApplicationContext(), finalFontName
									+ ".ttf");
					((Home2Activity) activity).applyTypeface();
					dismiss();
				}
			});
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// attachToRoot is false because the RecyclerView attaches the row itself.
			View itemView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.dialog_font_item, parent, false);
			TextViewHolder vh = new TextViewHolder(itemView);
			vh.labelView = itemView.findViewById(R.id.tvFont);
			return vh;
		}

		/**
		 * Keeps the passed list by reference rather than copying it, then redraws all rows.
		 */
		public void setFonts(List<String> fontList) {
			fonts.clear();
			fonts = fontList;
			notifyDataSetChanged();
		}
	}
}
