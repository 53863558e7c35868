package com.solberix.apptuse.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.solberix.apptuse.jsonclass.Appcontent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Reads and writes values in the app's shared preferences.
 */
public class PreferenceHelper {
	/**
	 * Every instance opens this one preferences file, in private mode (0).
	 */
	public static final String SHARED_PREFERENCE_LAUNCHER = "Apptuse";
	SharedPreferences.Editor mPrefsEditor;
	SharedPreferences myPrefs;
	private static final String LANGUAGE = "language";
	Context mContext;

	public PreferenceHelper(Context context) {
		mContext = context;
		myPrefs = mContext.getSharedPreferences(SHARED_PREFERENCE_LAUNCHER, 0);
		// One editor is kept for the object's lifetime, and every save commits synchronously.
		mPrefsEditor = myPrefs.edit();
	}

	@SuppressLint("NewApi")
	public void saveArrayList(String Key, Set values) {
		mPrefsEditor.putStringSet(Key, values);
		mPrefsEditor.commit();
	}

	@SuppressLint("NewApi")
	public Set getArrayList(String key) {
		// Returns an empty set when the key is missing.
		Set<String> set = myPrefs.getStringSet(key, new HashSet<String>());
		return set;
	}

	public void savePrefernce(String KEY, String VALUE) {
		mPrefsEditor.putString(KEY, VALUE);
		mPrefsEditor.commit();
	}

	/**
	 * Writes the list as a JSON array, so two items become "[{...},{...}]" and an empty list
	 * becomes "[]". If serializing throws, the key is left unchanged, but the commit still runs.
	 */
	public void savePreferenceList(String Key, ArrayList<Appcontent> VALUE) {
		try {

			Gson gson = new Gson();
			String jsonFavorites = "[";

			CustomLogger.showLog("jsonFavorites", "List for the menu dfgdfgdf: " + VALUE.size());
			for (int i = 0; i < VALUE.size(); i++) {
				String temp = gson.toJson(VALUE.get(i), Appcontent.class);
				if (i == VALUE.size()-1) {
					jsonFavorites += temp;
				} else {
					jsonFavorites += gson.toJson(VALUE.get(i), Appcontent.class) + ",";
				}

			}
			jsonFavorites +="]";
			CustomLogger.showLog("jsonFavorites", "List for the menu dfgdfgdf: " + jsonFavorites.length());

			mPrefsEditor.putString(Key, jsonFavorites);
		} catch (Exception e) {
			Log.d("splashmeta", e.getCause() + "\n" + e.getMessage());
		}
		mPrefsEditor.commit();
	}

	/**
	 * Returns null when the key is missing or the stored text cannot be parsed. Gson gives null
	 * for a null string, so reading its length fails into the catch.
	 */
	public ArrayList<Appcontent> getPreferenceList(String Key) {
		ArrayList<Appcontent> list = null;
		try {
			String menu = myPrefs.getString(Key, null);
			Gson gson = new Gson();
			Appcontent[] list1 = gson.fromJson(menu, Appcontent[].class);
			list = new ArrayList<Appcontent>();
			for (int i = 0; i < list1.length; i++) {
				CustomLogger.showLog("List", "\nList for the menusdfsdfsdf : " + i + " : " + list1[i].getTabTitle());
				list.add(list1[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	public void savePrefernceDespaySize(String KEY, float VALUE) {
		mPrefsEditor.putFloat(KEY, VALUE);
		mPrefsEditor.commit();
	}

	public void savePrefernceBoolean(String KEY, Boolean VALUE) {
		mPrefsEditor.putBoolean(KEY, VALUE);
		mPrefsEditor.commit();
	}

	/**
	 * Returns 0 when the key is missing.
	 */
	public long getLongPref(String key) {
		long lang = myPrefs.getLong(key, 0);
		return lang;
	}

	public void savePrefLong(String KEY, long VALUE) {
		mPrefsEditor.putLong(KEY, VALUE);
		mPrefsEditor.commit();
	}

	public boolean containsPreference(String key) {
		boolean check = myPrefs.contains(key);
		return check;
	}

	public String getPreference(String KEY) {
		String lang = myPrefs.getString(KEY, "");
		return lang;
	}

	/**
	 * A missing key and a stored empty string both come back as "-1".
	 */
	public String getPreferenceString(String KEY) {
		String lang = myPrefs.getString(KEY, "");
		if (lang.length() == 0) {
			lang = "-1";
		}
		return lang;
	}

	public float getPrefernceDeviceSize(String KEY) {
		Float lang = myPrefs.getFloat(KEY, 0);
		return lang;
	}

	public Boolean getPrefernceBoolean(String KEY) {
		Boolean lang = myPrefs.getBoolean(KEY, false);
		return lang;
	}

	public void saveApi(String KEY, String VALUE) {
		mPrefsEditor.putString(KEY, VALUE);
		mPrefsEditor.commit();
	}

	/**
	 * Unlike getPreference, returns null rather than "" when the key is missing.
	 */
	public String getApi(String KEY) {
		return myPrefs.getString(KEY, null);
	}

	public void saveName(String KEY, String VALUE) {
		mPrefsEditor.putString(KEY, VALUE);
		mPrefsEditor.commit();
	}

	public String getName(String KEY) {
		return myPrefs.getString(KEY, null);
	}

}
