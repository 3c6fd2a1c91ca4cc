/*
 * Serves as the app's start screen: it picks a layout by screen size and density, binds four
 * search buttons that open the search screens, and, unless started with the "is_home_button_click"
 * extra set to true, runs a background sync through LoadDataTask. The task shows a non-cancelable
 * progress dialog and disables the buttons. It then asks TwistLockSelectorAPI whether the data
 * changed and, if so, fetches each data set in turn and runs the delete calls. The buttons are
 * re-enabled when the task finishes. Order in onCreate matters: views are bound and listeners set
 * before the task starts, because its onPreExecute touches the buttons.
 */
package com.torlelio.twistlockselector.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.torlelio.twistlockselector.AppConstants;
import com.torlelio.twistlockselector.R;
import com.torlelio.twistlockselector.TwistLockSelectorAPI;
import com.torlelio.twistlockselector.TwistLockSelectorApp;
import com.torlelio.twistlockselector.TwistLockSelectorPreferences;
import com.torlelio.twistlockselector.imagecaching.RemoteResourceManager;
import com.torlelio.twistlockselector.services.ApiException;
import com.torlelio.twistlockselector.utils.Utils;

import java.io.IOException;

public class HomeActivity extends Activity {

	/**
	 * Member variable declaration
	 */
	private Button polewireSearchBtn;
	private Button nemaRefSearchBtn;
	private Button catalogSearchBtn;
	private Button nemaImageSearchBtn;
	private RemoteResourceManager rrm;
	/**
	 * Filled from the "is_home_button_click" extra, defaulting to false; when true, onCreate skips
	 * the sync task.
	 */
	private Boolean isHomeButtonClick;

	/**
	 * Density threshold for normal-size screens; the test is strict, so a density of 2.0 gets the
	 * large layout while exactly 1.5 gets the regular one.
	 */
	private final float HIGH_LEVEL = 1.5f;

	/**
	 * Activity overridden methods
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int scrLayout = getResources().getConfiguration().screenLayout;
		// Only normal-size screens are checked for density; small, large and xlarge screens always
		// use activity_home.
		if ((scrLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			if (getApplicationContext().getResources().getDisplayMetrics().density > HIGH_LEVEL) {

				setContentView(R.layout.activity_home_large);
			} else
				setContentView(R.layout.activity_home);
		} else
			setContentView(R.layout.activity_home);

		/**
		 * set action bar for all activity
		 */
		Utils.setUpActionBar(this, true);

		/**
		 * get data from bundle
		 */
		getDataFromBundle();

		/**
		 * set Remote Resource Manager object
		 */
		setRemoteResourceManager();

		/**
		 * initialize views references
		 */
		initViews();

		/**
		 * set click listener to the views
		 */
		setClickListenerToViews();

		// Runs last so that initViews has already bound the buttons that onPreExecute disables;
		// getBooleanExtra returns a primitive, so this unboxing never sees null.
		if (!isHomeButtonClick)
			new LoadDataTask().execute();
	}

	/**
	 * Method to get data from bundle object
	 */
	private void getDataFromBundle() {
		isHomeButtonClick = getIntent().getBooleanExtra("is_home_button_click",
				false);
	}

	/**
	 * Method to get the application's Remote Resource Manager object
	 */
	private void setRemoteResourceManager() {
		// The shared resource manager is handed to the API calls that download product images.
		rrm = ((TwistLockSelectorApp) getApplication()).getRrm();
	}

	/**
	 * Sync task with no input and no result; it blocks interaction while it runs and restores it
	 * in onPostExecute.
	 */
	private class LoadDataTask extends AsyncTask<Void, Integer, Void> {

		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(HomeActivity.this);
			progressDialog.setCancelable(false);
			progressDialog.setMessage(getString(R.string.loading_message));
			progressDialog.show();
			// The message TextView is looked up after show(), so the dialog's content already
			// exists when it is resized.
			TextView textView = (TextView) progressDialog
					.findViewById(android.R.id.message);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					getProgressDialogTextSizeBasedOnDevice());
			// The buttons stay unclickable until onPostExecute, so no search screen opens during a
			// sync.
			setButtonsClickableOrNot(false);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				if (Utils.isNetworkAvailable(HomeActivity.this)) {

					// The first-run flag is cleared as soon as a network is seen, before any API
					// call has succeeded.
					TwistLockSelectorPreferences.setIsFirstRun(false);

					Boolean isDataChanged = TwistLockSelectorAPI
							.getModifiedDate();
					// Fetches run only when getModifiedDate reports changed data; otherwise the
					// local data is left as it is.
					if (isDataChanged) {

						// The network is checked again before each fetch, so a connection lost
						// midway skips the remaining fetches.
						if (Utils.isNetworkAvailable(HomeActivity.this))
							TwistLockSelectorAPI.getCategory();

						if (Utils.isNetworkAvailable(HomeActivity.this))
							TwistLockSelectorAPI.getComponent();

						if (Utils.isNetworkAvailable(HomeActivity.this))
							TwistLockSelectorAPI.getProductSeries(rrm,
									HomeActivity.this);

						if (Utils.isNetworkAvailable(HomeActivity.this))
							TwistLockSelectorAPI.getNemaProduct(rrm,
									HomeActivity.this);

						if (Utils.isNetworkAvailable(HomeActivity.this))
							TwistLockSelectorAPI.getComponentProduct(rrm,
									HomeActivity.this);

						if (Utils.isNetworkAvailable(HomeActivity.this))
							TwistLockSelectorAPI.getProductSeriesLink();

						// These deletes run whenever data changed, whether or not the fetches
						// above ran.
						TwistLockSelectorAPI.deleteProductSeriesLink();
						TwistLockSelectorAPI.deleteComponentProduct();
						TwistLockSelectorAPI.deleteComponent();
						TwistLockSelectorAPI.deleteProductSeries();
						TwistLockSelectorAPI.deleteNemaProduct();
						TwistLockSelectorAPI.deleteCategory();
					}
				}

			} catch (ApiException e) {
				// Failures are only logged; onPostExecute still runs, so the buttons come back in
				// every case.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// Dismissal is guarded and any exception from it is logged, so
				// setButtonsClickableOrNot(true) is always reached.
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			setButtonsClickableOrNot(true);

		}

	}

	/**
	 * initialize views references
	 */
	private void initViews() {

		polewireSearchBtn = (Button) findViewById(R.id.categoryWiseSearchButton);
		nemaRefSearchBtn = (Button) findViewById(R.id.nemaRefWiseSearchButton);
		catalogSearchBtn = (Button) findViewById(R.id.productWiseSearchButton);
		nemaImageSearchBtn = (Button) findViewById(R.id.nemaConfigWiseSearchButton);
	}

	private void setClickListenerToViews() {

		polewireSearchBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The "from" extra tells CategoryWiseSearchActivity which search opened it:
				// "PoleAmpVolts" here, "NemaRefNo" for the NEMA reference button.
				startCategoryWiseSearchActivty("PoleAmpVolts");
			}
		});

		nemaRefSearchBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startCategoryWiseSearchActivty("NemaRefNo");
			}
		});

		catalogSearchBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Static flag on the category screen is reset before the catalog search opens.
				CategoryWiseSearchActivity.greyBoolean = false;
				startCatalogWiseSearchActivty();
			}
		});

		nemaImageSearchBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startNemaConfigWiseSearchActivity();
			}
		});
	}

	/**
	 * Method to make the buttons clickable or not clickable
	 * 
	 * @param presentStatus
	 */
	private void setButtonsClickableOrNot(boolean presentStatus) {

		// Only clickability changes; the buttons' look is left as it is.
		polewireSearchBtn.setClickable(presentStatus);
		nemaRefSearchBtn.setClickable(presentStatus);
		catalogSearchBtn.setClickable(presentStatus);
		nemaImageSearchBtn.setClickable(presentStatus);
	}

	/**
	 * Method to start catalog wise search activity
	 */
	private void startCatalogWiseSearchActivty() {
		Intent intent = new Intent(HomeActivity.this,
				CatalogWiseSearchActivity.class);
		startActivity(intent);
	}

	/**
	 * Method to start category wise search activity
	 */
	private void startCategoryWiseSearchActivty(String whichButtonClick) {
		Intent intent = new Intent(HomeActivity.this,
				CategoryWiseSearchActivity.class);
		intent.putExtra("from", whichButtonClick);
		startActivity(intent);
	}

	/**
	 * Method to start Nema Image Config activity
	 */
	private void startNemaConfigWiseSearchActivity() {
		Intent intent = new Intent(HomeActivity.this,
				NemaConfigWiseSearchActivity.class);
		// "from_activity" identifies the caller to NemaConfigWiseSearchActivity. The cross
		// reference screen passes "torlelio_catalog_activity" instead.
		intent.putExtra("from_activity", "home_activity");
		startActivity(intent);
	}

	/**
	 * Set the text size based on device
	 */
	private int getProgressDialogTextSizeBasedOnDevice() {
		// Phones get the phone size; tablets choose between the 10-inch and 7-inch sizes from the
		// isTablet and is10InchTablet resource booleans.
		Resources res = getResources();
		boolean isTablet = res.getBoolean(R.bool.isTablet);
		boolean is10InchTablet = res.getBoolean(R.bool.is10InchTablet);

		if (isTablet == false) {
			return AppConstants.PROGRESS_DIALOG_PHONE_TEXT_SIZE;
		} else {
			if (is10InchTablet)
				return AppConstants.PROGRESS_DIALOG_TEXT_SIZE_10_INCH;
			else
				return AppConstants.PROGRESS_DIALOG_TEXT_SIZE_7_INCH;
		}

	}

}
