/*
 * Holds the constants shared across the app: server addresses and query-string pieces used to
 * build web requests, keys for values passed between screens, spinner hint labels, an image corner
 * radius and text sizes per screen class.
 */
package com.torlelio.twistlockselector;

/**
 * constants for Application Level
 * 
 */
public class AppConstants {

	/* server url */
	public static final String SERVER_URL = "http://apps.vendor.example/twistlock-selector/api/";

	/* HTTP request url portions */
	public static final String DATE_STRING = "?dt=";
	public static final String MODIFY_DATE = "ModifyDate";

	public static final String FROM_ACTIVITY = "from_activity";
	public static final String PRODUCT_ID = "productid";
	public static final String COMPONENT = "component";
	public static final String COMPONENT_PRODUCT = "componentproduct";
	public static final String COMPONENT_PRODUCT_ID = "component_product_id";
	public static final String CATEGORY = "category";
	public static final String NEMA_PRODUCT = "nemaproduct";
	/**
	 * The competitor fragments fit together in this order: COMPETITOR_SERVER_URL, COMPETITOR, the
	 * name, COMPETITOR_CATALOG_NOS, the numbers, COMPETITOR_REQUESTOR. The base already ends with
	 * '&', so only the later fragments carry their own '&'. For example, name X and number 123
	 * give the base followed by 'Competitor=X&CompetitorCatalogNumbers=123&Requestor=ECross'.
	 */
	public static final String COMPETITOR = "Competitor=";
	public static final String COMPETITOR_CATALOG_NOS = "&CompetitorCatalogNumbers=";
	public static final String COMPETITOR_REQUESTOR = "&Requestor=ECross";
	public static final String COMPETITOR_SERVER_URL = "http://www.wiring-vendor.example/webservices/ecrossservice.asmx/GetCrosses?CompanyCode=3A&";
	public static final String IS_TRUE = "istrue";

	/* intent constants */
	public static final String HOME_ACTIVITY = "home_activity";
	/**
	 * These are keys for values passed between screens, and their strings differ from the
	 * same-named column names in SQLConstants. For example, PRODUCT_SERIES_ID is 'productseriesid'
	 * here but 'product_series_id' there, so the two sets cannot be swapped.
	 */
	public static final String PRODUCT_SERIES = "productseries";
	public static final String PRODUCT_SERIES_ID = "productseriesid";
	public static final String PRODUCT_SERIES_LINK = "productserieslnk";
	public static final String PART_NO = "part_no";
	public static final String FROM_TORLELIO_REF = "torlelio_ref";
	public static final String IS_HOME_BUTTON_CLICK = "is_home_button_click";
	public static final String TORLELIO_CATALOG_ACTIVITY = "torlelio_catalog_activity";
	public static final String NEMA_REF_NO = "nemarefno";
	public static final String NEMA_CONFIG_ACTIVITY = "nema_config_activity";
	public static final String NEMA_PRODUCT_PN = "nemapdtpn";
	public static final String VOLTS = "volt";
	public static final String POLE_WIRE = "polewire";
	public static final String AMPERE = "ampere";

	/* shared preferences extras */
	public static final String CATEGORY_LINK = "categorylink";

	/* spinner custom hint */
	public static final String AMPERE_HINT = "Amps";
	public static final String POLE_WIRE_HINT = "Pole/Wire";
	public static final String CURRENT_AC_HINT = "Current AC";

	/* competitor intent extra */
	public static final String COMPETITOR_NAME = "competitor_name";
	/**
	 * COMPETITOR_NAME_URL is a different key from COMPETITOR_NAME ('competitor' against
	 * 'competitor_name'), so a value stored under one is not found under the other.
	 */
	public static final String COMPETITOR_NAME_URL = "competitor";
	public static final String COMPETITOR_CATALOG_NUMBER = "competitor_catalog_no";

	public static final String CATALOG_WISE_ACTIVITY="catalog_wise_activity";
	public static final String CATEGORY_WISE_ACTIVITY="category_wise_activity";

	/* Image Corner Rounding */
	public static final int IMAGE_CORNER_ROUNDING_PIXEL = 50;

	/* font size */
	public static final int TEXT_SIZE_7_INCH = 16;
	/**
	 * Each screen class has a body size and a larger progress dialog size: 7-inch is 16 and 22,
	 * 10-inch is 18 and 26, and phone is 14 and 18. PHONE_TEXT_SIZE_SMALL sits below the phone
	 * body size at 12.
	 */
	public static final int TEXT_SIZE_10_INCH = 18;
	public static final int PROGRESS_DIALOG_TEXT_SIZE_10_INCH = 26;
	public static final int PROGRESS_DIALOG_TEXT_SIZE_7_INCH = 22;
	public static final int PHONE_TEXT_SIZE = 14;
	public static final int PHONE_TEXT_SIZE_SMALL = 12;
	public static final int PROGRESS_DIALOG_PHONE_TEXT_SIZE = 18;
}
