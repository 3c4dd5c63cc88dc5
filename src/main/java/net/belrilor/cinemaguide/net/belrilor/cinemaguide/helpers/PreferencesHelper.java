package net.belrilor.cinemaguide.net.belrilor.cinemaguide.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import net.belrilor.cinemaguide.R;

import org.json.JSONArray;

/**
* This helper class assists with the creation and management of local device shared preferences.
*/
public class PreferencesHelper {

	/** 
	* Generic method for adding a string to preferences with its associated key.
	*/
	public static void addStringToPreferences(String value, String key,
			Context mContext)
	{
		// Every helper opens the same private file named by the shared_preferences_filename
		// resource, so keys written here are read by the getters below. commit() writes
		// synchronously and blocks the calling thread.
		SharedPreferences sharedPreferenceFiles = mContext.getSharedPreferences(mContext.getResources().getString(R.string.shared_preferences_filename), Context.MODE_PRIVATE);
		sharedPreferenceFiles.edit().putString(key, value).commit();
	}
	
	/** 
	* Generic method for adding a JSON formatted string to preferences with a specified key.
	*/
	public static void addJSONToPreferences(JSONArray jsonArray, String key,
			Context mContext)
	{
		SharedPreferences sharedPreferenceFiles = mContext.getSharedPreferences(mContext.getResources().getString(R.string.shared_preferences_filename), Context.MODE_PRIVATE);
		// retrieve an Editor handle and save a key/value pair in this Preferences
		SharedPreferences.Editor prefEditor = sharedPreferenceFiles.edit();
		// The array is stored as its JSON text, so reading it back means calling getPreference and
		// parsing the result.
		prefEditor.putString(key, jsonArray.toString());
		prefEditor.commit();
	}
	
	/** 
	* Generic method for adding an integer to preferences with its associated key.
	*/
	public static void addIntToPreferences(int intValue, String key,
			Context mContext)
	{
		SharedPreferences sharedPreferenceFiles = mContext.getSharedPreferences(mContext.getResources().getString(R.string.shared_preferences_filename), Context.MODE_PRIVATE);
		// retrieve an Editor handle and save a key/value pair in this Preferences
		SharedPreferences.Editor prefEditor = sharedPreferenceFiles.edit();
		// Stored as an int, so only getIntPreference can read this key back.
		prefEditor.putInt(key, intValue);
		prefEditor.commit();
	}
	
	/** 
	* Generic method for retrieving a string from preferences with its associated key.
	*/
	public static String getPreference(String key,
			Context mContext)
	{
		SharedPreferences sharedPreferenceFiles = mContext.getSharedPreferences(mContext.getResources().getString(R.string.shared_preferences_filename), Context.MODE_PRIVATE);
			// An absent key returns an empty string, which callers cannot tell apart from a stored
			// empty value.
			return sharedPreferenceFiles.getString(key,"");
	}
	
	/** 
	* Generic method for retrieving an integer from preferences with its associated key.
	*/
	public static int getIntPreference(String key,
			Context mContext)
	{
		SharedPreferences sharedPreferenceFiles = mContext.getSharedPreferences(mContext.getResources().getString(R.string.shared_preferences_filename), Context.MODE_PRIVATE);
			// An absent key returns 0, indistinguishable from a stored 0. A key holding a non-int
			// value makes getInt throw ClassCastException.
			return sharedPreferenceFiles.getInt(key,0);
	}

	/** 
	* Generic method for removing an existing shared preference with its associated key.
	*/
	public static void removePreference(String key,
			Context mContext)
	{		
		SharedPreferences sharedPreferenceFiles = mContext.getSharedPreferences(mContext.getResources().getString(R.string.shared_preferences_filename), Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = sharedPreferenceFiles.edit();
		// Removing a key that does not exist changes nothing.
		prefEditor.remove(key);
		prefEditor.commit();
	}

}
