/*
 * Sets up shared state when the app process starts. onCreate opens the ORMLite database helper
 * through OpenHelperManager, points the preference store at the default shared preferences, and
 * creates the image cache manager under the name 'imagecache'. The helper, the product, competitor
 * and nema lists, and a modified date live in static fields, so any screen can read what another
 * stored without holding this object. Only the image cache manager needs the Application instance.
 */
package com.torlelio.twistlockselector;

import android.app.Application;

import com.torlelio.twistlockselector.db.DatabaseHelper;
import com.torlelio.twistlockselector.imagecaching.RemoteResourceManager;
import com.torlelio.twistlockselector.model.Competitor;
import com.torlelio.twistlockselector.model.ComponentProduct;
import com.torlelio.twistlockselector.model.NemaProduct;
import com.torlelio.twistlockselector.model.ProductSeries;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.List;

/**
 * Custom Application class which extends Application class and provide
 * application level information
 * 
 */
public class TwistLockSelectorApp extends Application {

	/**
	 * Static and null until onCreate runs, so getHelper returns null if it is called earlier.
	 */
	private static DatabaseHelper helper;// Database helper object
	private RemoteResourceManager rrm;// Retrieve and Cache image
	/* Global objects */
	private static List<ProductSeries> productSeriesList;
	private static List<Competitor> competitorList;
	private static List<ComponentProduct> componentProductList;
	private static List<NemaProduct> nemaProductList;
	private static String modifiedDate;

	@Override
	public void onCreate() {
		super.onCreate();

		setDatabase();
		// setUpDefaults must run before any TwistLockSelectorPreferences call. Until it does,
		// those setters do nothing and those getters return false or null.
		TwistLockSelectorPreferences.setUpDefaults(getApplicationContext());
		rrm = new RemoteResourceManager("imagecache");
	}

	public static DatabaseHelper getHelper() {
		return helper;
	}

	private void setDatabase() {
		helper = OpenHelperManager.getHelper(getApplicationContext(),
				DatabaseHelper.class);
	}

	public RemoteResourceManager getRrm() {
		return rrm;
	}

	/* global objects getters and setter */

	public static List<ProductSeries> getProductSeriesList() {
		return productSeriesList;
	}

	/**
	 * Setters store the list reference itself without copying, so later changes made by the caller
	 * show through every getter. Getters return null until a setter has run.
	 */
	public static void setProductSeriesList(List<ProductSeries> productlist) {
		TwistLockSelectorApp.productSeriesList = productlist;
	}

	public static List<Competitor> getCompetitorList() {
		return competitorList;
	}

	public static void setCompetitorList(List<Competitor> competitorlist) {
		TwistLockSelectorApp.competitorList = competitorlist;
	}

	public static List<ComponentProduct> getComponentProductList() {
		return componentProductList;
	}

	public static void setComponentProductList(
			List<ComponentProduct> componentProductList) {
		TwistLockSelectorApp.componentProductList = componentProductList;
	}

	public static List<NemaProduct> getNemaProductList() {
		return nemaProductList;
	}

	public static void setNemaProductList(List<NemaProduct> nemaProductList) {
		TwistLockSelectorApp.nemaProductList = nemaProductList;
	}

	public static String getModifiedDate() {
		return modifiedDate;
	}

	public static void setModifiedDate(String modifiedDate) {
		TwistLockSelectorApp.modifiedDate = modifiedDate;
	}
}
