/*
 * Looks up a product in one of two ways: by picking one of the app's own catalog part numbers in
 * an autocomplete field, or by giving a competitor name and a competitor catalog number. Each
 * resume rebuilds the layout and starts a background task. That task fills the autocomplete with
 * distinct part numbers from the local database and the spinner with names fetched over the
 * network. Each resume also wires the listeners and binds a connectivity receiver that greys out
 * the competitor controls while offline. The search handler resolves own part numbers locally into
 * NEMA products and product series, then opens either a product series info screen or a NEMA
 * configuration list. Competitor searches run a second task whose result is stored app-wide before
 * the cross-reference screen opens. The search button is made unclickable while a search runs and
 * clickable again at each dead end.
 */
package com.torlelio.twistlockselector.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.torlelio.twistlockselector.R;
import com.torlelio.twistlockselector.TwistLockSelectorAPI;
import com.torlelio.twistlockselector.TwistLockSelectorApp;
import com.torlelio.twistlockselector.adapters.CatalogNumberAdapter;
import com.torlelio.twistlockselector.model.Category;
import com.torlelio.twistlockselector.model.Competitor;
import com.torlelio.twistlockselector.model.CompetitorName;
import com.torlelio.twistlockselector.model.ComponentProduct;
import com.torlelio.twistlockselector.model.NemaProduct;
import com.torlelio.twistlockselector.model.ProductSeries;
import com.torlelio.twistlockselector.services.ApiException;
import com.torlelio.twistlockselector.utils.ConnectivityReceiver;
import com.torlelio.twistlockselector.utils.Utils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.io.IOException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CatalogWiseSearchActivity extends Activity {

	/**
	 * Density threshold for normal-size screens: density 2.0 is above 1.5 and gets the large
	 * layout, while density 1.5 is not above it and gets the regular one.
	 */
	private final float HIGH_LEVEL = 1.5f;	
	private Button backButton;
	private Button searchButton;
	private EditText catalogNumberET;
	private AutoCompleteTextView catalogNumberACTV;
	private Spinner companyNameSP;
	private TextView alertTV;
	private ImageView alertIV;
	private RelativeLayout alertRL;
	private ProgressBar progressBar;
	/**
	 * Suggestion picked from the dropdown; null means the typed text must be looked up by query.
	 * It is reset whenever the autocomplete field is touched.
	 */
	private ComponentProduct currentProduct;
	private ArrayList<ProductSeries> productSeriesList;
	/**
	 * Filled off the UI thread by fetchDataFromDB and read on the UI thread by onPostExecute to
	 * build the suggestion adapter.
	 */
	private ArrayList<ComponentProduct> componentProductList;
	private Dao<ComponentProduct ,Object> componentProductDao;
	/**
	 * Created in setListeners, which onResume runs before registerReceiver, because
	 * registerReceiver hands this field to the new receiver.
	 */
	private ConnectivityReceiver.OnNetworkAvailableListener listener;
	private ConnectivityReceiver receiver;
	private CatalogNumberAdapter adapter;
	/**
	 * One typed character is enough to open the suggestion dropdown.
	 */
	private static final int MINIMUM_CHARACTERS_TO_SHOW_DROPDOWN = 1;
	/**
	 * True while a receiver is bound; it lets both registerReceiver and onDestroy unbind exactly
	 * the receiver that is currently bound.
	 */
	private boolean isRegistered;
	
	/**
	 * On create start
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		// Every resume inflates the layout again, so all views are found and all listeners
		// attached again; initviews must come first because the later steps use its view fields.
		Utils.setUpActionBar(CatalogWiseSearchActivity.this, false);
		initviews();
		loadData();
		onClickBackButton();
		setListeners();
		registerReceiver();
		// A search that opened another screen leaves the button unclickable, so it is re-enabled
		// on return.
		searchButton.setClickable(true);
		super.onResume();
	}
	
	private void registerReceiver() {
		// Each resume binds a new receiver, so the one bound by the resume before goes first.
		if (isRegistered) {
			receiver.unbind(this);
		}
		receiver = new ConnectivityReceiver(this);
		receiver.bind(this);
		receiver.setOnNetworkAvailableListener(listener);
		isRegistered =  true;
	}

	/**
	 * Set Listeners on controls
	 */
	private void setListeners() {
		/*set On Touch Listener on Company Name Spinner . It will clear catalog number auto complete text view on touch listener*/
		companyNameSP.setOnTouchListener(new View.OnTouchListener() {	
			public boolean onTouch(View v, MotionEvent event) {
				catalogNumberACTV.setText("");	
				return false;
			}
		});
		
		/*set On Touch Listener on Catalog Number Edit Text . It will clear catalog number auto complete text view on touch listener*/
		catalogNumberET.setOnTouchListener(new View.OnTouchListener() {	
			public boolean onTouch(View v, MotionEvent event) {
				catalogNumberACTV.setText("");	
				return false;
			}
		});
		
		/*set On Touch Listener on Catalog Number Auto Complete Text View . It will show drop down list on touch listener*/
		catalogNumberACTV.setOnTouchListener(new View.OnTouchListener() {	
			public boolean onTouch(View view, MotionEvent event) {
				// Drop any earlier pick so later typed text is not paired with a stale product.
				currentProduct=null;
				catalogNumberACTV.showDropDown();
				// Position 0 is the "Competitor Name" placeholder that onPostExecute adds first to
				// the spinner.
				companyNameSP.setSelection(0);
				catalogNumberET.setText("");
				return false;
			}
		});
		
		catalogNumberACTV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		    	// Keeping the picked row lets the search skip the part-number query.
		    	currentProduct = (ComponentProduct) parent.getItemAtPosition(position);
		    	catalogNumberACTV.setText(currentProduct.getComponentPartNo());
		    }
		});
		
		// Connectivity changes toggle the competitor controls; regaining the network also reloads
		// the data.
		listener = new ConnectivityReceiver.OnNetworkAvailableListener() {			
			public void onNetworkUnavailable() {
				changeBackgroundForCatalogSearch(false);				
			}			
			public void onNetworkAvailable() {
				changeBackgroundForCatalogSearch(true);				
			}
		};
	}
	@Override
	protected void onDestroy() {
		// Unbind only if bound, so a destroy without a bound receiver does not call unbind.
		if(isRegistered){
			receiver.unbind(this);
			isRegistered =  false;
		}
		super.onDestroy();
	}

		/**
		 * The back button lives in the action bar's custom view and simply closes this screen.
		 */
		private void onClickBackButton() {
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				CatalogWiseSearchActivity.this.finish();
			}
		});
	}
	
	private void loadData() {
		new LoadDataToViewsTask().execute();
	}
	
	/**
	 * False greys out and disables the competitor spinner and edit text and shows the network
	 * alert; true hides the alert and enables them again. The autocomplete for own part numbers is
	 * left unchanged in both cases.
	 */
	private void changeBackgroundForCatalogSearch(boolean status) {
		if(!status){
			alertRL.setVisibility(View.VISIBLE);
			alertTV.setText(getResources().getString(R.string.network_alert));
			companyNameSP.setEnabled(false);
			catalogNumberET.setEnabled(false);
			companyNameSP.setClickable(false);
			catalogNumberET.setClickable(false);
		} else {
			alertRL.setVisibility(View.INVISIBLE);
			companyNameSP.setEnabled(true);
			catalogNumberET.setEnabled(true);
			companyNameSP.setClickable(true);
			catalogNumberET.setClickable(true);
		}
		// The spinner background follows the screen size bucket: small uses the semilarge
		// drawables, normal and large share the 7-inch ones, and xlarge uses the 10-inch ones. Any
		// other size keeps the current background.
		switch ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)) {
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			if(!status){
				companyNameSP.setBackgroundResource(R.drawable.txtbox_semilarge_gray);
			} else {
				companyNameSP.setBackgroundResource(R.drawable.txtbox_semilarge);
			}
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			if(!status){
				companyNameSP.setBackgroundResource(R.drawable.txtbox_semilarge_gray_7_inch);
			} else {
				companyNameSP.setBackgroundResource(R.drawable.txtbox_semilarge_7_inch);
			}
			break;

		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			if(!status){
				companyNameSP.setBackgroundResource(R.drawable.txtbox_semilarge_gray_7_inch);
			} else {
				companyNameSP.setBackgroundResource(R.drawable.txtbox_semilarge_7_inch);
			}
			break;
			
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			if(!status){
				companyNameSP.setBackgroundResource(R.drawable.txtbox_semilarge_gray_10_inch);
			} else {
				companyNameSP.setBackgroundResource(R.drawable.txtbox_semilarge_10_inch);
			}
			break;

		default:
			break;
		}
		if(!status){
			catalogNumberET.setBackgroundResource(R.drawable.rounded_edit_text_gray);
		} else {
			catalogNumberET.setBackgroundResource(R.drawable.rounded_edittext);
		}
		// Reloading after the network returns lets the spinner pick up competitor names that could
		// not be fetched while offline.
		if(status){
			loadData();
		}
	}
	
	/**
	 * Instantiation of Views
	 */
	private void initviews() {		
		// Only normal-size screens above HIGH_LEVEL density get the large layout; every other case
		// uses the regular layout.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			if(getApplicationContext().getResources().getDisplayMetrics().density > HIGH_LEVEL){
				setContentView(R.layout.activity_catalog_wise_search_large);
			}
			else{
				setContentView(R.layout.activity_catalog_wise_search);
			}
		} else {
			setContentView(R.layout.activity_catalog_wise_search);
		}	
		catalogNumberACTV = (AutoCompleteTextView) findViewById(R.id.catalogNumberACTV);
		catalogNumberACTV.setThreshold(MINIMUM_CHARACTERS_TO_SHOW_DROPDOWN);
		// Focus on the autocomplete is blocked until the load task finishes, and onPostExecute
		// turns focus back on for both input fields.
		catalogNumberACTV.setFocusable(false);
		catalogNumberACTV.setInputType(InputType.TYPE_NULL);
		companyNameSP = (Spinner) findViewById(R.id.companyNameSP);
		catalogNumberET = (EditText) findViewById(R.id.catalogNoET);
		catalogNumberET.setFocusable(false);
		alertRL =(RelativeLayout)findViewById(R.id.alertRL);
		alertIV = (ImageView)findViewById(R.id.alertIV);
		alertTV = (TextView)findViewById(R.id.alertTV);
		alertRL.setVisibility(View.INVISIBLE);
		// Depends on the action bar's custom view, which is why onResume calls
		// Utils.setUpActionBar before initviews.
		backButton = (Button) getActionBar().getCustomView().findViewById(R.id.backButton);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		searchButton = (Button) findViewById(R.id.searchButton);
		// Stays unclickable until LoadDataToViewsTask.onPostExecute, so no search runs before the
		// suggestions are loaded.
		searchButton.setClickable(false);
		// Applies the offline look right away; when online, the controls keep the enabled state of
		// the freshly inflated layout.
		if(!Utils.isNetworkAvailable(this)){
			changeBackgroundForCatalogSearch(false);
		}
	}
	
	/**
	 * ActionBar click events is handled here.
	 * @param item
	 * @return boolean
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {		
		// CLEAR_TOP returns to an existing HomeActivity and drops the screens above it; the extra
		// marks that the home button caused it.
		if(item.getItemId() == android.R.id.home){
			Intent intent = new Intent(this, HomeActivity.class);	
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("is_home_button_click", true);
			startActivity(intent);
		}
		return super.onOptionsItemSelected(item);
	}

	
	/**
	 * Decision order: non-empty autocomplete text wins; otherwise the spinner and competitor
	 * number decide between a competitor search and one of three alerts. The button is disabled
	 * first and re-enabled on every path that shows an alert.
	 */
	public void onClickSearchButton(View view) {
		searchButton.setClickable(false);
		if (null != catalogNumberACTV &&  !catalogNumberACTV.getText().toString().equalsIgnoreCase("")) {
			List<ComponentProduct> componentList = null;
			// Typed text is uppercased with Locale.ENGLISH before matching component_part_no, so
			// "l5-20r" is compared as "L5-20R" whatever the device locale.
			if(currentProduct==null){
				try {
					componentList = TwistLockSelectorApp.getHelper().getComponentProductDao().queryBuilder()
							.where().eq("component_part_no", catalogNumberACTV.getText().toString().toUpperCase(Locale.ENGLISH)).query();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				// A picked suggestion counts as a match without querying. The NEMA and series
				// lookups below still use the field text.
				componentList = new ArrayList<ComponentProduct>();
				componentList.add(currentProduct);
			}
			if(componentList != null && componentList.size() > 0){
				ArrayList<NemaProduct> nemaProductList = getNemaProductListForCurrentCatalogNumber();
				productSeriesList = getProductSeriesListFromDB(); 
				// Exactly one NEMA product with exactly one series opens the product series info
				// screen directly. One NEMA product with several series, or several NEMA products,
				// stores both lists app-wide and opens the NEMA configuration list. Any other
				// result shows the no-data alert; for example, 1 NEMA product with 2 series opens
				// the list.
				if(nemaProductList.size() > 0 && nemaProductList.size() == 1){
					if(productSeriesList.size() > 0 && productSeriesList.size() == 1){
						startProductSeriesInfoActivity(nemaProductList.get(0), productSeriesList.get(0).getProductSeriesId());
					} else if(productSeriesList.size() > 0 && productSeriesList.size() > 1){
						TwistLockSelectorApp.setNemaProductList(nemaProductList);
						TwistLockSelectorApp.setProductSeriesList(productSeriesList);
						startNemaConfigWiseSearchActivity();
					} else {
						Utils.showOkDialog(getString(R.string.alert_title), getString(R.string.no_torlelio_data), CatalogWiseSearchActivity.this);	
						searchButton.setClickable(true);
					}
				}else if(nemaProductList.size() > 0 && nemaProductList.size() > 1){
					TwistLockSelectorApp.setNemaProductList(nemaProductList);
					TwistLockSelectorApp.setProductSeriesList(productSeriesList);
					startNemaConfigWiseSearchActivity();
				} else {
					Utils.showOkDialog(getString(R.string.alert_title), getString(R.string.no_torlelio_data), CatalogWiseSearchActivity.this);	
					searchButton.setClickable(true);
				}
			} else {
				Utils.showOkDialog(getString(R.string.alert_title), getString(R.string.no_torlelio_data), CatalogWiseSearchActivity.this);	
				searchButton.setClickable(true);
			}
		} else if (companyNameSP.getSelectedItem() != null && !companyNameSP.getSelectedItem().toString().equals("Competitor Name") && !catalogNumberET.getText().toString().equalsIgnoreCase("")) {
			new LoadCompetitorTask().execute();
		} else if (companyNameSP.getSelectedItem() != null && companyNameSP.getSelectedItem().toString().equals("Competitor Name") && !catalogNumberET.getText().toString().equalsIgnoreCase("")){
			Utils.showOkDialog(getString(R.string.alert_title), getString(R.string.no_competitor_name), CatalogWiseSearchActivity.this);	
			searchButton.setClickable(true);
		} else if(companyNameSP.getSelectedItem() != null && !companyNameSP.getSelectedItem().toString().equals("Competitor Name") && catalogNumberET.getText().toString().equalsIgnoreCase("")) {
			Utils.showOkDialog(getString(R.string.alert_title), getString(R.string.no_competitor_catalog_no), CatalogWiseSearchActivity.this);	
			searchButton.setClickable(true);
		}else {
			Utils.showOkDialog(getString(R.string.alert_title), getString(R.string.no_torlelio_data), CatalogWiseSearchActivity.this);	
			searchButton.setClickable(true);
		}
	}
	
	/**
	 * On click of search button call Nemconfig activity which will display ListView of available nemas.
	 */
	private void startNemaConfigWiseSearchActivity() {
		// The part number and source tag travel as extras, while the NEMA and series lists were
		// already stored through TwistLockSelectorApp setters.
		Intent intent = new Intent();
		intent.setClass(this, NemaConfigWiseSearchActivity.class);
		intent.putExtra("from_activity", "catalog_wise_activity");
		intent.putExtra("part_no",  catalogNumberACTV.getText().toString().toUpperCase(Locale.ENGLISH));
		startActivity(intent);
	}
	
	/**
	 * get product series list from component product table.
	 */
	private ArrayList<ProductSeries> getProductSeriesListFromDB() {
		// Selects the distinct product_series_id values among rows with this part number and
		// collects each row's series. Only the id is read afterward, by the caller. A SQLException
		// yields an empty list, which the caller routes to the no-data alert.
		ArrayList<ProductSeries> prdSeriesList = new ArrayList<ProductSeries>();
		try {
			Dao<ComponentProduct, Object> componentProdDao = TwistLockSelectorApp.getHelper().getComponentProductDao();
			QueryBuilder<ComponentProduct, Object> queryBuilder = componentProdDao.queryBuilder();
			queryBuilder.distinct().selectColumns("product_series_id");
			queryBuilder.where().eq("component_part_no", catalogNumberACTV.getText().toString().toUpperCase(Locale.ENGLISH));
			for(ComponentProduct product : componentProdDao.query(queryBuilder.prepare())) {
				prdSeriesList.add(product.getProductSeries());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return prdSeriesList;
	}
	
	
	/**
	 * Get NEMA product list for current catalog number.
	 * @return Nema Product List
	 */
	private ArrayList<NemaProduct> getNemaProductListForCurrentCatalogNumber() {
		// Selects the distinct product_id values for the part number. Because only that column is
		// loaded, each NEMA product is fetched in full with queryForId. A SQLException returns
		// whatever was collected so far.
		ArrayList<NemaProduct> nemaProductList = new ArrayList<NemaProduct>();
		Dao<ComponentProduct, Object> componentProductDao;
		Dao<NemaProduct, Object> nemaProductDao;
		try {
			componentProductDao = TwistLockSelectorApp.getHelper().getComponentProductDao();
			nemaProductDao = TwistLockSelectorApp.getHelper().getNemaProductDao();
			QueryBuilder<ComponentProduct, Object> queryBuilder = componentProductDao.queryBuilder();
			queryBuilder.distinct().selectColumns("product_id");
			queryBuilder.where().eq("component_part_no", catalogNumberACTV.getText().toString().toUpperCase(Locale.ENGLISH));
			for(ComponentProduct product : queryBuilder.query()) {
				nemaProductList.add(nemaProductDao.queryForId(product.getNemaProduct().getProductId()));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return nemaProductList;
	}
	
	/**
	 * Start ProductSeriesInfoActivity for the given NEMA product and product series.
	 * @param nemaProduct 
	 * @param productSeriesId 
	 */
	private void startProductSeriesInfoActivity(NemaProduct nemaProduct, int productSeriesId) {
		Intent intent  = new Intent();
		intent.setClass(this, ProductSeriesInfoActivity.class);
		// With a null product the screen opens with no extras at all.
		if(null != nemaProduct){
			intent.putExtra("from_activity", "catalog_wise_activity");
			intent.putExtra("productseriesid", productSeriesId);
			intent = fetchSubTitleDataFromDB(intent, nemaProduct);
		}
		startActivity(intent);
	}
	
	/**
	 * Loads the category rows whose ids match the product's pole/wire, current AC and ampere ids;
	 * on a SQLException the intent is returned without subtitle extras.
	 */
	private Intent fetchSubTitleDataFromDB(Intent intent, NemaProduct product)  {
		Dao<Category, Object> catgDao;
		List<Category> categoryList;
			try {
				catgDao =  TwistLockSelectorApp.getHelper().getCategoryDao();
				if(product != null){
					categoryList = catgDao.queryBuilder().where().in("category_id", product.getPoleWire(), product.getCurrentAC(), product.getAmpere()).query();
					intent = setUpSubTitle(categoryList, intent , product);
				}
				
			} catch (SQLException e) {
				e.printStackTrace();
			}
		return intent;
	}
	/**
	 * Each category is matched to a field by id: pole first, then current, and anything else
	 * counts as ampere. For example, ids pole 3, current 7, ampere 12 and rows 3, 7, 12 fill all
	 * three names. If the pole and current ids are equal, the single row fills only the pole name.
	 * Extras are added only when at least one category came back.
	 */
	private Intent setUpSubTitle(List<Category> categoryList, Intent intent, NemaProduct product) {
		String catgNamePole="", catgNameVolt="", catgNameAmpere="";
		if (categoryList != null && categoryList.size() > 0 && product!=null) {
			for (Category category : categoryList) {
				if(category.getCategoryId() == product.getPoleWire()){
					catgNamePole = category.getCategoryName();
				}else if (category.getCategoryId() == product.getCurrentAC()){
					catgNameVolt = category.getCategoryName();
				}else{
					catgNameAmpere = category.getCategoryName();
				}
			}
			intent.putExtra("productid", product.getProductId());
			intent.putExtra("polewire", catgNamePole);
			intent.putExtra("volt", catgNameVolt);
			intent.putExtra("ampere", catgNameAmpere);
			intent.putExtra("nemarefno", product.getNemaRefNo());
		}
		return intent;
	}
	
	/**
	 * Load Data to Views asynchronously.
	 */
	private class LoadDataToViewsTask extends AsyncTask<Void, Void, Void> {
	
		/**
		 * Stays null when offline or when the fetch fails, leaving the spinner with only the
		 * placeholder.
		 */
		List<CompetitorName> competitorNameList = null;
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params) {
			// The database read runs on the worker thread along with the network call.
			fetchDataFromDB();	
			if(Utils.isNetworkAvailable(CatalogWiseSearchActivity.this)){
				try {
					competitorNameList = TwistLockSelectorAPI.getCompetitorName();
				} catch (ApiException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}	
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			catalogNumberACTV.setFocusable(true);
			catalogNumberACTV.setFocusableInTouchMode(true);
			catalogNumberET.setFocusable(true);
			catalogNumberET.setFocusableInTouchMode(true);
			searchButton.setClickable(true);
			// The list is assigned before the query runs, so after a failed query it can be empty,
			// or left over from an earlier load.
			if (componentProductList != null) {
				adapter = new CatalogNumberAdapter(componentProductList, CatalogWiseSearchActivity.this);
				catalogNumberACTV.setAdapter(adapter);
			}
			ArrayList<String> competitorName = new ArrayList<String>();
				// Placeholder at position 0; onClickSearchButton compares against this exact text.
				competitorName.add("Competitor Name");
				if(competitorNameList != null){
					for (CompetitorName comppName : competitorNameList) {
					competitorName.add(comppName.getName().trim());
					Log.d(comppName.getName(), "name");
				}	
			}
			companyNameSP.setAdapter(Utils.getSpinnerAdapter(competitorName, CatalogWiseSearchActivity.this));
			progressBar.setVisibility(View.GONE);
			super.onPostExecute(result);
		}

		/**
		 * Loads the distinct part numbers only, so each returned row carries just
		 * component_part_no, the value the item click copies into the field.
		 */
		private void fetchDataFromDB() {
			try {
				componentProductDao = TwistLockSelectorApp.getHelper().getComponentProductDao();
				componentProductList = new ArrayList<ComponentProduct>();
				QueryBuilder<ComponentProduct, Object> queryBuilder = componentProductDao.queryBuilder();
				queryBuilder.distinct().selectColumns("component_part_no");
				componentProductList.addAll(queryBuilder.query());
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	

	/**
	 * Load Competitor Data to Views asynchronously.
	 */
	private class LoadCompetitorTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Competitor matches from the network; onPostExecute reads the app-wide copy, not this
		 * field.
		 */
		List<Competitor> competitorList = null;
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Both inputs are URL-encoded as UTF-8 before the API call; for example, a space
				// becomes "+".
				competitorList = TwistLockSelectorAPI.getCompetitor(companyNameSP.getSelectedItem()!= null ? URLEncoder.encode(companyNameSP.getSelectedItem().toString(), "UTF-8"): "",  catalogNumberET.getText().toString() != null ? URLEncoder.encode( catalogNumberET.getText().toString(), "UTF-8"): "");
				List<ComponentProduct> componentList = new ArrayList<ComponentProduct>();
				// Each competitor's trimmed catalog number is looked up locally. A null pointer or
				// SQL failure skips only that competitor, so the others are still checked.
				if(!(competitorList==null || competitorList.isEmpty())){
					for (Competitor competitor : competitorList) {
						try {
							Dao<ComponentProduct, Object> componentProdDao = TwistLockSelectorApp.getHelper().getComponentProductDao();
							QueryBuilder<ComponentProduct, Object> queryBuilder = componentProdDao.queryBuilder();
							queryBuilder.where().eq("component_part_no", competitor.getCatalogNumber().trim());
							componentList.addAll(componentProdDao.query(queryBuilder.prepare()));
						} catch (NullPointerException e) {
							e.printStackTrace();
						} catch (SQLException e) {
							e.printStackTrace();
						}		
					}
				}
				// The competitor list is published app-wide only if at least one competitor
				// catalog number matches a local product; otherwise, and after any API or IO
				// failure, the shared value is set to null.
				if(componentList.size() > 0){
					TwistLockSelectorApp.setCompetitorList(competitorList);	
				}else{
					TwistLockSelectorApp.setCompetitorList(null);
				}
			} catch (ApiException e) {
				e.printStackTrace();
				TwistLockSelectorApp.setCompetitorList(null);
			} catch (IOException e) {
				e.printStackTrace();
				TwistLockSelectorApp.setCompetitorList(null);
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The stored result decides the outcome here, since doInBackground returns nothing.
			progressBar.setVisibility(View.INVISIBLE);
			if(TwistLockSelectorApp.getCompetitorList() != null && TwistLockSelectorApp.getCompetitorList().size() > 0){
				// The cross-reference screen receives the raw, unencoded inputs as typed and
				// selected.
				Intent intent = new Intent(CatalogWiseSearchActivity.this, TorlelioCrossReferenceActivity.class);
				intent.putExtra("competitor_catalog_no",catalogNumberET.getText().toString());
				intent.putExtra("competitor_name",companyNameSP.getSelectedItem().toString());
				Log.d(companyNameSP.getSelectedItem().toString(), "companyname");
				startActivity(intent);
			} else {
				// No match: the alert text is shown with its icon hidden, and the button is
				// enabled again so the user can retry.
				alertRL.setVisibility(View.VISIBLE);
				alertIV.setVisibility(View.GONE);
				alertTV.setText(getResources().getString(R.string.no_data));
				searchButton.setClickable(true);
			}
		}
	}
}
