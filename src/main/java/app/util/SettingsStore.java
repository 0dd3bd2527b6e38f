/*
 * Holds the app's user settings in one process-wide instance, with getters that fill in defaults
 * and setters that persist changes. Most profile values live in the static ProfileSnapshot
 * settings: each setter changes one field on it and passes the whole snapshot to
 * RealmStore.saveProfile. Smaller flags, such as theme periods, the pass code and guide counters,
 * go straight to a SharedPreferences file through the static getPref and put helpers.
 * loadBoyProfile and loadGirlProfile turn the stored values into PersonProfile objects with
 * decoded bitmaps. The background and notification image methods write PNG files and record their
 * paths, and settings has to be assigned before any method that reads it is called.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;

import com.daldero.loveboxsecret.R;

import app.data.model.BackgroundItem;
import app.data.model.BackgroundMusic;
import app.data.model.Contact;
import app.data.model.GuideItem;
import app.data.model.LinkItem;
import app.data.model.PeriodSummary;
import app.data.model.PersonProfile;
import app.data.model.PlaceholderSource;
import app.data.model.ProfileSnapshot;
import app.network.ServerApi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Lazy singleton that holds per-instance state (profiles, cached background, widget list, refresh
 * flag) next to static fields shared by the whole process.
 */
public class SettingsStore {

	/**
	 * These static lists, strings and flags are plain in-memory fields; nothing in this class
	 * assigns or persists them, so they stay null or empty until set from elsewhere.
	 */
	public static ArrayList<LinkItem> games=null;
	public static List<GuideItem> quoteCategories = null;
	public static List<PeriodSummary> quotes = null;
	public static List<String> horoscopeSites = null;
	public static List<BackgroundItem> quoteBackgrounds = null;
	/**
	 * Shared snapshot read by most getters and changed by every profile setter; while it is null
	 * those methods throw NullPointerException.
	 */
	public static ProfileSnapshot settings = null;
	public static boolean purchaseOfferShown = false;
	public static String newsScript = "";
	public static String purchaseOfferImage = "";
	public static String purchaseOfferLink = "";
	/**
	 * Maps a stored shape index to a string resource id. It has 47 entries, and shape_head_2
	 * appears at two positions, so two indices resolve to the same name.
	 */
	public static int shapeNames[] = {
			R.string.shape_circle,
			R.string.shape_heart,
			R.string.shape_star,
			R.string.shape_polygon,
			R.string.shape_round,
			R.string.shape_tree,
			R.string.shape_cup,
			R.string.shape_water_drop,
			R.string.shape_house,
			R.string.shape_cloud,
			R.string.shape_flower,
			R.string.shape_cloth,
			R.string.shape_shield,
			R.string.shape_deer,
			R.string.shape_rabbit,
			R.string.shape_elephant,
			R.string.shape_bat_man,
			R.string.shape_tree_2,
			R.string.shape_fan,
			R.string.shape_strategy,
			R.string.shape_house_2,
			R.string.shape_apple,
			R.string.shape_boy_hair,
			R.string.shape_twitter,
			R.string.shape_star_2,
			R.string.shape_diamond,
			R.string.shape_head_2,
			R.string.shape_tea_cup,
			R.string.shape_shield_2,
			R.string.shape_bell,
			R.string.shape_peach,
			R.string.shape_star_3,
			R.string.shape_t_shirt,
			R.string.shape_head,
			R.string.shape_butterfly,
			R.string.shape_diamond_2,
			R.string.shape_ribbon,
			R.string.shape_pengui,
			R.string.shape_head_2,
			R.string.shape_lemon,
			R.string.shape_head_3,
			R.string.shape_gift,
			R.string.shape_truck,
			R.string.shape_noel_man,
			R.string.shape_star_flower,
			R.string.shape_heart_ballon,
			R.string.shape_noel_tree
	};
	/**
	 * Callback for loadAsync, called after the server sync returns.
	 */
	public interface OnFinishListener {
		public void onFinish();
	}
	public PersonProfile getBoyProfile() {
		return boyProfile;
	}

	public PersonProfile getGirlProfile() {
		return girlProfile;
	}

	public void setGirlProfile(PersonProfile profile) {
		this.girlProfile = profile;
	}

	private PersonProfile boyProfile = null;
	private PersonProfile girlProfile = null;
	/**
	 * An empty stored intro counts as unset, so the resource default is returned; a null stored
	 * value would throw on isEmpty.
	 */
	public String getClockIntro(Context context)
	{
		String s = settings.getClockIntro();
		if (s.isEmpty()) s = context.getString(R.string.clock_intro);
		return s;
	}
	public String getQuote(Context context)
	{
		String s = settings.getQuote();
		if (s.isEmpty()) s = context.getResources().getString(R.string.quote_love_sen);
		return s;
	}
	public void setBoyProfile(PersonProfile profile) {
		this.boyProfile = profile;
	}
	/**
	 * Builds boyProfile from the snapshot and fills any gaps. An empty name takes the boy_name
	 * resource, and image paths that are empty or fail to decode fall back to bundled mipmaps. The
	 * gender icon is decoded at 100 by 100 through loadScaledBitmap, and the shape passed on is
	 * the resource id from getBoyShape, not the stored index.
	 */
	public void loadBoyProfile(Context context)
	{
		String boy_pic = settings.getBoyImagePath();
		String boy_name = settings.getBoyName();
		String boy_gender_icon = settings.getBoyGenderIconPath();
		int boy_birthday = settings.getBoyBirthday();
		int boy_gender = settings.getBoyGenderIcon();
		int boy_shape = getInstance().getBoyShape(context);
		int boy_border_width = getInstance().getBoyBorderWidth(context);
		String border_color = getInstance().getBoyBorderColor(context);

		// A birthday of 0 means unset. It becomes the current time minus sixteen years, in epoch
		// seconds truncated to int.
		if (boy_birthday==0)
		{
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.YEAR, -16);
			boy_birthday = (int)(cal.getTimeInMillis()/1000);
		}
		if (boy_name.isEmpty()) boy_name = context.getResources().getString(R.string.boy_name);

		// A non-empty path that fails to load gives null, which the next line replaces, so a
		// missing or unreadable file gets the same fallback as an empty path.
		Bitmap bm = boy_pic.isEmpty()?AppUtils.getBitmapFromResource(context, R.mipmap.girl):AppUtils.loadBitmap(context, boy_pic);
		if (bm == null) bm = AppUtils.getBitmapFromResource(context, R.mipmap.girl);
		Bitmap bi = boy_gender_icon.isEmpty()? AppUtils.getBitmapFromResource(context, R.mipmap.female): AppUtils.loadScaledBitmap(context, boy_gender_icon, 100, 100);
		if (bi==null) bi = AppUtils.getBitmapFromResource(context, R.mipmap.female);

		boyProfile = new PersonProfile(boy_name, border_color, boy_shape, boy_border_width, boy_gender, boy_birthday, boy_gender_icon, boy_pic, bm, bi);
	}

	/**
	 * Same steps as loadBoyProfile, for girlProfile: it reads the girl fields and uses the
	 * girl_name resource and its own fallback mipmaps.
	 */
	public void loadGirlProfile(Context context)
	{
		String girl_pic = settings.getGirlImagePath();
		String girl_name = settings.getGirlName();
		String girl_gender_icon = settings.getGirlGenderIconPath();
		int girl_birthday = settings.getGirlBirthday();
		int girl_gender = settings.getGirlGenderIcon();
		int girl_shape = getInstance().getGirlShape(context);
		int girl_border_width = getInstance().getGirlBorderWidth(context);
		String border_color = getInstance().getGirlBorderColor(context);

		if (girl_birthday==0)
		{
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.YEAR, -16);
			girl_birthday = (int)(cal.getTimeInMillis()/1000);
		}

		if (girl_name.isEmpty()) girl_name = context.getResources().getString(R.string.girl_name);

		Bitmap bm = girl_pic.isEmpty()?AppUtils.getBitmapFromResource(context, R.mipmap.boy):AppUtils.loadBitmap(context, girl_pic);
		if (bm == null) bm = AppUtils.getBitmapFromResource(context, R.mipmap.boy);
		Bitmap bi = girl_gender_icon.isEmpty()? AppUtils.getBitmapFromResource(context, R.mipmap.male): AppUtils.loadScaledBitmap(context, girl_gender_icon, 100, 100);
		if (bi==null) bi = AppUtils.getBitmapFromResource(context, R.mipmap.male);

		girlProfile = new PersonProfile(girl_name, border_color, girl_shape, girl_border_width, girl_gender, girl_birthday, girl_gender_icon, girl_pic, bm, bi);
	}
	protected static SettingsStore instance = null;
	protected SettingsStore() {}
	/**
	 * Created on the first call and reused after that; the constructor is protected, so outside
	 * this class instances come from here or from subclasses.
	 */
	public static SettingsStore getInstance() {
		if (instance == null) {
			instance = new SettingsStore();
		}
		return instance;
	}

	/**
	 * Runs ServerApi.syncData on a new thread, then calls listener.onFinish on that same
	 * background thread. A listener that touches views must post back to the main thread itself.
	 */
	public static void loadAsync(final Context context, final OnFinishListener listener)
	{
		new Thread(new Runnable() {
			@Override
			public void run() {
				ServerApi.syncData(context);
				listener.onFinish();
			}
		}).start();
	}

	/**
	 * All preference helpers use the private SharedPreferences file Lovebox_secret_ref. An absent
	 * key reads as an empty string here and as 0 in getPrefInt.
	 */
	public static String getPrefString(Context context, String name)
	{
		SharedPreferences pref = context.getSharedPreferences("Lovebox_secret_ref", 0);
		return pref.getString(name,"");
	}
	/**
	 * apply() updates the in-memory preferences at once and writes to disk in the background, so
	 * an immediate read sees the new value.
	 */
	public static void putString(Context context, String name, String value)
	{
		SharedPreferences.Editor edit = context.getSharedPreferences("Lovebox_secret_ref", 0).edit();
		edit.putString(name,value);
		edit.apply();
	}

	public static int getPrefInt(Context context, String name)
	{
		SharedPreferences pref = context.getSharedPreferences("Lovebox_secret_ref", 0);
		return pref.getInt(name,0);
	}
	public static void putInt(Context context, String name, int value)
	{
		SharedPreferences.Editor edit = context.getSharedPreferences("Lovebox_secret_ref", 0).edit();
		edit.putInt(name,value);
		edit.apply();
	}

	/**
	 * The flag is stored inverted: 0, which includes a key never written, means first use, and
	 * setFirstUse(context, false) writes 1.
	 */
	public boolean isFirstUse(Context context)
	{
		return getPrefInt(context, "first_use") == 0;
	}
	public void setFirstUse(Context context, boolean value)
	{
		putInt(context, "first_use", value?0:1);
	}
	public void setEmptyFlag(boolean b)
	{
	}

	public BackgroundMusic getCurrentWidget(Context context)
	{
		int day_no = getInstance().getDayCount(context);
		// Looks up the record for the current day count through RealmStore.getUser.
		return RealmStore.getInstance().getUser(context, day_no);
	}
	public int getActiveTheme(Context context)
	{
		return getPrefInt(context, "active_theme");
	}
	public void setMomentType(Context context, int type)
	{
		putInt(context, "moment_type", type);
	}
	/**
	 * The guide counts as shown once the counter reaches 2, for example after two
	 * incrementRecordGuide(context, 1) calls starting from zero.
	 */
	public boolean isRecordGuideShown(Context context)
	{
		return getPrefInt(context, "record_guide") >= 2;
	}
	/**
	 * Read-modify-write on the stored counter; a negative increment lowers it.
	 */
	public void incrementRecordGuide(Context context, int increment)
	{
		int new_value = getPrefInt(context, "record_guide") + increment;
		putInt(context, "record_guide", new_value);
	}

	public int getMomentType(Context context)
	{
		return getPrefInt(context, "moment_type");
	}
	public int getClockMode(Context context)
	{
		return settings.getClockMode();
	}
	// The theme is stored as "startSeconds-days"; once expired, its images and font are cleared
	public boolean isHalloweenThemeValid(Context context)
	{
		String s = getPrefString(context, "halloween_theme");
		int start_time = 0;
		int period = 0;
		String s_array[] = s.split("-");
		// A value that does not split into exactly two parts, including an empty string, returns
		// false and clears nothing. A part that fails to parse leaves period at 0, which the next
		// check treats as expired.
		if (s_array.length==2)
		{
			try {
				start_time = Integer.parseInt(s_array[0]);
				period = Integer.parseInt(s_array[1]);
			}
			catch (Exception e)
			{

			}
			int now = (int)(System.currentTimeMillis()/1000);
			// Example: start 1000 and period 2 give a limit of 172800 seconds, so the theme
			// expires once now exceeds 173800. On expiry the method deletes both image files,
			// empties their keys and the current image, and blanks halloween_theme, so later calls
			// return false at once.
			if (period <= 0 || now-start_time > period*24*60*60)
			{
				AppUtils.deleteFile(getPrefString(context, "background"));
				AppUtils.deleteFile(getPrefString(context, "noti_image"));
				setCurrentImage(context, "");
				putString(context, "background", "");
				putString(context, "noti_image", "");
				putString(context, "halloween_theme", "");
			}
			else return true;
		}
		return false;
	}
	public boolean isHalloweenActive(Context context)
	{
		// Needs both an unexpired Halloween period and active_theme equal to 2. The validity check
		// can clear an expired theme as a side effect.
		return isHalloweenThemeValid(context) && getActiveTheme(context) == 2;
	}
	/**
	 * Same parsing and expiry rule as isHalloweenThemeValid, applied to the noel_theme key; on
	 * expiry it clears the same background and notification entries.
	 */
	public boolean isNoelThemeValid(Context context)
	{
		String s = getPrefString(context, "noel_theme");
		int start_time = 0;
		int period = 0;
		String s_array[] = s.split("-");
		if (s_array.length==2)
		{
			try {
				start_time = Integer.parseInt(s_array[0]);
				period = Integer.parseInt(s_array[1]);
			}
			catch (Exception e)
			{

			}
			int now = (int)(System.currentTimeMillis()/1000);
			if (period <= 0 || now-start_time > period*24*60*60)
			{
				AppUtils.deleteFile(getPrefString(context, "background"));
				AppUtils.deleteFile(getPrefString(context, "noti_image"));
				setCurrentImage(context, "");
				putString(context, "background", "");
				putString(context, "noti_image", "");
				putString(context, "noel_theme", "");
			}
			else return true;
		}
		return false;
	}
	public boolean isNoelActive(Context context)
	{
		return isNoelThemeValid(context) && getActiveTheme(context) == 4;
	}
	public int getThemeId(Context context)
	{
		// Halloween is checked first. When it is valid the result is 10 and the Noel check, with
		// its possible clean-up, is skipped; otherwise the result is 11 for a valid Noel theme,
		// else 1.
		return isHalloweenThemeValid(context)?10:(isNoelThemeValid(context)?11:1);
	}
	public int getTextShadowWidth(Context context)
	{
		return settings.getTextShadowWidth();
	}
	public int getStartTimeStamp(Context context)
	{
		// A timestamp of zero means unset. The first call records the current epoch second and
		// persists it, so later calls return that same value.
		int ts = settings.getStartTimeStamp();
		if (ts==0)
		{
			ts = (int)(System.currentTimeMillis()/1000);
			getInstance().setStartTimeStamp(context, ts);
		}
		return ts;
	}

	public int getTextAlign(Context context)
	{
		return settings.getTextAlign();
	}
	public int getDayCount(Context context)
	{
		return settings.getDayCount();
	}
	public int getBoyBorderWidth(Context context)
	{
		return settings.getBoyBorderWidth();
	}
	public int getGirlBorderWidth(Context context)
	{
		return settings.getGirlBorderWidth();
	}
	public int getBoyShape(Context context)
	{
		// Indices at or above the table size fall back to entry 0; for example, a stored 50 yields
		// shape_circle. The return value is a string resource id.
		int sn = settings.getBoyShape();
		if (sn >= shapeNames.length) sn = 0;
		return shapeNames[sn];
	}
	public int getGirlShape(Context context)
	{
		// Same clamping and lookup as getBoyShape, applied to the girl's stored index.
		int sn = settings.getGirlShape();
		if (sn >= shapeNames.length) sn = 0;
		return shapeNames[sn];
	}
	public boolean isClockIntroShown(Context context)
	{
		// Stored as a hidden flag, so 0 shows the intro and any other value hides it.
		return settings.getClockIntroHidden()==0;
	}
	public boolean isNotificationEnabled(Context context)
	{
		// Enabled only when the stored flag is exactly 1, as setNotificationEnabled writes it.
		return settings.getNotificationEnabled()==1;
	}
	public boolean isRefreshing()
	{
		// In-memory only: never persisted, and false again in each new instance.
		return needsRefresh;
	}
	public void setRefreshing(boolean value)
	{
		needsRefresh = value;
	}
	public int getRequireStopLockScreen(Context context)
	{
		return getPrefInt(context, "require_stop_lock_screen");
	}
	public void setRequireStopLockScreen(Context context, int value)
	{
		putInt(context, "require_stop_lock_screen",value);
	}
	/**
	 * Decodes the stored notification image on every call. It falls back to bg_noti when the path
	 * is empty or the file cannot be decoded.
	 */
	public Bitmap getNotiBitmap(Context context)
	{
		Bitmap a = null;
		String path = settings.getNotiImagePath();
		if (!path.isEmpty()) a = BitmapFactory.decodeFile(path);
		if (a==null) a = BitmapFactory.decodeResource(context.getResources(), R.mipmap.bg_noti);
		return a;
	}
	public String getGalleryWidgetPath(Context context)
	{
		return getPrefString(context, "gallery_widget_path");
	}
	public int getVipLevel(Context context)
	{
		return getPrefInt(context, "vip_level");
	}
	public int getVipCvDate(Context context)
	{
		return getPrefInt(context, "vip_cv_date");
	}
	public String getPassCode(Context context)
	{
		return getPrefString(context, "pass_code");
	}
	public void setPassCode(Context context, String value)
	{
		putString(context, "pass_code", value);
	}
	/**
	 * The setters below share one pattern: change a single field on the shared snapshot, then
	 * persist the whole snapshot through RealmStore.saveProfile, so any other unsaved changes on
	 * it are written too.
	 */
	public void setClockIntroHidden(Context context, int hidden)
	{
		settings.setClockIntroHidden(hidden);
		RealmStore.getInstance().saveProfile(context, settings);
	}
	public void setBoyName(Context context, String boyName)
	{
		settings.setBoyName(boyName);
		RealmStore.getInstance().saveProfile(context, settings);
	}
	public void setGirlImagePath(Context context, String girlPicturePath)
	{
		settings.setGirlImagePath(girlPicturePath);
		RealmStore.getInstance().saveProfile(context, settings);
	}
	public void setGirlBirthday(Context context, int girlDob)
	{
		settings.setGirlBirthday(girlDob);
		RealmStore.getInstance().saveProfile(context, settings);
	}
	/**
	 * Writes the same field as setBoyName.
	 */
	public void setLoverName(Context context, String value)
	{
		settings.setBoyName(value);
		RealmStore.getInstance().saveProfile(context, settings);
	}

	/**
	 * Writes the snapshot's font file field, which getFontAssetPath reads. The theme expiry code
	 * passes an empty string, which sends later font lookups to the default path.
	 */
	public void setCurrentImage(Context context, String image)
	{
		settings.setFontFile(image);
		RealmStore.getInstance().saveProfile(context, settings);
	}
	public void setQuote(Context context, String quote)
	{
		settings.setQuote(quote);
		RealmStore.getInstance().saveProfile(context, settings);
	}
	public void setNotificationEnabled(Context context, int enabled)
	{
		settings.setNotificationEnabled(enabled);
		RealmStore.getInstance().saveProfile(context, settings);
	}
	public void setBoyBorderWidth(Context context, int width)
	{
		settings.setBoyBorderWidth(width);
		RealmStore.getInstance().saveProfile(context, settings);
	}
	public void setClockIntro(Context context, String intro)
	{
		settings.setClockIntro(intro);
		RealmStore.getInstance().saveProfile(context, settings);
	}
	public void setGirlName(Context context, String girlName)
	{
		settings.setGirlName(girlName);
		RealmStore.getInstance().saveProfile(context, settings);
	}
	public void setGirlGenderIconPath(Context context, String path)
	{
		settings.setGirlGenderIconPath(path);
		RealmStore.getInstance().saveProfile(context, settings);
	}
	/**
	 * Writes the girl image path, the same field setGirlImagePath sets.
	 */
	public void setGalleryPath(Context context, String path)
	{
		settings.setGirlImagePath(path);
		RealmStore.getInstance().saveProfile(context, settings);
	}
	public void setSecondaryColor(Context context, String color)
	{
		settings.setSecondaryColor(color);
		RealmStore.getInstance().saveProfile(context, settings);
	}
	public void setPrimaryColor(Context context, String color)
	{
		settings.setPrimaryColor(color);
		RealmStore.getInstance().saveProfile(context, settings);
	}
	public void setWaterColor(Context context, String color)
	{
		settings.setWaterColor(color);
		RealmStore.getInstance().saveProfile(context, settings);
	}
	public void setGirlGenderIcon(Context context, int icon)
	{
		settings.setGirlGenderIcon(icon);
		RealmStore.getInstance().saveProfile(context, settings);
	}
	public void setBoyGenderIconPath(Context context, String path)
	{
		settings.setBoyGenderIconPath(path);
		RealmStore.getInstance().saveProfile(context, settings);
	}
	public void setBoyImagePath(Context context, String path)
	{
		settings.setBoyImagePath(path);
		RealmStore.getInstance().saveProfile(context, settings);
	}
	public void setStartTimeStamp(Context context, int ts)
	{
		settings.setStartTimeStamp(ts);
		RealmStore.getInstance().saveProfile(context, settings);
	}
	public void setAccentColor(Context context, String color)
	{
		settings.setAccentColor(color);
		RealmStore.getInstance().saveProfile(context, settings);
	}
	public void setGirlBorderWidth(Context context, int width)
	{
		settings.setGirlBorderWidth(width);
		RealmStore.getInstance().saveProfile(context, settings);
	}
	/**
	 * The widget list is kept in memory only, by reference, exactly as given.
	 */
	public void setWidgets(List<Contact> widgets)
	{
		this.widgets = widgets;
	}
	public List<Contact> getWidgets()
	{
		return widgets;
	}
	public void setGirlShape(Context context, int shape)
	{
		settings.setGirlShape(shape);
		RealmStore.getInstance().saveProfile(context, settings);
	}
	public void setBoyBirthday(Context context, int boyDob)
	{
		settings.setBoyBirthday(boyDob);
		RealmStore.getInstance().saveProfile(context, settings);
	}
	public void setBoyGenderIcon(Context context, int icon)
	{
		settings.setBoyGenderIcon(icon);
		RealmStore.getInstance().saveProfile(context, settings);
	}
	public void setTextAlign(Context context, int textAlign)
	{
		settings.setTextAlign(textAlign);
		RealmStore.getInstance().saveProfile(context, settings);
	}
	public void setTextShadowWidth(Context context, int width)
	{
		settings.setTextShadowWidth(width);
		RealmStore.getInstance().saveProfile(context, settings);
	}
	public void setBoyShape(Context context, int shape)
	{
		settings.setBoyShape(shape);
		RealmStore.getInstance().saveProfile(context, settings);
	}
	public void setClockMode(Context context, int mode)
	{
		settings.setClockMode(mode);
		RealmStore.getInstance().saveProfile(context, settings);
	}
	public void setBoyBorderColor(Context context, String color)
	{
		settings.setBoyBorderColor(color);
		RealmStore.getInstance().saveProfile(context, settings);
	}
	/**
	 * Writes the girl birthday field, the same one setGirlBirthday sets.
	 */
	public void setStartDate(Context context, int date)
	{
		settings.setGirlBirthday(date);
		RealmStore.getInstance().saveProfile(context, settings);
	}
	public void setGirlBorderColor(Context context, String color)
	{
		settings.setGirlBorderColor(color);
		RealmStore.getInstance().saveProfile(context, settings);
	}
	public PlaceholderSource getCallback() {
		return callback;
	}
	/**
	 * Empty stored colours fall back to fixed hex defaults: white for primary, secondary and both
	 * borders, #4466FFFF for water and #FF4081 for accent.
	 */
	public String getPrimaryColor(Context context)
	{
		String returnValue = settings.getPrimaryColor();
		return returnValue.isEmpty()?"#ffffff":returnValue;
	}
	public String getSecondaryColor(Context context)
	{
		String returnValue = settings.getSecondaryColor();
		return returnValue.isEmpty()?"#ffffff":returnValue;
	}
	public String getBoyBorderColor(Context context)
	{
		String returnValue = settings.getBoyBorderColor();
		return returnValue.isEmpty()?"#ffffff":returnValue;
	}
	public String getWaterColor(Context context)
	{
		String returnValue = settings.getWaterColor();
		return returnValue.isEmpty()?"#4466FFFF":returnValue;
	}
	public String getAccentColor(Context context)
	{
		String returnValue = settings.getAccentColor();
		return returnValue.isEmpty()?"#FF4081":returnValue;
	}
	public String getGirlBorderColor(Context context) {
		String returnValue = settings.getGirlBorderColor();
		return returnValue.isEmpty() ? "#ffffff" : returnValue;
	}
	/**
	 * An empty font name selects the default. Otherwise the stored name is treated as a file under
	 * the fonts asset folder, so "a.ttf" becomes "fonts/a.ttf".
	 */
	public String getFontAssetPath(Context context)
	{
		String fontPath = settings.getFontFile();
		if (fontPath.isEmpty())
		{
			return getDefaultFontPath();
		}
		return "fonts/"+fontPath;
	}
	/**
	 * If the stored asset cannot be loaded, createFromAsset throws and the default font is loaded
	 * instead; a failure there too reaches the caller.
	 */
	public Typeface loadTypeface(Context context)
	{
		Typeface tf;
		try {
			tf = Typeface.createFromAsset(context.getAssets(), getFontAssetPath(context));
		}
		catch (Exception e)
		{
			tf = Typeface.createFromAsset(context.getAssets(), getDefaultFontPath());
		}

		return tf;
	}
	public String getDefaultFontPath()
	{
		return "fonts/FiolexGirlVH.ttf";
	}
	/**
	 * Returns the cached bitmap when there is one. Otherwise it decodes the stored path and falls
	 * back to the bundled bg resource when the path is empty or decoding returns null. The
	 * assignment inside the condition keeps a decoded file, so the fallback runs only when that
	 * result is null.
	 */
	public Bitmap getBackgroundBitmap(Context context)
	{
		RealmStore.getInstance().ensureProfile(context);
		String path = settings.getBackgroundPath();
		// Decoded once and cached until a new background is saved
		if (cachedBackground==null && (path.isEmpty() || (cachedBackground = BitmapFactory.decodeFile(path))==null)) cachedBackground = BitmapFactory.decodeResource(context.getResources(), R.mipmap.bg);
		return cachedBackground;
	}
	/**
	 * Unlike getBackgroundBitmap, this decodes afresh on every call and neither reads nor updates
	 * the cache.
	 */
	public Bitmap loadBackgroundBitmap(Context context)
	{
		Bitmap a = null;
		String path = settings.getBackgroundPath();
		if (!path.isEmpty()) a = BitmapFactory.decodeFile(path);
		if (a==null) a = BitmapFactory.decodeResource(context.getResources(), R.mipmap.bg);
		return a;
	}
	public String saveNotiImage(Context context, Bitmap bm)
	{
		// The file name uses the current time in milliseconds, for example image_1234.png. The new
		// file is written before the old one is deleted, and the path returned by saveImagePng is
		// what gets stored.
		String path = "image_"+String.valueOf(System.currentTimeMillis())+".png";
		String result = AppUtils.saveImagePng(context, bm, path);
		AppUtils.deleteFile(settings.getNotiImagePath());
		settings.setNotiImagePath(result);
		RealmStore.getInstance().saveProfile(context, settings);
		// Sets the flag that isNotificationEnabled reads to 1.
		setNotificationEnabled(context, 1);
		return result;
	}
	public String saveBackgroundBitmap(Context context, Bitmap bm)
	{
		// Setting the cache first means getBackgroundBitmap returns this bitmap even before the
		// file write finishes.
		cachedBackground = bm;
		String path = "image_"+String.valueOf(System.currentTimeMillis())+".png";
		String result = AppUtils.saveImagePng(context, bm, path);
		AppUtils.deleteFile(settings.getBackgroundPath());
		settings.setBackgroundPath(result);
		RealmStore.getInstance().saveProfile(context, settings);
		return result;
	}

	/**
	 * Cleared only by reassignment in saveBackgroundBitmap; until then getBackgroundBitmap keeps
	 * returning the first bitmap it resolved.
	 */
	private Bitmap cachedBackground = null;
	private PlaceholderSource callback = null;
	private List<Contact> widgets = null;
	private boolean needsRefresh = false;

	/**
	 * Passes the index to callback.selectItem; does nothing while callback is null.
	 */
	public void notifyCallback(int index) {
		if (callback!=null) {
			callback.selectItem(index);
		}
	}
}
