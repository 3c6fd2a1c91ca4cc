/*
 * Shows the component products of one product series for a chosen product: a subtitle built from
 * intent values, one tappable row per component product, and a picture of the selected one.
 * onCreate inflates a density-dependent layout and reads the intent. It then starts
 * LoadDataFromDBTask, which queries on a background thread and builds the rows on the UI thread.
 * Tapping a row moves the highlight, sets componentProductId and swaps the picture, and the info
 * button opens ProductSeriesInfoWebViewActivity with that id. A ConnectivityReceiver shows or
 * hides the info button as network availability changes and is unbound in onDestroy.
 */
package com.torlelio.twistlockselector.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torlelio.twistlockselector.AppConstants;
import com.torlelio.twistlockselector.R;
import com.torlelio.twistlockselector.TwistLockSelectorApp;
import com.torlelio.twistlockselector.imagecaching.RemoteResourceManager;
import com.torlelio.twistlockselector.model.Component;
import com.torlelio.twistlockselector.model.ComponentProduct;
import com.torlelio.twistlockselector.utils.ConnectivityReceiver;
import com.torlelio.twistlockselector.utils.ImageHelper;
import com.torlelio.twistlockselector.utils.Utils;
import com.j256.ormlite.dao.Dao;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * This Activity implements detail information about the selected nema
 * 
 */
public class ProductSeriesInfoActivity extends Activity {

	private LinearLayout valuesLL;
	private LayoutInflater inflater;
	private TextView subtitleTV;
	private String nemaReferenceNo, volt, ampere, poleWire;
	private int productId;
	/**
	 * Arguments fill in the order reference number, ampere, volt, pole wire, which differs from
	 * the order in which the fields are declared.
	 */
	private static final String SUBTITLE = " NEMA Ref.No : %s | %s, %s, %s";
	private ArrayList<ComponentProduct> componentProductList;
	private ArrayList<Component> componentList;
	private ImageView componentProductIV, viewProductInfoBtn;
	private ProgressBar progressBar;
	private Button backButton;
	/**
	 * Id of the selected component product; -1 until the loaded rows are set up.
	 */
	private int componentProductId = -1;
	private final float HIGH_LEVEL = 1.5f;

	private ConnectivityReceiver receiver;
	private ConnectivityReceiver.OnNetworkAvailableListener listener;
	/**
	 * Guards onDestroy so the receiver is unbound only after registerReceiver has bound it, and
	 * only once.
	 */
	private boolean isRegistered;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Utils.setUpActionBar(ProductSeriesInfoActivity.this, false);
		// initViews sets the content view and looks up the views that loadData writes, so it must
		// run first; setUpListeners must precede registerReceiver, which hands the listener to the
		// receiver.
		initViews();
		getDataFromBundle();
		loadData();
		onClickBackButton();
		setUpListeners();
		registerReceiver();
	}

	@Override
	protected void onDestroy() {
		if (isRegistered) {
			receiver.unbind(this);
			isRegistered = false;
		}
		super.onDestroy();
	}

	/**
	 * Initialize listener so that proper UI updates can be made depending on
	 * the network connectivity state
	 */
	private void setUpListeners() {
		listener = new ConnectivityReceiver.OnNetworkAvailableListener() {

			@Override
			public void onNetworkUnavailable() {
				showProductDetailsButton(false);
			}

			@Override
			public void onNetworkAvailable() {
				showProductDetailsButton(true);
			}

		};
	}

	/**
	 * 
	 * This method either shows the Product details button or not, depending on
	 * the arguments
	 * 
	 * @param shouldShow
	 */
	private void showProductDetailsButton(boolean shouldShow) {

		if (shouldShow) {
			viewProductInfoBtn.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the button's space in the layout, so nothing around it shifts when
			// connectivity changes.
			viewProductInfoBtn.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Room to register any Android Broadcastreceiver
	 */
	private void registerReceiver() {
		receiver = new ConnectivityReceiver(this);
		receiver.bind(this);
		receiver.setOnNetworkAvailableListener(listener);
		isRegistered = true;
	}

	/**
	 * 
	 * This method alows to handle the click on the custom back button
	 */
	private void onClickBackButton() {
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Reads the required data from incoming intent
	 */
	private void getDataFromBundle() {
		productId = getIntent().getIntExtra("productid", -1);
		nemaReferenceNo = getIntent().getStringExtra("nemarefno");
		volt = getIntent().getStringExtra("volt");
		ampere = getIntent().getStringExtra("ampere");
		poleWire = getIntent().getStringExtra("polewire");
	}

	/**
	 * Initializes the views
	 */
	private void initViews() {

		int screenSize = getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		switch (screenSize) {
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			// Only a normal-size screen with density above HIGH_LEVEL, for example 2.0, gets the
			// xlarge layout; every other size bucket uses the standard one.
			if (getApplicationContext().getResources().getDisplayMetrics().density > HIGH_LEVEL) {
				setContentView(R.layout.activity_product_series_information_xlarge);
			} else {
				setContentView(R.layout.activity_product_series_information);
			}
			break;
		default:
			setContentView(R.layout.activity_product_series_information);
		}
		subtitleTV = (TextView) findViewById(R.id.sub_title_value);
		valuesLL = (LinearLayout) findViewById(R.id.valuesLL);
		viewProductInfoBtn = (ImageView) findViewById(R.id.viewProductInfoBtn);
		componentProductIV = (ImageView) findViewById(R.id.componentProductIV);
		backButton = (Button) getActionBar().getCustomView().findViewById(R.id.backButton);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

	}

	/**
	 * Loads the necessary data
	 */
	private void loadData() {
		subtitleTV.setText(String.format(SUBTITLE, nemaReferenceNo, ampere,
				volt, poleWire));

		// Initial visibility comes from a one-time check; later changes arrive through the
		// receiver's listener.
		if (Utils.isNetworkAvailable(ProductSeriesInfoActivity.this)) {
			viewProductInfoBtn.setVisibility(View.VISIBLE);
		} else {
			viewProductInfoBtn.setVisibility(View.INVISIBLE);
		}

		viewProductInfoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Starts WebViewActivity
				Intent intent = new Intent(ProductSeriesInfoActivity.this,
						ProductSeriesInfoWebViewActivity.class);
				intent.putExtra("nemarefno", nemaReferenceNo);
				intent.putExtra("polewire", poleWire);
				intent.putExtra("volt", volt);
				intent.putExtra("ampere", ampere);
				// Read at tap time, so it carries the most recently tapped row, or the first row
				// once loading has finished.
				intent.putExtra("component_product_id", componentProductId);
				startActivity(intent);
			}
		});
		// The task runs the queries off the UI thread; the rows, picture and first-row highlight
		// are built in its onPostExecute.
		LoadDataFromDBTask loadTask = new LoadDataFromDBTask();
		loadTask.execute();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			Intent intent = new Intent(this, HomeActivity.class);
			// CLEAR_TOP removes activities above an existing HomeActivity in the task; afterwards
			// the call still falls through to the superclass handler.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("is_home_button_click", true);
			startActivity(intent);

		}

		return super.onOptionsItemSelected(item);
	}

	private void fetchProductSeriesDetailsFromDB() {

		try {
			// Read straight from the intent here rather than in getDataFromBundle; -1 when the
			// extra is missing.
			int productSeriesId = getIntent().getIntExtra("productseriesid", -1);
			Dao<ComponentProduct, Object> componentProductDao = TwistLockSelectorApp
					.getHelper().getComponentProductDao();
			// Fetches component product data
			Dao<Component, Object> componentDao = TwistLockSelectorApp
					.getHelper().getComponentDao();
			// Ascending component_product_id order decides both the row order and which product is
			// shown first.
			componentProductList = (ArrayList<ComponentProduct>) componentProductDao
					.queryBuilder()
					.orderBy("component_product_id", true)
					.where()
					.eq("product_series_id", productSeriesId)
					.and()
					.eq("product_id", productId)
					.query();

			// Gets all component data
			componentList = (ArrayList<Component>) componentDao.queryForAll();
		} catch (SQLException e) {

			// An SQLException stops at the failing query, leaving that field and any later one
			// unassigned.
			e.printStackTrace();
		}

	}

	/**
	 * Sets up the component product list
	 */
	private void setUpComponentProductList() {

		// Precondition: componentProductList is non-empty, which onPostExecute checks before
		// calling; the first product's image and id become the initial selection.
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		setBitmapToImageView(componentProductList.get(0).getImageName());
		componentProductId = componentProductList.get(0)
				.getComponentProductId();

		for (final ComponentProduct componentProduct : componentProductList) {

			final LinearLayout productSeriesInfoLL = (LinearLayout) inflater
					.inflate(R.layout.product_series_info_row, null);
			TextView productPn = (TextView) productSeriesInfoLL
					.findViewById(R.id.product_pn);
			TextView productPnDesc = (TextView) productSeriesInfoLL
					.findViewById(R.id.product_pn_desc);
			productPn.setText(componentProduct.getComponentPartNo());
			productPn.setTextColor(Color.BLACK);

			// The description comes from the component whose id matches this product's component;
			// if several match the last wins, and with no match the layout's default text stays.
			for (Component component : componentList) {

				if (componentProduct.getComponent().getComponentId() == component
						.getComponentId()) {
					productPnDesc.setText(component.getName());
					productPnDesc.setTextColor(Color.BLACK);
				}
			}
			productSeriesInfoLL.setTag(componentProduct.getComponentProductId());
			// Rows are appended in list order, so a row's child index in valuesLL equals its list
			// index as long as valuesLL holds only these rows.
			valuesLL.addView(productSeriesInfoLL);
			productSeriesInfoLL.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The position is looked up at click time from the view hierarchy; for
					// example, tapping the third row gives index 2 and
					// componentProductList.get(2).
					int positionOfChild = valuesLL
							.indexOfChild(productSeriesInfoLL);
					componentProductId = componentProductList
							.get(positionOfChild).getComponentProductId();

					// First each row's two cells are reset to the device's normal backgrounds,
					// chosen from the isTablet and is10InchTablet resources; only then is the
					// tapped row set to light gray.
					for (int i = 0; i < valuesLL.getChildCount(); i++) {
						if (valuesLL.getChildAt(i) != null) {
							LinearLayout linearLayout = (LinearLayout) valuesLL
									.getChildAt(i);
							boolean isTablet = getResources().getBoolean(
									R.bool.isTablet);
							boolean is10inch = getResources().getBoolean(
									R.bool.is10InchTablet);
							if (!isTablet) {
								// Each row needs at least two direct children; these are the cells
								// restyled here and highlighted below.
								linearLayout.getChildAt(0).setBackgroundResource(R.drawable.gray);
								linearLayout.getChildAt(1).setBackgroundResource(R.drawable.yellow);
							} else {
								if (is10inch) {
									linearLayout.getChildAt(0).setBackgroundResource(R.drawable.gray_10_inch);
									linearLayout.getChildAt(1).setBackgroundResource(R.drawable.yellow_10_inch);
								} else {
									linearLayout.getChildAt(0).setBackgroundResource(R.drawable.gray_7_inch);
									linearLayout.getChildAt(1).setBackgroundResource(R.drawable.yellow_7_inch);
								}

							}

						}
					}
					LinearLayout linearLayout = (LinearLayout) v;
					linearLayout.getChildAt(0).setBackgroundColor(Color.LTGRAY);
					linearLayout.getChildAt(1).setBackgroundColor(Color.LTGRAY);
					// componentProduct is the loop variable captured by this listener, so each row
					// shows its own product's image.
					setBitmapToImageView(componentProduct.getImageName());
				}
			});
		}
	}

	/**
	 * It reads bitmap from the URL and set it into the imageview
	 * 
	 */
	private void setBitmapToImageView(String strUrlPath) {
		// Images are read through the app's RemoteResourceManager, using a URI parsed from the
		// stored image name.
		RemoteResourceManager rrm = ((TwistLockSelectorApp) getApplication())
				.getRrm();
		Uri localUri = Uri.parse(strUrlPath);
		Bitmap bitmap = null;
		try (InputStream in = rrm.getInputStream(localUri)) {
			bitmap = BitmapFactory.decodeStream(in);

		} catch (IOException e) {
			// An IO failure leaves bitmap null, so the placeholder is shown.
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			// An OutOfMemoryError while decoding retries through Utils.scaleLargeImage.
			bitmap = Utils.scaleLargeImage(rrm, localUri);
		}
		// decodeStream also returns null for data it cannot decode, which likewise shows
		// bg_nemaimage_small.
		if (bitmap != null) {
			componentProductIV.setImageBitmap(ImageHelper
					.getRoundedCornerBitmap(bitmap, AppConstants.IMAGE_CORNER_ROUNDING_PIXEL));
		} else {
			componentProductIV.setImageResource(R.drawable.bg_nemaimage_small);
		}
	}

	/**
	 * Inner class to asynchronously load data from DB
	 * 
	 */
	private class LoadDataFromDBTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Runs on a background thread and only fills the two list fields; no views are touched
			// until onPostExecute.
			fetchProductSeriesDetailsFromDB();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Runs on the UI thread after the queries; a null list from a failed query and an
			// empty result both show the no-data dialog.
			if (null != componentProductList && componentProductList.size() > 0) {
				setUpComponentProductList();
			} else {
				Utils.showOkDialog(
						getResources().getString(R.string.alert_title),
						getResources().getString(
								R.string.nema_product_series_data),
						ProductSeriesInfoActivity.this);
			}

			progressBar.setVisibility(View.GONE);

			// Highlights the first row to match the first product's image shown by
			// setUpComponentProductList; when no rows were added nothing is highlighted.
			if (valuesLL.getChildAt(0) != null) {
				LinearLayout linearLayout = (LinearLayout) valuesLL
						.getChildAt(0);
				linearLayout.getChildAt(0).setBackgroundColor(Color.LTGRAY);
				linearLayout.getChildAt(1).setBackgroundColor(Color.LTGRAY);
			}

		}

	}

}
