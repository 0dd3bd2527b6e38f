package app.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.Glide;
import com.daldero.loveboxsecret.R;
import com.daldero.loveboxsecret.activity.SplashActivity;
import com.daldero.loveboxsecret.job.AlarmReceiver;

import app.data.model.BackgroundItem;
import app.data.model.DurationInfo;
import app.data.model.MusicItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Static helpers shared by the screens, widgets and services.
 */
public class AppUtils {

	public static Bitmap getBitmapFromResource(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/** Decodes a stored image; null when the file is missing or unreadable. */
	public static Bitmap loadBitmap(Context context, String path) {
		return path == null || path.isEmpty() ? null : BitmapFactory.decodeFile(path);
	}

	/** Decodes a stored image subsampled to no less than width x height; null on failure. */
	public static Bitmap loadScaledBitmap(Context context, String path, int width, int height) {
		if (path == null || path.isEmpty()) return null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image size, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// Doubles the step while the halved size still covers the target in both directions.
		// Example: 4000x3000 for 1000x700 gives 4, decoding to 1000x750; 8 would make the width
		// 500.
		while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** Turns a photo upright by the orientation its camera stored in the file. */
	public static Bitmap fixImageOrientation(Bitmap bitmap, String path) throws IOException {
		if (bitmap == null) return null;
		// Reading the tags throws IOException when the file cannot be opened.
		int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		// Only the three pure rotations are handled; mirrored and unknown orientations count as 0
		// and return the input bitmap itself.
		int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
				: orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
				: orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
		if (degrees == 0) return bitmap;
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// A new bitmap is returned; the input one is left as it is.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** Asks every home-screen widget of the app to draw itself again from the stored settings. */
	public static void updateAllWidgets(Context context) {
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// Limited to this package, so only the app's own widget providers are found.
		Intent query = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(context.getPackageName());
		for (ResolveInfo receiver : context.getPackageManager().queryBroadcastReceivers(query, 0)) {
			ComponentName provider = new ComponentName(context, receiver.activityInfo.name);
			// Each provider is created afresh and its onUpdate is called directly with the ids of
			// that provider's placed widgets. Every receiver of this action in the app must be an
			// AppWidgetProvider with a no-argument constructor, because only reflection errors are
			// caught.
			try {
				((AppWidgetProvider) Class.forName(receiver.activityInfo.name).newInstance())
						.onUpdate(context, manager, manager.getAppWidgetIds(provider));
			} catch (ReflectiveOperationException e) {
				e.printStackTrace();
			}
		}
	}

	/** Deletes a stored file; an empty or missing path does nothing. */
	public static void deleteFile(String path) {
		if (path != null && !path.isEmpty()) new File(path).delete();
	}

	/** Writes the bitmap as PNG into the app's files dir and returns its path, or "" on failure. */
	public static String saveImagePng(Context context, Bitmap bitmap, String fileName) {
		return savePng(bitmap, new File(context.getFilesDir(), fileName));
	}

	/** Writes the bitmap as PNG to the file and returns its path, or "" on failure. */
	public static String savePng(Bitmap bitmap, File file) {
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			// Callers must treat the empty string as failure.
			return "";
		}
	}

	public static String formatDate(long millis) {
		return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date(millis));
	}

	/** 0 secret, 1 male, 2 female, as GenderDialog filters them. */
	public static String getGenderName(Context context, int gender) {
		String[] names = context.getResources().getStringArray(R.array.genders);
		// Codes outside the array fall back to the first name, index 0.
		return names[gender >= 0 && gender < names.length ? gender : 0];
	}

	/** The western zodiac sign of a date of birth given in epoch seconds. */
	public static String getZodiacSign(Context context, int dobSeconds) {
		Calendar cal = Calendar.getInstance();
		// Multiplying by 1000L keeps the product in long; as int it would overflow for anything
		// past the first 24 days of 1970.
		cal.setTimeInMillis(dobSeconds * 1000L);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int month = cal.get(Calendar.MONTH);
		// first day of each month's second sign: Aquarius starts on 20 January, and so on
		int[] cusps = {20, 19, 21, 20, 21, 21, 23, 23, 23, 23, 22, 22};
		// Month is 0-based. Example: 25 January is month 0 at or past cusp 20, giving sign 1; 23
		// December gives 12, which % 12 wraps to 0, the sign of early January. So the array must
		// start with the sign that spans New Year.
		int sign = day >= cusps[month] ? month + 1 : month;
		return context.getResources().getStringArray(R.array.zodiac_signs)[sign % 12];
	}

	public static void vibrate(Context context, int millis) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) vibrator.vibrate(millis);
	}

	/** Whole days since a time given in epoch seconds. */
	public static int daysSince(int startSeconds) {
		// A day is taken as 86400 seconds and the division truncates, so 47 hours count as 1 day,
		// and a start less than a day ahead also gives 0.
		return (int) ((System.currentTimeMillis() / 1000 - startSeconds) / 86400);
	}

	/**
	 * Text drawn in the app's font with a shadow, as a bitmap, for widgets, which cannot set a
	 * font on their text views.
	 */
	public static Bitmap createTextBitmap(Context context, String text, int textSizePx, int color, int shadowColor) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(SettingsStore.getInstance().loadTypeface(context));
		paint.setTextSize(textSizePx);
		paint.setColor(color);
		// The shadow radius is an eighth of the text size and the padding a quarter, so the glow
		// is not cut at the edges. Example: 40 px text gives radius 5 and padding 10.
		paint.setShadowLayer(textSizePx / 8f, 0, 0, shadowColor);
		int pad = textSizePx / 4;
		Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		// The width is at least 1 because createBitmap refuses a zero width, as empty text would
		// give; the height spans the font's top to bottom plus padding.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) paint.measureText(text) + 2 * pad),
				metrics.bottom - metrics.top + 2 * pad, Bitmap.Config.ARGB_8888);
		// metrics.top is negative, so pad - top puts the baseline low enough for the tallest glyph
		// to clear the top padding.
		new Canvas(bitmap).drawText(text, pad, pad - metrics.top, paint);
		return bitmap;
	}

	/** The device language code, as the server's lang parameter takes it. */
	public static String getLanguageCode(Context context) {
		return Locale.getDefault().getLanguage();
	}

	/** 1 for Vietnamese, 2 for English (every other language), as the server numbers them. */
	public static int getLanguageIndex(Context context) {
		// Any language other than Vietnamese is sent as English.
		return "vi".equals(getLanguageCode(context)) ? 1 : 2;
	}

	public static String formatDateTime(long millis) {
		return new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date(millis));
	}

	/** The same as formatDateTime for a time given in epoch seconds, as the server sends them. */
	public static String formatDateTimeSeconds(int seconds) {
		// 1000L keeps the multiplication in long, so times past January 1970 do not overflow int.
		return formatDateTime(seconds * 1000L);
	}

	/** A random whole number from min to max, both included. */
	public static int randomInt(int min, int max) {
		// max must be at least min; otherwise nextInt gets a bound of 0 or less and throws
		// IllegalArgumentException.
		return min + new Random().nextInt(max - min + 1);
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static DisplayMetrics getDisplayMetrics(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	public static void copyToClipboard(Context context, String label, String text) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
	}

	/** Saves the image to the app's files and offers it to the apps that share images. */
	public static void shareImage(Activity activity, Bitmap bitmap, String title) {
		// Each share writes a new file named by the current time, so an earlier share is not
		// overwritten while another app reads it.
		String path = saveImagePng(activity, bitmap, "share_" + System.currentTimeMillis() + ".png");
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/png");
		// The authority must match a FileProvider declared as packageName + ".files" that covers
		// the files dir; otherwise getUriForFile throws IllegalArgumentException.
		intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".files", new File(path)));
		// Lets the chosen app read the content URI without any storage permission of its own.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		activity.startActivity(Intent.createChooser(intent, title));
	}

	/** True when the images can be read; otherwise asks for the permission and returns false. */
	public static boolean checkStoragePermission(Activity activity) {
		// Only the write permission is checked, while both are requested.
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_GRANTED) return true;
		// Request code 1: the answer arrives in the activity's onRequestPermissionsResult, so
		// callers retry from there after a false return.
		ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
		return false;
	}

	/** The device's images, newest first, each as a BackgroundItem holding its file path. */
	public static List<BackgroundItem> loadGalleryImages(Context context) {
		List<BackgroundItem> images = new ArrayList<>();
		// try-with-resources accepts a null cursor and simply skips closing it; the loop checks
		// for null too.
		try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC")) {
			while (cursor != null && cursor.moveToNext()) {
				// Status 1 marks gallery images as fitting every theme; DATA holds the file path.
				images.add(new BackgroundItem(cursor.getInt(0), cursor.getString(1), 1));
			}
		}
		return images;
	}

	/** The audio files on the device, newest first: title and file path. */
	public static List<MusicItem> getMusicTracks(Context context) {
		List<MusicItem> tracks = new ArrayList<>();
		try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA}, null, null,
				MediaStore.Audio.Media.DATE_ADDED + " DESC")) {
			while (cursor != null && cursor.moveToNext()) {
				// Device tracks have no preview image, so it is the empty string.
				tracks.add(new MusicItem(cursor.getString(0), "", cursor.getString(1)));
			}
		}
		return tracks;
	}

	/** Copies in to out and closes both; false when the copy failed. */
	public static boolean copyStream(InputStream in, OutputStream out) {
		// Both streams are closed even when the copy fails, output before input; a failed close
		// also returns false.
		try (InputStream input = in; OutputStream output = out) {
			byte[] buffer = new byte[8192];
			// read returns -1 at the end of the stream, which stops the loop.
			for (int n; (n = input.read(buffer)) > 0; ) {
				output.write(buffer, 0, n);
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static void copyFile(File src, File dst) throws IOException {
		// A missing source throws FileNotFoundException here, before any copy starts.
		if (!copyStream(new FileInputStream(src), new FileOutputStream(dst))) {
			throw new IOException("could not copy " + src);
		}
	}

	/** The community's page. */
	public static void openFacebookPage(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.fanpage))));
	}

	/** The app's page in the store, to rate it. */
	public static void openAppStorePage(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.playstore_url))));
	}

	public static void shareText(Activity activity, String message, String title) {
		Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, message);
		activity.startActivity(Intent.createChooser(intent, title));
	}

	/** A mail to the developers, with the phone's model and Android version. */
	public static void sendBugReport(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.bug_report_email)))
				.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.mail_bug))
				.putExtra(Intent.EXTRA_TEXT, Build.MODEL + ", Android " + Build.VERSION.RELEASE);
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.mail_bug)));
	}

	/** A news notification; a tap opens the app at the news link. */
	public static void showNewsNotification(Context context, String title, String body, String imageUrl, String link,
			boolean silent) {
		Intent intent = new Intent(context, SplashActivity.class);
		intent.putExtra("link", link);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The link's hash is both the request code and the notification id, so a second notice
		// with the same link replaces the first; link must not be null. FLAG_IMMUTABLE is required
		// from Android 12 on.
		PendingIntent tap = PendingIntent.getActivity(context, link.hashCode(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, notificationChannel(context))
				.setSmallIcon(R.mipmap.icon_noti)
				.setContentTitle(title)
				.setContentText(body)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(body))
				.setSilent(silent)
				.setAutoCancel(true)
				.setContentIntent(tap);
		if (imageUrl != null && !imageUrl.isEmpty()) {
			try {
				// Loads on the calling thread; Firebase calls onMessageReceived off the main thread.
				// A picture that fails to load leaves the text style.
				builder.setStyle(new NotificationCompat.BigPictureStyle()
						.bigPicture(Glide.with(context).asBitmap().load(imageUrl).submit().get()));
			} catch (Exception e) {
			}
		}
		NotificationManagerCompat.from(context).notify(link.hashCode(), builder.build());
	}

	/** A notification of the app; a tap opens it. The kind (0 event, 2 daily, 3 horoscope) keeps one of each. */
	public static void showNotification(Context context, String title, String text, int kind) {
		PendingIntent tap = PendingIntent.getActivity(context, kind, new Intent(context, SplashActivity.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, notificationChannel(context))
				.setSmallIcon(R.mipmap.icon_noti)
				.setContentTitle(title)
				.setContentText(text)
				.setAutoCancel(true)
				.setContentIntent(tap);
		// Events (kind 0) are keyed by their title hash, so different events stack; daily and
		// horoscope notices use the kind itself, so each replaces the last one of its kind.
		NotificationManagerCompat.from(context).notify(kind == 0 ? title.hashCode() : kind, builder.build());
	}

	/**
	 * The request code is the alarm id. PendingIntents differ by it, not by extras, so scheduling
	 * an id again replaces its alarm, and cancelAlarm finds the alarm by building the same intent.
	 */
	private static PendingIntent alarmIntent(Context context, int id) {
		Intent intent = new Intent(context, AlarmReceiver.class).putExtra("alarm_id", id);
		return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/** AlarmReceiver gets the id as "alarm_id" at that time. */
	public static void scheduleAlarm(Context context, long triggerAtMillis, int id) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// From Android 4.4 on, set may fire late because the system batches inexact alarms;
		// RTC_WAKEUP wakes the device at wall-clock time.
		manager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, alarmIntent(context, id));
	}

	/** The same every day from that time on. */
	public static void scheduleRepeatingAlarm(Context context, long firstMillis, int id) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// setRepeating is also inexact from Android 4.4 on; the alarm repeats one day after each
		// firing, starting from the first time.
		manager.setRepeating(AlarmManager.RTC_WAKEUP, firstMillis, AlarmManager.INTERVAL_DAY, alarmIntent(context, id));
	}

	public static void cancelAlarm(Context context, int id) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		manager.cancel(alarmIntent(context, id));
	}

	public static void hideKeyboard(Activity activity) {
		View focused = activity.getCurrentFocus();
		// With no focused view there is no window token to hide the keyboard from.
		if (focused == null) return;
		InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		keyboard.hideSoftInputFromWindow(focused.getWindowToken(), 0);
	}

	public static void setWallpaper(Activity activity, Bitmap bitmap) {
		try {
			WallpaperManager.getInstance(activity).setBitmap(bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** A stored image path as a file path: a name alone is in the app's files dir. */
	public static String resolveImagePath(Context context, String storedPath) {
		// Relative names are resolved against the files dir, where saveImagePng writes, so both
		// full paths and bare names can be stored.
		return new File(storedPath).isAbsolute() ? storedPath : new File(context.getFilesDir(), storedPath).getAbsolutePath();
	}

	/**
	 * One fixed id serves as both notification id and request code, so each call replaces the
	 * couple notification and cancelNotification removes it.
	 */
	private static final int COUPLE_NOTIFICATION = 20;

	/** Both partners and the days in love on the chosen notification background. */
	public static void showCoupleNotification(Context context, boolean ongoing) {
		// ensureProfile fills SettingsStore.settings first, so the values read below come from the
		// stored profile.
		RealmStore.getInstance().ensureProfile(context);
		SettingsStore.getInstance().loadBoyProfile(context);
		SettingsStore.getInstance().loadGirlProfile(context);
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification_couple);
		views.setImageViewBitmap(R.id.imgNotiBg, SettingsStore.getInstance().getNotiBitmap(context));
		views.setImageViewBitmap(R.id.imgNotiBoy, SettingsStore.getInstance().getBoyProfile().getImage());
		views.setImageViewBitmap(R.id.imgNotiGirl, SettingsStore.getInstance().getGirlProfile().getImage());
		int days = daysSince(SettingsStore.getInstance().getStartTimeStamp(context));
		views.setTextViewText(R.id.tvNotiDays, context.getString(R.string.in_love_for, days));
		PendingIntent tap = PendingIntent.getActivity(context, COUPLE_NOTIFICATION, new Intent(context, SplashActivity.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// Silent, so redrawing it makes no sound; when ongoing, it cannot be swiped away.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, notificationChannel(context))
				.setSmallIcon(R.mipmap.icon_noti)
				.setCustomContentView(views)
				.setOngoing(ongoing)
				.setSilent(true)
				.setContentIntent(tap);
		NotificationManagerCompat.from(context).notify(COUPLE_NOTIFICATION, builder.build());
	}

	public static void cancelNotification(Context context) {
		NotificationManagerCompat.from(context).cancel(COUPLE_NOTIFICATION);
	}

	/** The app's one notification channel, created on first use. */
	public static String notificationChannel(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Creating a channel that already exists does not change its importance, so this can
			// run before every notification; below Android 8 the id is only passed along.
			manager.createNotificationChannel(new NotificationChannel("lovebox",
					context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
		}
		return "lovebox";
	}

	/** How many whole years or months (the Calendar field) fit from one time to another. */
	private static int wholeUnits(Calendar from, int field, Calendar to) {
		int count = 0;
		while (true) {
			// Each step adds count + 1 units to the original start, not one unit to the last step,
			// so month ends do not drift. From 31 January 2024 the steps are 29 February, 31
			// March, 30 April.
			Calendar next = (Calendar) from.clone();
			next.add(field, count + 1);
			// Only a step strictly after the end stops the count, so landing exactly on the end
			// counts as a whole unit.
			if (next.after(to)) return count;
			count++;
		}
	}

	public static float dpToPx(float dp, Context context) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	/**
	 * Time since startSeconds: whole years, then months, weeks and extra days after them; days
	 * after the whole years; and the totals. Null when the start lies in the future.
	 */
	public static DurationInfo getElapsedTime(int startSeconds) {
		Calendar start = Calendar.getInstance();
		// 1000L again keeps the product from overflowing int.
		start.setTimeInMillis(startSeconds * 1000L);
		Calendar now = Calendar.getInstance();
		// A future start gives null, not negative values; callers must check for it.
		if (start.after(now)) return null;
		int years = wholeUnits(start, Calendar.YEAR, now);
		Calendar yearStart = (Calendar) start.clone();
		yearStart.add(Calendar.YEAR, years);
		int months = wholeUnits(yearStart, Calendar.MONTH, now);
		Calendar monthStart = (Calendar) yearStart.clone();
		monthStart.add(Calendar.MONTH, months);
		// A day is a fixed 24 hours here, so a daylight saving change between the two times can
		// shift the counts and the hours by an hour.
		long day = 24L * 60 * 60 * 1000;
		int daysInMonth = (int) ((now.getTimeInMillis() - monthStart.getTimeInMillis()) / day);
		int days = (int) ((now.getTimeInMillis() - yearStart.getTimeInMillis()) / day);
		int totalDays = (int) ((now.getTimeInMillis() - start.getTimeInMillis()) / day);
		// Example, without daylight saving changes: from 10 January 2020 08:00 to 25 March 2023
		// 14:30 gives 3 years and 2 months. The extra 15 days after 10 March are 2 weeks and 1
		// day, 74 days fall after 10 January 2023, and the totals are 1170 days and 38 months.
		DurationInfo info = new DurationInfo(years, months, daysInMonth / 7, daysInMonth % 7, days, totalDays / 7,
				years * 12 + months, years, totalDays);
		// The remainder of the whole span after full days: 6 h 30 min in the example, not the
		// clock time of now.
		long secondsToday = (now.getTimeInMillis() - start.getTimeInMillis()) % day / 1000;
		info.setDayOfWeek(daysInMonth % 7);
		info.setHours((int) (secondsToday / 3600));
		info.setMinutes((int) (secondsToday / 60 % 60));
		info.setSeconds((int) (secondsToday % 60));
		return info;
	}
}
