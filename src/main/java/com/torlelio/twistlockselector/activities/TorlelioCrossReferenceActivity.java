/*
 * Cross-reference screen listing the Torlelio component products that match a competitor list held
 * in TwistLockSelectorApp. onCreate binds views, fills the header, and builds one row for each
 * competitor whose trimmed catalog number finds component products; the first row starts selected.
 * Selecting a row sets currentComponentProduct, which drives the image and every query behind the
 * details icon. The details icon counts distinct NEMA products and product series for the selected
 * part number. It then opens product series info, opens the NEMA config search with those lists
 * stored in app-wide state, or shows a no-data dialog.
 */
package com.torlelio.twistlockselector.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torlelio.twistlockselector.AppConstants;
import com.torlelio.twistlockselector.R;
import com.torlelio.twistlockselector.TwistLockSelectorApp;
import com.torlelio.twistlockselector.imagecaching.RemoteResourceManager;
import com.torlelio.twistlockselector.model.Category;
import com.torlelio.twistlockselector.model.Competitor;
import com.torlelio.twistlockselector.model.ComponentProduct;
import com.torlelio.twistlockselector.model.NemaProduct;
import com.torlelio.twistlockselector.model.ProductSeries;
import com.torlelio.twistlockselector.utils.AutoResizeTextView;
import com.torlelio.twistlockselector.utils.ImageHelper;
import com.torlelio.twistlockselector.utils.Utils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Shows the Torlelio parts matching a competitor's catalog numbers. There is one row per competitor
 * entry found in the component products. The selected row drives the image and the details button.
 */
public class TorlelioCrossReferenceActivity extends Activity {

	private AutoResizeTextView competitorCatalogNoTV;
	private TextView competitorNameTV;
	private ImageView componentProductIV;
	private ImageView viewDetailsIV;
	private LinearLayout valuesLL;
	/**
	 * Read from app-wide state in setViews and sorted in place by setComponentProducts.
	 */
	private List<Competitor> competitorList = null;
	private NemaProduct selectedNemaProduct = null;
	/**
	 * First component product for the selected row's part number; the details handler and both
	 * count queries read it, so a row must have been selected before the icon is tapped.
	 */
	private ComponentProduct currentComponentProduct = null;
	/**
	 * Reassigned for each competitor with that competitor's lookup result; its size decides
	 * whether a row is added.
	 */
	private List<ComponentProduct> componentProductList = new ArrayList<ComponentProduct>();
	/**
	 * Trimmed Torlelio catalog numbers, one per row and in row order, so index i here belongs to
	 * child i of valuesLL.
	 */
	private ArrayList<String> componentProducts = new ArrayList<String>();
	private ArrayList<ProductSeries> productSeriesList;
	private Button backButton;
	private ProgressBar progressBar;
	/**
	 * Normal-size screens with density above 1.5 use the large cross-reference layout.
	 */
	private final float HIGH_LEVEL = 1.5f;

	/**
	 * Row text, filled as " <competitor_name extra> : <competitor catalog number> = TORLELIO :
	 * <Torlelio catalog number>".
	 */
	private static final String PART_NO_TEXT = " %s : %s = TORLELIO : %s";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/**
		 * set up action bar
		 */
		Utils.setUpActionBar(this, false);

		/**
		 * Initialize views and binding
		 */
		initViews();

		/**
		 * Set view's values and images
		 */
		setViews();

		// The action bar's back button simply finishes this screen.
		onClickBackButton();
	}

	/**
	 * Method to initialize views and binding
	 */
	private void initViews() {
		int scrLayout = getResources().getConfiguration().screenLayout;
		if ((scrLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			if (getApplicationContext().getResources().getDisplayMetrics().density > HIGH_LEVEL) {

				setContentView(R.layout.activity_torlelio_cross_reference_large);
			} else
				setContentView(R.layout.activity_torlelio_cross_reference);
		} else
			setContentView(R.layout.activity_torlelio_cross_reference);

		competitorNameTV = (TextView) findViewById(R.id.competitorNameTV);
		competitorCatalogNoTV = (AutoResizeTextView) findViewById(R.id.catalogNoTV);
		componentProductIV = (ImageView) findViewById(R.id.nemaIV);
		viewDetailsIV = (ImageView) findViewById(R.id.viewDetailsIV);
		valuesLL = (LinearLayout) findViewById(R.id.valuesLL);
		// Needs the action bar's custom view to be non-null; onCreate calls Utils.setUpActionBar
		// before initViews.
		backButton = (Button) getActionBar().getCustomView().findViewById(
				R.id.backButton);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
	}

	/**
	 * Method to set view's values and images
	 */
	private void setViews() {

		// get(0) needs at least one competitor; an empty list throws IndexOutOfBoundsException
		// here.
		competitorList = TwistLockSelectorApp.getCompetitorList();
		competitorNameTV.setText(getString(R.string.competitor_name) + " "
				+ competitorList.get(0).getCompetitorName());
		competitorCatalogNoTV.setText(getString(R.string.competitor_catlog_no)
				+ " " + getIntent().getStringExtra("competitor_catalog_no"));
		// Rows are built and the first one selected before the progress bar is hidden.
		setComponentProducts();

		progressBar.setVisibility(View.INVISIBLE);

		viewDetailsIV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				ArrayList<NemaProduct> nemaProductListForCurrentComponentProduct = getNemaProductListForCurrentComponentProduct();
				productSeriesList = getProductSeriesListFromDB();

				// Decision by counts: one NEMA product and one series opens product series info;
				// one NEMA product and several series, or several NEMA products with any number of
				// series, opens the NEMA config search; no NEMA products, or one with no series,
				// shows the no-data dialog.
				if (nemaProductListForCurrentComponentProduct.size() > 0
						&& nemaProductListForCurrentComponentProduct.size() == 1) {

					if (productSeriesList.size() > 0
							&& productSeriesList.size() == 1) {

						startProductSeriesInformationActivity(nemaProductListForCurrentComponentProduct
								.get(0));

					} else if (productSeriesList.size() > 0
							&& productSeriesList.size() > 1) {

						// The lists travel through static app state rather than the intent; only
						// the part number goes in the extras.
						TwistLockSelectorApp
								.setNemaProductList(nemaProductListForCurrentComponentProduct);
						TwistLockSelectorApp
								.setProductSeriesList(productSeriesList);

						startNemaConfigWiseSearchActivity();

					} else {

						Utils.showOkDialog(
								TorlelioCrossReferenceActivity.this
										.getResources().getString(
												R.string.alert_title),
								TorlelioCrossReferenceActivity.this
										.getResources().getString(
												R.string.no_torlelio_data),
								TorlelioCrossReferenceActivity.this);
					}
				} else if (nemaProductListForCurrentComponentProduct.size() > 0
						&& nemaProductListForCurrentComponentProduct.size() > 1) {

					TwistLockSelectorApp
							.setNemaProductList(nemaProductListForCurrentComponentProduct);
					TwistLockSelectorApp
							.setProductSeriesList(productSeriesList);

					startNemaConfigWiseSearchActivity();
				} else {
					Utils.showOkDialog(
							TorlelioCrossReferenceActivity.this.getResources()
									.getString(R.string.alert_title),
							TorlelioCrossReferenceActivity.this.getResources()
									.getString(R.string.no_torlelio_data),
							TorlelioCrossReferenceActivity.this);
				}
			}
		});

	}

	protected void startNemaConfigWiseSearchActivity() {
		Intent intent = new Intent();
		intent.setClass(TorlelioCrossReferenceActivity.this,
				NemaConfigWiseSearchActivity.class);
		// Caller tag plus the selected part number, both read by NemaConfigWiseSearchActivity.
		intent.putExtra("from_activity", "torlelio_catalog_activity");
		intent.putExtra("part_no",
				currentComponentProduct.getComponentPartNo());
		startActivity(intent);
	}

	protected ArrayList<ProductSeries> getProductSeriesListFromDB() {

		ArrayList<ProductSeries> productSeriesList = new ArrayList<ProductSeries>();

		try {
			Dao<ComponentProduct, Object> componentProductDAO = TwistLockSelectorApp
					.getHelper().getComponentProductDao();
			QueryBuilder<ComponentProduct, Object> queryBuilder = componentProductDAO
					.queryBuilder();
			// Only distinct product_series_id values are selected, so a part found in two series
			// gives a list of two entries.
			queryBuilder.distinct().selectColumns("product_series_id");

			queryBuilder.where().eq("component_part_no",
					currentComponentProduct.getComponentPartNo());

			PreparedQuery<ComponentProduct> preparedQuery = queryBuilder
					.prepare();

			ArrayList<ComponentProduct> componentProductList = (ArrayList<ComponentProduct>) componentProductDAO
					.query(preparedQuery);

			for (ComponentProduct product : componentProductList) {
				productSeriesList.add(product.getProductSeries());
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return productSeriesList;
	}

	protected ArrayList<NemaProduct> getNemaProductListForCurrentComponentProduct() {

		ArrayList<NemaProduct> nemaProductListForCurrentComponentProduct = new ArrayList<NemaProduct>();

		try {
			Dao<ComponentProduct, Object> componentProductDAO = TwistLockSelectorApp
					.getHelper().getComponentProductDao();
			Dao<NemaProduct, Object> nemaProductDao = TwistLockSelectorApp
					.getHelper().getNemaProductDao();

			QueryBuilder<ComponentProduct, Object> queryBuilder = componentProductDAO
					.queryBuilder();
			// Distinct product_id values only; each is then loaded in full through the NEMA
			// product DAO.
			queryBuilder.distinct().selectColumns("product_id");
			queryBuilder.where().eq("component_part_no",
					currentComponentProduct.getComponentPartNo());

			ArrayList<ComponentProduct> componentProductList = (ArrayList<ComponentProduct>) queryBuilder
					.query();

			for (ComponentProduct product : componentProductList) {
				// The id is boxed to match the DAO's Object id type; queryForId gives null when no
				// row has that id, and startProductSeriesInformationActivity shows a dialog for a
				// null product.
				nemaProductListForCurrentComponentProduct.add(nemaProductDao
						.queryForId(Integer.valueOf(product.getNemaProduct()
								.getProductId())));
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}

		return nemaProductListForCurrentComponentProduct;

	}

	/**
	 * Method to set component products
	 */
	private void setComponentProducts() {

		// Rows appear in case-insensitive order of competitor catalog number.
		Collections.sort(competitorList, new CatalogNumberComparator());

		// Each competitor is looked up by its trimmed Torlelio catalog number. Only competitors
		// with a match get a row.
		for (Competitor competitor : competitorList) {
			try {
				final Dao<ComponentProduct, Object> componentProductDAO = TwistLockSelectorApp
						.getHelper().getComponentProductDao();
				QueryBuilder<ComponentProduct, Object> queryBuilder = componentProductDAO
						.queryBuilder();

				// Trimming lets stored competitor numbers with stray spaces still match
				// component_part_no exactly.
				queryBuilder.where().eq("component_part_no",
						competitor.getCatalogNumber().trim());

				PreparedQuery<ComponentProduct> preparedQuery = queryBuilder
						.prepare();
				componentProductList = componentProductDAO
						.query(preparedQuery);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (componentProductList.size() > 0) {
				componentProducts
						.add(competitor.getCatalogNumber().trim());
				// Every match resets the selection to index 0, so after the loop the first row's
				// product is the current one.
				setCurrentProduct(0);
				final View viewPartNumber = View.inflate(this,
						R.layout.torlelio_cross_ref_row, null);
				TextView partDescription = (TextView) viewPartNumber
						.findViewById(R.id.product_pn_desc);
				// Example: competitor_name "ACME", competitor number "X-10" and Torlelio number
				// "TL-5" give " ACME : X-10 = TORLELIO : TL-5".
				partDescription.setText(String.format(
						PART_NO_TEXT,
						getIntent().getStringExtra("competitor_name"),
						competitor.getCompetitorCatalogNumber(),
						competitor.getCatalogNumber()));
				valuesLL.addView(viewPartNumber);
				viewPartNumber.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// The row's position in valuesLL is used as the index into
						// componentProducts, which relies on rows being added in the same order as
						// the part numbers.
						int index = valuesLL.indexOfChild(viewPartNumber);

						setCurrentProduct(index);

						// Every row is reset to the arrow and yellow backgrounds for its device
						// class, then only the tapped row's second child is turned light gray;
						// each row root must be a LinearLayout with at least two children.
						for (int i = 0; i < valuesLL.getChildCount(); i++) {

							if (valuesLL.getChildAt(i) != null) {
								LinearLayout llNew = (LinearLayout) valuesLL
										.getChildAt(i);

								Resources res = getResources();
								boolean isTablet = res
										.getBoolean(R.bool.isTablet);
								boolean is10InchTablet = res
										.getBoolean(R.bool.is10InchTablet);

								if (isTablet == false) {
									llNew.getChildAt(0).setBackgroundResource(
											R.drawable.icn_rghtarrow);
									llNew.getChildAt(1).setBackgroundResource(
											R.drawable.yellow);
								} else {
									if (is10InchTablet) {
										llNew.getChildAt(0)
												.setBackgroundResource(
														R.drawable.icn_rghtarrow_10_inch);
										llNew.getChildAt(1)
												.setBackgroundResource(
														R.drawable.yellow_10_inch);
									} else {
										llNew.getChildAt(0)
												.setBackgroundResource(
														R.drawable.icn_rghtarrow_7_inch);
										llNew.getChildAt(1)
												.setBackgroundResource(
														R.drawable.yellow_7_inch);
									}
								}

							}
						}

						LinearLayout childViewLL = (LinearLayout) v;
						childViewLL.getChildAt(1).setBackgroundColor(
								Color.LTGRAY);
					}
				});
			}

			// Runs after each competitor, keeping the first row highlighted to match
			// setCurrentProduct(0).
			if (valuesLL.getChildAt(0) != null) {

				LinearLayout llNew = (LinearLayout) valuesLL.getChildAt(0);
				llNew.getChildAt(1).setBackgroundColor(Color.LTGRAY);
			}

		}
	}

	/**
	 * Method to set current component product from the component product list
	 * 
	 * @param index
	 */
	private void setCurrentProduct(int index) {
		// Re-queries every component product with this part number and takes the first as current;
		// an empty result throws inside the try, is logged, and leaves the previous selection.
		String componentPartNo = componentProducts.get(index);
		try {
			Dao<ComponentProduct, Object> componentProductDAO = TwistLockSelectorApp
					.getHelper().getComponentProductDao();
			QueryBuilder<ComponentProduct, Object> queryBuilder = componentProductDAO
					.queryBuilder();
			queryBuilder.where().eq("component_part_no", componentPartNo);
			PreparedQuery<ComponentProduct> preparedQuery = queryBuilder
					.prepare();
			List<ComponentProduct> componentProductList = componentProductDAO
					.query(preparedQuery);

			currentComponentProduct = componentProductList.get(0);

			getSelectedNemaProduct(componentProductList.get(0));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Method to get selected nema product
	 * 
	 * @param componentProduct
	 */
	private void getSelectedNemaProduct(ComponentProduct componentProduct) {
		// The image is set before the NEMA lookup, so it updates even if that lookup fails.
		setImage(componentProduct.getImageName());
		int productId = componentProduct.getNemaProduct().getProductId();
		try {
			Dao<NemaProduct, Object> nemaProductDao = TwistLockSelectorApp
					.getHelper().getNemaProductDao();
			QueryBuilder<NemaProduct, Object> queryBuilder = nemaProductDao
					.queryBuilder();
			queryBuilder.where().eq("product_id", productId);
			PreparedQuery<NemaProduct> preparedQuery = queryBuilder.prepare();
			List<NemaProduct> nemaProductListForCurrentComponentProduct = nemaProductDao
					.query(preparedQuery);
			// Kept for setUpSubTitle, which sorts categories by comparing against this product's
			// ids.
			selectedNemaProduct = nemaProductListForCurrentComponentProduct
					.get(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setImage(String imageURL) {

		RemoteResourceManager rrm = ((TwistLockSelectorApp) getApplication())
				.getRrm();
		// The image name is read through the shared resource manager. An OutOfMemoryError while
		// decoding falls back to a scaled decode, and a null bitmap shows a white placeholder.
		Uri imageUri = Uri.parse(imageURL);
		Bitmap bitmap = null;
		try (InputStream in = rrm.getInputStream(imageUri)) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			bitmap = Utils.scaleLargeImage(rrm, imageUri);
		}
		if (null != bitmap) {
			componentProductIV.setImageBitmap(
					ImageHelper.getRoundedCornerBitmap(bitmap, AppConstants.IMAGE_CORNER_ROUNDING_PIXEL));
		} else {
			componentProductIV
					.setImageResource(R.drawable.bg_white_full_10_inch);
		}
	}

	private void startProductSeriesInformationActivity(
			NemaProduct nemaProduct) {

		if (nemaProduct != null) {
			Intent intent = new Intent();
			intent.setClass(this, ProductSeriesInfoActivity.class);
			// Extras for ProductSeriesInfoActivity; the series id comes from the selected
			// component product, not from the NEMA product passed in.
			intent.putExtra("torlelio_ref", true);
			intent.putExtra("productid",
					nemaProduct.getProductId());
			intent.putExtra("nemarefno",
					nemaProduct.getNemaRefNo());
			intent.putExtra("from_activity",
					"torlelio_catalog_activity");
			intent.putExtra("productseriesid", currentComponentProduct
					.getProductSeries().getProductSeriesId());
			// Adds polewire, volt and ampere extras when matching categories exist.
			intent = fetchSubTitleDataFromDB(intent,
					nemaProduct);
			startActivity(intent);
		} else {
			Utils.showOkDialog(
					getString(R.string.alert_title),
					getString(R.string.no_data_message),
					this);
		}

	}

	private Intent fetchSubTitleDataFromDB(Intent intent,
			NemaProduct selectedNemaProduct) {
		try {
			Dao<Category, Object> categoryDao = TwistLockSelectorApp
					.getHelper().getCategoryDao();
			QueryBuilder<Category, Object> queryBuilder = categoryDao
					.queryBuilder();
			// One IN query fetches the pole-wire, current-AC and ampere categories together.
			Where<Category, Object> where = queryBuilder.where();
			where.in("category_id", selectedNemaProduct.getPoleWire(),
					selectedNemaProduct.getCurrentAC(),
					selectedNemaProduct.getAmpere());
			PreparedQuery<Category> preparedQuery = queryBuilder.prepare();
			List<Category> categoryList = categoryDao.query(preparedQuery);
			intent = setUpSubTitle(categoryList, intent);

		} catch (SQLException e) {
			e.printStackTrace();

		}

		return intent;
	}

	private Intent setUpSubTitle(List<Category> categoryList, Intent intent) {
		// No extras are added for an empty result. Each category is compared against the
		// selectedNemaProduct field: an id equal to pole wire sets polewire, one equal to current
		// AC sets volt, and any other sets ampere. Example: pole wire 3, AC 7 and ampere 12 put
		// category 12 in ampere; missing categories leave "".
		if (categoryList != null && categoryList.size() > 0) {
			String polewire = "";
			String volt = "";
			String ampere = "";
			for (Category category : categoryList) {
				if (category.getCategoryId() == selectedNemaProduct
						.getPoleWire()) {
					polewire = category.getCategoryName();
				} else if (category.getCategoryId() == selectedNemaProduct
						.getCurrentAC()) {
					volt = category.getCategoryName();
				} else {
					ampere = category.getCategoryName();
				}
			}
			intent.putExtra("polewire", polewire);
			intent.putExtra("volt", volt);
			intent.putExtra("ampere", ampere);
		}

		return intent;
	}

	private void onClickBackButton() {
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Orders competitors by competitor catalog number ignoring case, reducing the comparison to
	 * -1, 0 or 1; a null catalog number throws NullPointerException.
	 */
	private class CatalogNumberComparator implements Comparator<Competitor> {
		@Override
		public int compare(Competitor lhs, Competitor rhs) {
			String catalogNo1 = lhs.getCompetitorCatalogNumber();
			String catalogNo2 = rhs.getCompetitorCatalogNumber();

			// Example: "ab" against "AC" compares negative, so the result is -1.
			if (catalogNo1.compareToIgnoreCase(catalogNo2) > 0)
				return 1;
			else if (catalogNo1.compareToIgnoreCase(catalogNo2) < 0)
				return -1;
			else
				return 0;
		}
	}

}
