/*
 * Static helpers for formats, input patterns and image encoding. The only state is lastClickTime,
 * which makes isFastDoubleClick a single throttle shared by all screens. decodeBitmap and
 * Bitmap2StrByBase64 are meant to be chained, as BaseImageUtils does.
 */
package com.ralnevio.healthcarenurse.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers: double-click guard, dates, input checks and image encoding.
 */
public class BaseUtils {

	/** 日期 */
	public static final String FORMAT_ONE = "yyyy-MM-dd";
	/** 日期和时间 */
	public static final String FORMAT_THREE = "yyyy-MM-dd HH:mm";
	/** 时间 */
	public static final String FORMAT_FOUR = "HH:mm";
	/** 日期和时间 */
	public static final String FORMAT_FIVE = "yyyy-MM-dd HH:mm";
	/** 月日 */
	public static final String FORMAT_SEVEN = "MM-dd";
	/** 星期 */
	public static final String FORMAT_EIGHT = "EEEE";

	/**
	 * Shared by every caller, so a tap on one screen also rejects a tap on another screen within
	 * 800 ms.
	 */
	private static long lastClickTime;

	/**
	 * True when called again within 800 ms of the last call.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long gap = time - lastClickTime;
		// The time is recorded even for a rejected click: clicks at 0, 500 and 1400 ms give a gap
		// of 500, which is rejected, and then a gap of 900, which is accepted.
		lastClickTime = time;
		// A negative gap, from a clock set backwards, lets the click through.
		return gap >= 0 && gap < 800;
	}

	/**
	 * Formats a time in milliseconds, given as a string, with one of the FORMAT_* patterns.
	 */
	public static String getDateToString(String milliseconds, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
		// Long.parseLong throws NumberFormatException on non-numeric text, and the result is in
		// the device's default time zone.
		return format.format(new Date(Long.parseLong(milliseconds)));
	}

	/**
	 * Masks the middle four digits of a mobile number: 138****0000.
	 */
	public static String hindPhoneNumber(String phone) {
		// "13812345678" becomes "138****5678"; every run of eleven digits in the text is masked
		// the same way.
		return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
	}

	/**
	 * 15 digits, or 17 digits and a digit or X.
	 */
	public static boolean isIdcardNO(String idcard) {
		// matches() requires the whole string to fit; only the digit counts are checked, with no
		// checksum.
		return idcard.matches("\\d{15}|\\d{17}[\\dXx]");
	}

	/**
	 * 11 digits starting with 1.
	 */
	public static boolean isMobileNO(String mobile) {
		return mobile.matches("1[3-9]\\d{9}");
	}

	public static boolean isEmailNO(String email) {
		return email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/**
	 * The bitmap as JPEG, Base64 without line breaks.
	 */
	public static String Bitmap2StrByBase64(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * Decodes the image file, sampled down to about reqWidth x reqHeight.
	 */
	public static Bitmap decodeBitmap(String path, float reqWidth, float reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// The sample doubles while halving still leaves both sides at or above the target:
		// 3000x4000 against 480x800 stops at 4, giving about 750x1000.
		while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
