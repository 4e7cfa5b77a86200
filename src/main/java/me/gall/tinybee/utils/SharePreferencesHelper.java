package me.gall.tinybee.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and writes the SDK's SharedPreferences files; every value is kept as a string.
 */
public class SharePreferencesHelper {

	public static SharedPreferences getSharedPreferences(Context context, String file, int mode) {
		return context.getSharedPreferences(file, mode);
	}

	public static String getData(Context context, String file, String key, String defValue, int mode) {
		return getSharedPreferences(context, file, mode).getString(key, defValue);
	}

	/**
	 * Values come back as strings, since every write here stores strings.
	 */
	public static Map<String, ?> getAllData(Context context, String file, int mode) {
		return getSharedPreferences(context, file, mode).getAll();
	}

	public static void saveData(Context context, String file, String key, String value, int mode) {
		// commit writes to disk before it returns.
		getSharedPreferences(context, file, mode).edit().putString(key, value).commit();
	}

	/** Saves each member of the JSON object under its name, its value turned into a string. */
	public static void saveData(Context context, String file, JSONObject json, int mode) throws JSONException {
		SharedPreferences.Editor editor = getSharedPreferences(context, file, mode).edit();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// Numbers and booleans are stored as their text, nested objects and arrays as their
			// JSON text; keys of the file not in json are kept.
			editor.putString(key, json.getString(key));
		}
		// One commit for all members, so they are written together.
		editor.commit();
	}

	public static void clearData(Context context, String file, int mode) {
		// Removes every key of this file, not only those this helper wrote.
		getSharedPreferences(context, file, mode).edit().clear().commit();
	}
}
