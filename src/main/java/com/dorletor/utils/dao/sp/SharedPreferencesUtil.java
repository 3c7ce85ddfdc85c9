/*
 * Wraps SharedPreferences in two independent ways. An instance opens the file named in its
 * constructor and writes through one shared editor with apply(). The static methods open the fixed
 * "config" file on first use, cache it in sp, and write with commit(). Both need ArtJsj.context to
 * be set before any call. KEY collects key names used with these stores.
 */
package com.dorletor.utils.dao.sp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.dorletor.ArtJsj;

public class SharedPreferencesUtil {

	/**
	 * File used only by the static methods.
	 */
	private static final String SP_NAME = "config";

	/**
	 * Null until the first static call. Each static method opens it lazily with the same null
	 * check.
	 */
	private static SharedPreferences sp;

	SharedPreferences preferences;

	SharedPreferences.Editor editor;

	@SuppressLint("CommitPrefEdits")
	public SharedPreferencesUtil(String spName) {
		preferences = ArtJsj.context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		// One editor per instance is shared by every put and delete.
		editor = preferences.edit();
	}

	public void putValues(final String name, final int value) {
		// Each write applies at once, in call order, so a read right afterwards sees it; the file
		// is written in the background.
		editor.putInt(name, value);
		editor.apply();
	}

	public void putValues(final String name, final boolean value) {
		editor.putBoolean(name, value);
		editor.apply();
	}

	public void putValues(final String name, final float value) {

		editor.putFloat(name, value);
		editor.apply();

	}

	public void putValues(final String name, final String value) {
		editor.putString(name, value);
		editor.apply();
	}

	/**
	 * Removes a single key from this instance's file.
	 */
	public void deletValus(final String name) {
		editor.remove(name);
		editor.apply();
	}

	/**
	 * Wipes every key in this instance's file, not in the static "config" file, unless both use
	 * the same name.
	 */
	public void deletValus() {
		editor.clear();
		editor.apply();
	}

	public String getString(String name) {
		// Missing keys read as "", 0 or false. The static overloads take the default from the
		// caller instead.
		return preferences.getString(name, "");
	}

	public int getInt(String name) {
		return preferences.getInt(name, 0);
	}

	public boolean getBoolean(String name) {
		return preferences.getBoolean(name, false);
	}

	public static void saveBoolean(String key, boolean value) {
		if (sp == null) {
			sp = ArtJsj.context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		// commit writes to disk before returning and reports success as a boolean, which is
		// discarded here.
		sp.edit().putBoolean(key, value).commit();
	}

	public static void saveString(String key, String value) {
		if (sp == null) {
			sp = ArtJsj.context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		sp.edit().putString(key, value).commit();
	}
	
	public static void clear() {
		if (sp == null) {
			sp = ArtJsj.context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		// Clears only the "config" file.
		sp.edit().clear().commit();
	}
	public static void saveLong(String key, long value) {
		if (sp == null) {
			sp = ArtJsj.context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		sp.edit().putLong(key, value).commit();
	}

	public static void saveInt(String key, int value) {
		if (sp == null) {
			sp = ArtJsj.context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		sp.edit().putInt(key, value).commit();
	}

	public static void saveFloat(String key, float value) {
		if (sp == null) {
			sp = ArtJsj.context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		sp.edit().putFloat(key, value).commit();
	}

	/**
	 * Static overload, told apart from the instance getString by its extra default argument.
	 */
	public static String getString(String key, String defValue) {
		if (sp == null) {
			sp = ArtJsj.context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		return sp.getString(key, defValue);
	}

	public static int getInt(String key, int defValue) {
		if (sp == null) {
			sp = ArtJsj.context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		return sp.getInt(key, defValue);
	}

	public static long getLong(String key, long defValue) {
		if (sp == null) {
			sp = ArtJsj.context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		return sp.getLong(key, defValue);
	}

	public static float getFloat(String key, float defValue) {
		if (sp == null) {
			sp = ArtJsj.context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		return sp.getFloat(key, defValue);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		if (sp == null) {
			sp = ArtJsj.context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
		return sp.getBoolean(key, defValue);
	}
	

	
	/**
	 * The string values are the keys as stored, spellings included. Changing a value would make
	 * entries saved under the old key unreadable.
	 */
	public interface KEY{
		public static String CATE_ALL_JSON = "all_cate_json";
		public static String CATE_SELECTED_JSON = "selcted_cate_json";
		public static String CATE_EXTEND_ID = "extend_cate_ids";
		public static String FUNCTION_ALL_JSON = "all_function_json";
		public static String FUNCTION_SELECTED_ID = "selcted_function_ids";
		public static String VOTE_SELECTED_ID = "selcted_vote_ids";
	}
	
}
