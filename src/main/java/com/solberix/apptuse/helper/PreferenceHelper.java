/*
 * Wraps the private shared-preferences file named "Apptuse". One editor is created at
 * construction, and each save method puts a value and commits it before returning. Getters return
 * a type-specific default for a missing key: "", null, 0, false or an empty set. Lists of
 * Appcontent are stored as a JSON array string built with Gson.
 */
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
	public static final String SHARED_PREFERENCE_LAUNCHER = "Apptuse";
	/**
	 * Shared by every save method of this instance. Each commit writes the pending changes
	 * synchronously.
	 */
	SharedPreferences.Editor mPrefsEditor;
	SharedPreferences myPrefs;
	private static final String LANGUAGE = "language";
	Context mContext;

	public PreferenceHelper(Context context) {
		mContext = context;
		// Every instance opens the same file name, so all helpers read and write the same values.
		myPrefs = mContext.getSharedPreferences(SHARED_PREFERENCE_LAUNCHER, Context.MODE_PRIVATE);
		mPrefsEditor = myPrefs.edit();
	}

	@SuppressLint("NewApi")
	public void saveArrayList(String Key, Set values) {
		mPrefsEditor.putStringSet(Key, values);
		mPrefsEditor.commit();
	}

	@SuppressLint("NewApi")
	public Set getArrayList(String key) {
		// A missing key yields a new empty HashSet rather than null.
		return myPrefs.getStringSet(key, new HashSet<String>());
	}

	public void savePrefernce(String KEY, String VALUE) {
		mPrefsEditor.putString(KEY, VALUE);
		mPrefsEditor.commit();
	}

	/**
	 * Joins the Gson form of each item with commas inside brackets. Two items a and b give
	 * "[a,b]", and an empty list gives "[]".
	 */
	public void savePreferenceList(String Key, ArrayList<Appcontent> VALUE) {
		try {

			Gson gson = new Gson();
			String jsonList = "[";

			CustomLogger.showLog("jsonFavorites", "List for the menu dfgdfgdf: " + VALUE.size());
			for (int i = 0; i < VALUE.size(); i++) {
				String temp = gson.toJson(VALUE.get(i), Appcontent.class);
				if (i == VALUE.size()-1) {
					jsonList += temp;
				} else {
					jsonList += gson.toJson(VALUE.get(i), Appcontent.class) + ",";
				}

			}
			jsonList +="]";
			CustomLogger.showLog("jsonFavorites", "List for the menu dfgdfgdf: " + jsonList.length());

			mPrefsEditor.putString(Key, jsonList);
		} catch (Exception e) {
			Log.d("splashmeta", e.getCause() + "\n" + e.getMessage());
		}
		mPrefsEditor.commit();
	}

	/**
	 * A missing key makes Gson return null, so contents.length throws and the method returns null.
	 * Malformed JSON also returns null, while a stored "[]" returns an empty list. Callers must
	 * handle null and empty differently.
	 */
	public ArrayList<Appcontent> getPreferenceList(String Key) {
		ArrayList<Appcontent> list = null;
		try {
			String menu = myPrefs.getString(Key, null);
			Gson gson = new Gson();
			Appcontent[] contents = gson.fromJson(menu, Appcontent[].class);
			list = new ArrayList<Appcontent>();
			for (int i = 0; i < contents.length; i++) {
				CustomLogger.showLog("List", "\nList for the menusdfsdfsdf : " + i + " : " + contents[i].getTabTitle());
				list.add(contents[i]);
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

	/**
	 * A null VALUE throws when unboxed by putBoolean.
	 */
	public void savePrefernceBoolean(String KEY, Boolean VALUE) {
		mPrefsEditor.putBoolean(KEY, VALUE);
		mPrefsEditor.commit();
	}

	public long getLongPref(String key) {
		return myPrefs.getLong(key, 0);
	}

	public void savePrefLong(String KEY, long VALUE) {
		mPrefsEditor.putLong(KEY, VALUE);
		mPrefsEditor.commit();
	}

	public boolean containsPreference(String key) {
		return myPrefs.contains(key);
	}

	public String getPreference(String KEY) {
		return myPrefs.getString(KEY, "");
	}

	/**
	 * Maps both a missing key and a stored empty string to "-1".
	 */
	public String getPreferenceString(String KEY) {
		String value = myPrefs.getString(KEY, "");
		if (value.length() == 0) {
			value = "-1";
		}
		return value;
	}

	public float getPrefernceDeviceSize(String KEY) {
		return myPrefs.getFloat(KEY, 0);
	}

	public Boolean getPrefernceBoolean(String KEY) {
		return myPrefs.getBoolean(KEY, false);
	}

	public void saveApi(String KEY, String VALUE) {
		mPrefsEditor.putString(KEY, VALUE);
		mPrefsEditor.commit();
	}

	/**
	 * Defaults to null, unlike getPreference, which defaults to "".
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
