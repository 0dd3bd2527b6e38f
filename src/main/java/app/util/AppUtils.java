package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Vibrator;
import android.util.TypedValue;

import com.daldero.loveboxsecret.R;

import app.data.model.DurationInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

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

	/** Decodes a stored image scaled down to about width x height; null on failure. */
	public static Bitmap loadScaledBitmap(Context context, String path, int width, int height) {
		Bitmap bitmap = loadBitmap(context, path);
		return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/** Deletes a stored file; an empty or missing path does nothing. */
	public static void deleteFile(String path) {
		if (path != null && !path.isEmpty()) new File(path).delete();
	}

	/** Writes the bitmap as PNG into the app's files dir and returns its path, or "" on failure. */
	public static String saveImagePng(Context context, Bitmap bitmap, String fileName) {
		File file = new File(context.getFilesDir(), fileName);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String formatDate(long millis) {
		return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date(millis));
	}

	/** 0 secret, 1 male, 2 female, as GenderDialog filters them. */
	public static String getGenderName(Context context, int gender) {
		String[] names = context.getResources().getStringArray(R.array.genders);
		return names[gender >= 0 && gender < names.length ? gender : 0];
	}

	/** The western zodiac sign of a date of birth given in epoch seconds. */
	public static String getZodiacSign(Context context, int dobSeconds) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(dobSeconds * 1000L);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int month = cal.get(Calendar.MONTH);
		// first day of each month's second sign: Aquarius starts on 20 January, and so on
		int[] cusps = {20, 19, 21, 20, 21, 21, 23, 23, 23, 23, 22, 22};
		int sign = day >= cusps[month] ? month + 1 : month;
		return context.getResources().getStringArray(R.array.zodiac_signs)[sign % 12];
	}

	public static void vibrate(Context context, int millis) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) vibrator.vibrate(millis);
	}

	/** The device language code, as the server's lang parameter takes it. */
	public static String getLanguage2(Context context) {
		return Locale.getDefault().getLanguage();
	}

	/** 1 for Vietnamese, 2 for English (every other language), as the server numbers them. */
	public static int getLanguageIndex(Context context) {
		return "vi".equals(getLanguage2(context)) ? 1 : 2;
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
		start.setTimeInMillis(startSeconds * 1000L);
		Calendar now = Calendar.getInstance();
		if (start.after(now)) return null;
		int years = 0;
		while (true) {
			Calendar next = (Calendar) start.clone();
			next.add(Calendar.YEAR, years + 1);
			if (next.after(now)) break;
			years++;
		}
		Calendar yearStart = (Calendar) start.clone();
		yearStart.add(Calendar.YEAR, years);
		int months = 0;
		while (true) {
			Calendar next = (Calendar) yearStart.clone();
			next.add(Calendar.MONTH, months + 1);
			if (next.after(now)) break;
			months++;
		}
		Calendar monthStart = (Calendar) yearStart.clone();
		monthStart.add(Calendar.MONTH, months);
		long day = 24L * 60 * 60 * 1000;
		int daysInMonth = (int) ((now.getTimeInMillis() - monthStart.getTimeInMillis()) / day);
		int days = (int) ((now.getTimeInMillis() - yearStart.getTimeInMillis()) / day);
		int totalDays = (int) ((now.getTimeInMillis() - start.getTimeInMillis()) / day);
		return new DurationInfo(years, months, daysInMonth / 7, daysInMonth % 7, days, totalDays / 7,
				years * 12 + months, years, totalDays);
	}
}
