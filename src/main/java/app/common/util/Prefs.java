/*
 * Stores app settings in one private SharedPreferences file, passing every key and every string
 * value through Crypto with the instance's key and IV before writing or looking up. Booleans are
 * stored plain under encrypted keys. Writes use commit, so they finish on the calling thread and
 * return whether they succeeded.
 */
package app.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {

	private static Prefs instance;
	/**
	 * Static and opened once, so every Prefs instance shares the same file whatever context
	 * created it.
	 */
	private static SharedPreferences prefs;
	private String secretKey = "PLACEHOLDER_KEY_";
	private String secretIv = "PLACEHOLDER_IV__";

	protected Prefs(Context context, String secretKey, String secretIv) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tstar", Context.MODE_PRIVATE);
		}
		this.secretKey = secretKey;
		this.secretIv = secretIv;
	}

	/**
	 * Only the first context opens the file; every later call returns that same instance.
	 */
	public static Prefs getInstance(Context context) {
		if (instance == null)
    instance = new Prefs(context, "PLACEHOLDER_KEY_", "PLACEHOLDER_IV__");
		return instance;
	}

	/**
	 * If decryption throws, the stored text is returned as is instead of failing the read.
	 */
	private String decryptValue(String value) {
		try {
			value = Crypto.decrypt(value, secretKey, secretIv);
		} catch (Exception e) {}
		return value;
	}

	// Both keys and stored string values are encrypted
	private String encrypt(String text) {
		// Reads find stored entries only if this gives the same output for the same text each time.
		try {
			text = Crypto.encrypt(text, secretKey, secretIv);
		} catch (Exception e) {}
		return text;
	}

	/**
	 * The key is encrypted first so that it matches the key putString wrote. A result equal to
	 * defValue is treated as the default and returned without decrypting.
	 */
	public String getString(String key, String defValue) {
		key = encrypt(key);
		String value = prefs.getString(key, defValue);
		if (value != null && !value.equals(defValue)) {
			value = decryptValue(value);
		}
		return value;
	}

	public void setLanguage(String value) {
		putString("app_language", value);
	}

	public void setSetupLanguage(boolean value) {
		putBoolean("issetupLanguage", value);
	}

	public boolean isSetupLanguage() {
		return getBoolean("issetupLanguage", false);
	}

	public boolean getBoolean(String key, boolean defValue) {
		key = encrypt(key);
		return prefs.getBoolean(key, defValue);
	}

	public String getLanguage() {
		return getString("app_language", "");
	}

	public void setCsvOrderExp(String value) {
		putString("csvOrderExp", value);
	}

	public boolean putString(String key, String value) {
		key = encrypt(key);
		value = encrypt(value);
		return prefs.edit().putString(key, value).commit();
	}

	public boolean putBoolean(String key, boolean value) {
		key = encrypt(key);
		return prefs.edit().putBoolean(key, value).commit();
	}

	public String getCsvOrderExp() {
		// The "10" default is what BarcodeOrderTable.getExpiryMinutes parses as minutes.
		return getString("csvOrderExp", "10");
	}

	public void setMsisdn(String value) {
		putString("msisdn", value);
	}

	public String getMsisdn() {
		return getString("msisdn", "");
	}

	public void setUserPw(String value) {
		putString("userPw", value);
	}

	public String getUserPw() {
		return getString("userPw", "");
	}

	public void setStoreRecommendCode(String value) {
		putString("storeRecommendCode", value);
	}

	public String getStoreRecommendCode() {
		return getString("storeRecommendCode", "");
	}
}
