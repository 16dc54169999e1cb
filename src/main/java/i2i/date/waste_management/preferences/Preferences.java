package i2i.date.waste_management.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * String settings kept in the default SharedPreferences, the store that several screens also read
 * directly (Barcode_GUID is written here and read from the default SharedPreferences).
 */
public class Preferences {

	private SharedPreferences sharedPreferences;

	public Preferences(Context context) {
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * A missing key reads as "", never null: callers use the value without a check.
	 */
	public String getString(String key) {
		return sharedPreferences.getString(key, "");
	}

	public void setString(String key, String value) {
		sharedPreferences.edit().putString(key, value).commit();
	}
}
