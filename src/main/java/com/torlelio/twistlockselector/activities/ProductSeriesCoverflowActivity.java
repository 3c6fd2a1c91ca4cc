/*
 * Shows the app-wide product series list as a coverflow of images and lets the user pick one
 * series to drill into. onCreate picks a layout by screen size and density, reads the selection
 * values passed in the intent, builds one Image per series and binds them to the coverflow through
 * a ResourceImageAdapter. Selecting an item updates the name label. Clicking one stores its id in
 * currentProductSeriesId and queries the component products matching both that series and
 * productId. It opens ProductSeriesInfoActivity with the same intent values only when that query
 * returns rows.
 */
package com.torlelio.twistlockselector.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.torlelio.twistlockselector.R;
import com.torlelio.twistlockselector.TwistLockSelectorApp;
import com.torlelio.twistlockselector.coverflow.CoverFlow;
import com.torlelio.twistlockselector.coverflow.Image;
import com.torlelio.twistlockselector.coverflow.ReflectingImageAdapter;
import com.torlelio.twistlockselector.coverflow.ResourceImageAdapter;
import com.torlelio.twistlockselector.model.ComponentProduct;
import com.torlelio.twistlockselector.model.ProductSeries;
import com.torlelio.twistlockselector.utils.Utils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ProductSeriesCoverflowActivity extends Activity {

	/**
	 * Display density above which a normal-size screen gets the large layout; density 2.0
	 * qualifies, but 1.5 does not because the test is strictly greater.
	 */
	private final float HIGH_LEVEL = 1.5f;
	
	CoverFlow reflectingCoverFlow;
	private Button backButton;

	private TextView nameTV;

	private String nemaRefNo;
	private String poleWire;
	private String volts;
	private String amps;
	private List<ProductSeries> productSeriesList = null;
	/**
	 * productId comes from the intent and is -1 when the extra is absent; currentProductSeriesId
	 * is written on each item click and read by both the component query and the next activity's
	 * intent.
	 */
	private int productId, currentProductSeriesId;
	private String fromActivity;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		int screenSize = 0;

		super.onCreate(savedInstanceState);
		// Masking screenLayout leaves only the size bucket; only the normal bucket is checked for
		// density, so every other size uses activity_coverflow.
		screenSize = getResources().getConfiguration().screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK;
		switch (screenSize) {
		case android.content.res.Configuration.SCREENLAYOUT_SIZE_NORMAL:
			if (getApplicationContext().getResources().getDisplayMetrics().density > HIGH_LEVEL) {
				setContentView(R.layout.activity_coverflow_large);
			} else {
				setContentView(R.layout.activity_coverflow);
			}
			break;
		default:
			setContentView(R.layout.activity_coverflow);
		}

		fetchDataFromBundle();

		Utils.setUpActionBar(ProductSeriesCoverflowActivity.this, false);

		// Runs after setContentView, since the view lookups in initViews need the inflated layout.
		initViews();

		// The series list must be read before setUpImageList, which builds the images from this
		// field; each entry becomes one coverflow item in the same order.
		productSeriesList = TwistLockSelectorApp.getProductSeriesList();
		ArrayList<Image> images = setUpImageList();

		// normal coverflow
		setupCoverFlow(reflectingCoverFlow, false, images);

		if (null != productSeriesList && productSeriesList.size() > 0) {
			nameTV.setText(productSeriesList.get(0).getProductSeriesName());
		} else {
			Utils.showOkDialog(getString(R.string.alert_title),
					getString(R.string.no_data_message), this);
		}

		onClickBackButton();
	}

	private void onClickBackButton() {
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Initializes the views
	 */
	private void initViews() {
		reflectingCoverFlow = (CoverFlow) this.findViewById(R.id.coverflowReflect);
		nameTV = (TextView) this.findViewById(R.id.nameTV);
		backButton = (Button) getActionBar().getCustomView().findViewById(R.id.backButton);
	}

	/**
	 * Fetches the required values from bundle
	 */
	private void fetchDataFromBundle() {
		// Missing string extras leave their fields null; all of these are passed on unchanged in
		// startProductSeriesInformationActivity, and productId also filters the component query.
		nemaRefNo = getIntent().getStringExtra("nemarefno");
		poleWire = getIntent().getStringExtra("polewire");
		volts = getIntent().getStringExtra("volt");
		amps = getIntent().getStringExtra("ampere");
		productId = getIntent().getIntExtra("productid", -1);
		fromActivity = getIntent().getStringExtra("from_activity");

	}

	private void setupCoverFlow(CoverFlow coverFlow, boolean reflectionEnabled,
			ArrayList<Image> images) {

		BaseAdapter coverImageAdapter = null;

		// With reflection enabled, the plain resource adapter is wrapped by
		// ReflectingImageAdapter; onCreate passes false, so the plain adapter is bound directly.
		if (reflectionEnabled) {
			coverImageAdapter = new ReflectingImageAdapter(this,
					new ResourceImageAdapter(this, images));
		} else {
			coverImageAdapter = new ResourceImageAdapter(this, images);
		}

		coverFlow.setAdapter(coverImageAdapter);

		coverFlow.setSelection(0, true);

		setupListeners(coverFlow);

	}

	private void setupListeners(CoverFlow coverFlow) {
		coverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The item id is matched against product series ids, so an id with no matching
				// series sets an empty label.
				String productSeriesName = getProductSeriesNameForId(id);
				nameTV.setText(productSeriesName);
				// This must be set before getComponentProductList, because the query reads this
				// field.
				currentProductSeriesId = (int) id;

				ArrayList<ComponentProduct> componentProducts = getComponentProductList();
				// A null list from a failed query and an empty result both lead to the no-data
				// dialog instead of navigation.
				if (componentProducts != null && componentProducts.size() > 0) {
					startProductSeriesInformationActivity();
				} else {
					Utils.showOkDialog(
							getResources().getString(R.string.alert_title),
							getResources().getString(
									R.string.nema_product_series_data),
							ProductSeriesCoverflowActivity.this);
				}

			}
		});
		coverFlow
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Keeps the label in step with the selected item without running the
						// component query.
						String productSeriesName = getProductSeriesNameForId(id);
						nameTV.setText(productSeriesName);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						nameTV.setText("Nothing clicked!");
					}

				});

	}

	ArrayList<ComponentProduct> getComponentProductList() {

		ArrayList<ComponentProduct> componentProductList = null;
		try {
			// Matches rows on both series id and productId; an SQLException is printed and leaves
			// the result null.
			componentProductList = (ArrayList<ComponentProduct>) TwistLockSelectorApp
					.getHelper().getComponentProductDao().queryBuilder().where()
					.eq("product_series_id", currentProductSeriesId).and()
					.eq("product_id", productId).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return componentProductList;

	}

	private ArrayList<Image> setUpImageList() {
		ArrayList<Image> images = new ArrayList<Image>();
		Image img = null;
		// A null or empty series list yields an empty image list and so an empty coverflow.
		if (null != productSeriesList && productSeriesList.size() > 0) {

			for (ProductSeries productSeries : productSeriesList) {

				img = new Image();
				img.setImageId(productSeries.getProductSeriesId());
				img.setUrl(productSeries.getImageName());
				images.add(img);

			}
		}

		return images;

	}

	private String getProductSeriesNameForId(long productSeriesId) {

		String name = "";

		// Linear scan: if several series share the id the last one's name wins, and no match
		// returns the empty string.
		for (ProductSeries productSeries : productSeriesList) {

			if (productSeriesId == productSeries.getProductSeriesId()) {
				name = productSeries.getProductSeriesName();
			}

		}

		return name;

	}

	/**
	 * Starts the next Activity
	 */
	private void startProductSeriesInformationActivity() {

		Intent intent = new Intent();
		intent.setClass(ProductSeriesCoverflowActivity.this,
				ProductSeriesInfoActivity.class);
		// Extra keys mirror those read by ProductSeriesInfoActivity in getDataFromBundle and
		// fetchProductSeriesDetailsFromDB, so renaming a key on one side alone breaks the
		// hand-off.
		intent.putExtra("nemarefno", nemaRefNo);
		intent.putExtra("polewire", poleWire);
		intent.putExtra("volt", volts);
		intent.putExtra("istrue", true);
		intent.putExtra("productseriesid", currentProductSeriesId);
		intent.putExtra("productid", productId);
		intent.putExtra("ampere", amps);
		intent.putExtra("from_activity", fromActivity);
		startActivity(intent);
	}
}
