/*
 * Wraps the app's default SharedPreferences in static calls. setUpDefaults stores the instance;
 * after that, each setter opens an editor, writes one value and commits it, and each getter reads
 * it back. Besides a first-run flag, it keeps one last-modified date string per data table under
 * its own key, so each table's date can be read and changed without touching the others. Every
 * method checks that setUpDefaults has run; if it has not, setters do nothing and getters return
 * false or null.
 */
package com.torlelio.twistlockselector;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

/**
 * 
 * This class contain Shared Preferences related methods and final variables.
 * 
 */
public class TwistLockSelectorPreferences {

	/* Shared preferences key */
	public static final String IS_FIRST_RUN = "isFirstRun";
	/**
	 * The keys are short table names, and each must stay distinct, since two constants with the
	 * same string would overwrite each other's date.
	 */
	public static final String LAST_MODIFIED_DATE_FOR_CATEGORY_TBL = "category";
	public static final String LAST_MODIFIED_DATE_FOR_COMPONENT_TBL = "component";
	public static final String LAST_MODIFIED_DATE_FOR_COMPONENT_PRODUCT_TBL = "component_product";
	public static final String LAST_MODIFIED_DATE_FOR_NEMA_PRODUCT_TBL = "nema_product";
	public static final String LAST_MODIFIED_DATE_FOR_PRODUCT_SERIES_TBL = "product_series";
	public static final String LAST_MODIFIED_DATE_FOR_PRODUCT_SERIES_LINK_TBL = "product_series_link";

	/** {@link SharedPreferences} object used to get preferences values */
	private static SharedPreferences sharedPref;

	/**
	 * Gets the default {@link SharedPreferences} used to set and retrieve
	 * values.
	 */
	public static void setUpDefaults(Context context) {
		// Uses the default preferences file for the context's package, so any code that reads
		// default preferences sees the same values.
		sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static void setIsFirstRun(boolean isFirstRun) {
		if (sharedPref != null) {
			Editor editor = sharedPref.edit();
			editor.putBoolean(IS_FIRST_RUN, isFirstRun);
			// commit writes to storage synchronously before returning, rather than in the
			// background as apply would.
			editor.commit();
		}
	}

	public static boolean getIsFirstRun() {
		// Defaults to false both when setUpDefaults has not run and when the flag was never
		// stored, so callers cannot tell either case apart from an explicit false.
		boolean isFirstRun = false;
		if (sharedPref != null) {
			isFirstRun = sharedPref.getBoolean(IS_FIRST_RUN, false);
		}
		return isFirstRun;
	}

	public static void setLastCategoryModifiedDate(String modifiedDate) {
		if (sharedPref != null) {
			Editor editor = sharedPref.edit();
			editor.putString(LAST_MODIFIED_DATE_FOR_CATEGORY_TBL, modifiedDate);
			editor.commit();
		}
	}

	public static String getLastCategoryModifiedDate() {
		// Returns null when setUpDefaults has not run or no category date was ever saved. The
		// other date getters below follow the same pattern for their own keys.
		String modifiedDate = null;
		if (sharedPref != null) {
			modifiedDate = sharedPref.getString(
					LAST_MODIFIED_DATE_FOR_CATEGORY_TBL, null);
		}
		return modifiedDate;
	}

	public static void setLastComponentModifiedDate(String modifiedDate) {
		if (sharedPref != null) {
			Editor editor = sharedPref.edit();
			editor.putString(LAST_MODIFIED_DATE_FOR_COMPONENT_TBL,
					modifiedDate);
			editor.commit();
		}
	}

	public static String getLastComponentModifiedDate() {
		String modifiedDate = null;
		if (sharedPref != null) {
			modifiedDate = sharedPref.getString(
					LAST_MODIFIED_DATE_FOR_COMPONENT_TBL, null);
		}
		return modifiedDate;
	}

	public static void setLastProductSeriesModifiedDate(String modifiedDate) {
		if (sharedPref != null) {
			Editor editor = sharedPref.edit();
			editor.putString(LAST_MODIFIED_DATE_FOR_PRODUCT_SERIES_TBL,
					modifiedDate);
			editor.commit();
		}
	}

	public static String getLastProductSeriesModifiedDate() {
		String modifiedDate = null;
		if (sharedPref != null) {
			modifiedDate = sharedPref.getString(
					LAST_MODIFIED_DATE_FOR_PRODUCT_SERIES_TBL, null);
		}
		return modifiedDate;
	}

	public static void setLastComponentProductModifiedDate(String modifiedDate) {
		if (sharedPref != null) {
			Editor editor = sharedPref.edit();
			editor.putString(LAST_MODIFIED_DATE_FOR_COMPONENT_PRODUCT_TBL,
					modifiedDate);
			editor.commit();
		}
	}

	public static String getLastComponentProductModifiedDate() {
		String modifiedDate = null;
		if (sharedPref != null) {
			modifiedDate = sharedPref.getString(
					LAST_MODIFIED_DATE_FOR_COMPONENT_PRODUCT_TBL, null);
		}
		return modifiedDate;
	}

	public static void setLastNemaProductModifiedDate(String modifiedDate) {
		if (sharedPref != null) {
			Editor editor = sharedPref.edit();
			editor.putString(LAST_MODIFIED_DATE_FOR_NEMA_PRODUCT_TBL,
					modifiedDate);
			editor.commit();
		}
	}

	public static String getLastNemaProductModifiedDate() {
		String modifiedDate = null;
		if (sharedPref != null) {
			modifiedDate = sharedPref.getString(
					LAST_MODIFIED_DATE_FOR_NEMA_PRODUCT_TBL, null);
		}
		return modifiedDate;
	}

	public static void setLastProductSeriesLinkModifiedDate(String modifiedDate) {
		if (sharedPref != null) {
			Editor editor = sharedPref.edit();
			editor.putString(LAST_MODIFIED_DATE_FOR_PRODUCT_SERIES_LINK_TBL,
					modifiedDate);
			editor.commit();
		}
	}

	/**
	 * Like the other per-table getters, this hands back the string exactly as saved, without
	 * parsing it as a date.
	 */
	public static String getLastProductSeriesLinkModifiedDate() {
		String modifiedDate = null;
		if (sharedPref != null) {
			modifiedDate = sharedPref.getString(
					LAST_MODIFIED_DATE_FOR_PRODUCT_SERIES_LINK_TBL, null);
		}
		return modifiedDate;
	}
}
