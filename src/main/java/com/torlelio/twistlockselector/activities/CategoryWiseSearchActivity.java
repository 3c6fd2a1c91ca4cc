/*
 * Lets the user narrow twist-lock products either by a NEMA reference number or by three category
 * spinners (pole/wire, volts and amps), then opens ProductSeriesCoverflowActivity with the
 * matching product series. Each category pick runs a selection handler that refills the other two
 * spinners from CategorySearchHelper, using whatever is already chosen, and picks a lone option
 * automatically. Once all three are set, the handler looks up the matching NemaProduct to select
 * its reference number and show its image. Touch listeners re-filter a spinner's own list just
 * before it opens and record through isNemaRefSearch whether the last touch was on the reference
 * spinner, which the selection handlers check. The three ...Selected flags, the last seen values
 * and the static greyBoolean are shared state written by these listeners, while the search button
 * reads the spinner positions and treats position 0 as nothing chosen.
 */
package com.torlelio.twistlockselector.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.torlelio.twistlockselector.AppConstants;
import com.torlelio.twistlockselector.R;
import com.torlelio.twistlockselector.TwistLockSelectorApp;
import com.torlelio.twistlockselector.imagecaching.RemoteResourceManager;
import com.torlelio.twistlockselector.model.ComponentProduct;
import com.torlelio.twistlockselector.model.NemaProduct;
import com.torlelio.twistlockselector.model.ProductSeries;
import com.torlelio.twistlockselector.model.ProductSeriesLink;
import com.torlelio.twistlockselector.utils.CategorySearchHelper;
import com.torlelio.twistlockselector.utils.ImageHelper;
import com.torlelio.twistlockselector.utils.Utils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

public class CategoryWiseSearchActivity extends Activity {

	/**
	 * Static, so it is shared by every instance; listeners set it true or false as selections
	 * change, and it goes back to true whenever the screen resumes or the reset button is pressed.
	 */
	public static boolean greyBoolean = true;

	private Spinner poleWireSpinner, voltsSpinner, ampereSpinner, nemaRefSP;
	private Button searchBtn, resetButton, backButton;
	private ImageView nemaIV;
	private RelativeLayout femaleRL;
	/**
	 * Screen density threshold used by initViews: on normal-size screens a density above 1.5 picks
	 * the large layout, so 2.0 does while exactly 1.5 does not, because the test is strict.
	 */
	private final float HIGH_LEVEL = 1.5f;
	/**
	 * True after the last touch landed on the NEMA reference spinner and false after a touch on
	 * any category spinner; the category selection handlers skip their filtering while it is true,
	 * and setNemaRefNumberAndImage moves the reference spinner only while it is false.
	 */
	private boolean isNemaRefSearch = false;
	/**
	 * Each is set when a value other than the spinner's label text is chosen, or all three at once
	 * when a reference number is picked; they decide which filtering branch each handler and touch
	 * listener takes, and choosing the label text again clears the matching one.
	 */
	private boolean poleWireSelected = false;
	private boolean voltsSelected = false;
	private boolean ampereSelected = false;
	/**
	 * Set once the matching spinner has been touched; only from then on do the selection listeners
	 * compare against the last recorded value and drop a repeated selection of the same item.
	 */
	private boolean isPoleWireSelected = false;
	private boolean isVoltsSelected = false;
	private boolean isAmpereSelected = false;
	/**
	 * Last value read from each category spinner, written on touch and in the selection handlers
	 * and read by the repeat-selection checks.
	 */
	private String selectedPoleWire;
	private String selectedVolts;
	private String selectedAmps;

	/**
	 * The action bar must be set up before initViews because the back button is found in its
	 * custom view, and initViews must run before setViews and onClickBackButton, which use the
	 * fields it fills.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.setUpActionBar(this, false);
		initViews();
		setViews();
		onClickBackButton();
	}

	/**
	 * Resets the shared static flag each time the screen comes to the front, since another
	 * instance may have changed it.
	 */
	@Override
	protected void onResume() {
		greyBoolean = true;
		super.onResume();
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
	 * Picks the layout from the "from" intent extra and the screen size bucket, then binds the
	 * views; both layout families are looked up with the same ids below.
	 */
	private void initViews() {
		String from = getIntent().getStringExtra("from");
		if (from != null) {
			if (from.equals("PoleAmpVolts")) {
				// Only normal-size screens check density; small, large and xlarge screens get the
				// regular layout.
				if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
					float density = getApplicationContext().getResources().getDisplayMetrics().density;
					if (density > HIGH_LEVEL) {
						setContentView(R.layout.activity_pole_wire_wise_search_large);
					} else {
						setContentView(R.layout.activity_pole_wire_wise_search);
					}
				} else {
					setContentView(R.layout.activity_pole_wire_wise_search);
				}
			} else if (from.equals("NemaRefNo")) {
				if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
					float density = getApplicationContext().getResources().getDisplayMetrics().density;
					if (density > HIGH_LEVEL) {
						setContentView(R.layout.activity_category_wise_search_large);
					} else {
						setContentView(R.layout.activity_category_wise_search);
					}
				} else {
					setContentView(R.layout.activity_category_wise_search);
				}
			}
		}

		poleWireSpinner = (Spinner) findViewById(R.id.poleSpinner);
		voltsSpinner = (Spinner) findViewById(R.id.voltSpinner);
		ampereSpinner = (Spinner) findViewById(R.id.ampSpinner);
		nemaRefSP = (Spinner) findViewById(R.id.nemaRefSP);
		searchBtn = (Button) findViewById(R.id.searchButton);
		resetButton = (Button) findViewById(R.id.resetBtn);
		nemaIV = (ImageView) findViewById(R.id.nemaIV);
		// The back button lives in the action bar's custom view, not in the content layout.
		backButton = (Button) getActionBar().getCustomView().findViewById(R.id.backButton);
		femaleRL = (RelativeLayout) findViewById(R.id.femaleRL);
	}

	private void setViews() {

		// The initial lists are the full, unfiltered value sets; onResetClick repeats the same
		// four calls.
		poleWireSpinner.setAdapter(Utils.getSpinnerAdapter(new ArrayList<String>(CategorySearchHelper.getAllPoleWires()), this));
		voltsSpinner.setAdapter(Utils.getSpinnerAdapter(new ArrayList<String>(CategorySearchHelper.getAllVolts()), this));
		ampereSpinner.setAdapter(Utils.getSpinnerAdapter(new ArrayList<String>(CategorySearchHelper.getAllAmperes()), this));
		nemaRefSP.setAdapter(Utils.getSpinnerAdapter(new ArrayList<String>(CategorySearchHelper.getAllNemaRefNo()), this));

		resetButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reset restores all four full lists and the default image and hides femaleRL.
				greyBoolean = true;
				onResetClick();
			}
		});

		poleWireSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Touching this spinner rebuilds its adapter and reselects the previous value,
				// which re-fires this callback; the check drops that repeat so the other spinners
				// are refiltered only when the value really changed.
				if (isPoleWireSelected) {
					if (selectedPoleWire.equals(CategoryWiseSearchActivity.this.poleWireSpinner.getSelectedItem().toString())) {
						return;
					}
				}
				onPoleWireSelection();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Same repeat-selection guard as the pole/wire listener, using the volts recorded on
		// touch.
		voltsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				if (isVoltsSelected) {
					if (selectedVolts.equals(CategoryWiseSearchActivity.this.voltsSpinner.getSelectedItem().toString())) {
						return;
					}
				}
				onVoltSelection();

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Same repeat-selection guard as the pole/wire listener, using the amps recorded on touch.
		ampereSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				if (isAmpereSelected) {
					if (selectedAmps.equals(CategoryWiseSearchActivity.this.ampereSpinner.getSelectedItem().toString())) {
						return;
					}
				}
				onAmpereSelection();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		nemaRefSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Any entry other than the label text fills all three category spinners from the
				// product ids that share that reference number and marks all three flags set, so a
				// later category pick takes its all-set branch.
				String nemaRefNo = nemaRefSP.getSelectedItem().toString();

				if (!nemaRefNo.equals("NEMA Ref #")) {
					greyBoolean = false;
					ampereSelected = true;
					voltsSelected = true;
					poleWireSelected = true;
					// ids is a TreeSet, so first() is the smallest product id; for ids {12, 40}
					// the image of product 12 is shown.
					TreeSet<Integer> ids = CategorySearchHelper.getProductIdsBasedOnNemaRefNo(nemaRefNo);
					poleWireSpinner.setAdapter(Utils.getSpinnerAdapter(new ArrayList<String>(CategorySearchHelper
							.getPoleWireBasedOnNemaRefNo(ids)), CategoryWiseSearchActivity.this));
					voltsSpinner.setAdapter(Utils.getSpinnerAdapter(
							new ArrayList<String>(CategorySearchHelper.getVoltsBasedOnNemaRefNo(ids)), CategoryWiseSearchActivity.this));
					ampereSpinner.setAdapter(Utils.getSpinnerAdapter(new ArrayList<String>(CategorySearchHelper
							.getAmpereBasedOnNemaRefNo(ids)), CategoryWiseSearchActivity.this));
					setNemaRefNumberAndImage(ids.first());
				} else {
					// Choosing the label text again resets only when some category flag is set, so
					// adapters that already hold the full lists are not rebuilt.
					greyBoolean = true;

					if (ampereSelected || voltsSelected || poleWireSelected) {
						onResetClick();
					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Returning false leaves the touch unconsumed, so the spinner still opens normally; the
		// listener only records that the reference spinner is in use and clears greyBoolean while
		// nothing is chosen there.
		nemaRefSP.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (nemaRefSP.getSelectedItemPosition() == 0) {
					greyBoolean = false;
				}
				isNemaRefSearch = true;
				return false;
			}
		});

		// Before the dropdown opens, the pole/wire list is narrowed to values compatible with the
		// chosen volts and amps, and the current value is reselected by its index in the new list;
		// with only amps chosen, for example, the list comes from getPoleWireBasedOnAmpere.
		poleWireSpinner.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Runs first so that isNemaRefSearch is false before any selection this touch
				// leads to, which lets onPoleWireSelection filter.
				setDataOnTouchOfCategorySpinners();

				if (poleWireSpinner.getSelectedItem().toString().equals("Pole/Wire")) {
					greyBoolean = true;
				}
				String selectedPole = poleWireSpinner.getSelectedItem().toString();
				selectedPoleWire = selectedPole;
				ArrayList<String> poles = null;
				if (ampereSelected && voltsSelected) {
					String amps = ampereSpinner.getSelectedItem().toString();
					String volts = voltsSpinner.getSelectedItem().toString();

					if (!volts.equals("Current AC") && !amps.equals("Amps")) {
						poles = new ArrayList<String>(CategorySearchHelper.getPoleWireBasedOnVoltsAndAmpere(volts, amps));
						poleWireSpinner.setAdapter(Utils.getSpinnerAdapter(poles, CategoryWiseSearchActivity.this));
					}
				} else if (ampereSelected && !voltsSelected) {
					String amps = ampereSpinner.getSelectedItem().toString();

					if (!amps.equals("Amps")) {
						poles = new ArrayList<String>(CategorySearchHelper.getPoleWireBasedOnAmpere(amps));
						poleWireSpinner.setAdapter(Utils.getSpinnerAdapter(poles, CategoryWiseSearchActivity.this));
					}

				} else if (!ampereSelected && voltsSelected) {
					String volts = voltsSpinner.getSelectedItem().toString();

					if (!volts.equals("Current AC")) {
						poles = new ArrayList<String>(CategorySearchHelper.getPoleWireBasedOnVolts(volts));
						poleWireSpinner.setAdapter(Utils.getSpinnerAdapter(poles, CategoryWiseSearchActivity.this));
					}
				} else if (!ampereSelected && !voltsSelected) {
					poles = new ArrayList<String>(CategorySearchHelper.getAllPoleWires());
					poleWireSpinner.setAdapter(Utils.getSpinnerAdapter(poles, CategoryWiseSearchActivity.this));
				}

				// Marking the spinner as touched here arms the repeat guard in its selection
				// listener before the reselect below fires it.
				isPoleWireSelected = true;
				poleWireSpinner.setSelection(poles.indexOf(selectedPole));
				return false;
			}
		});

		// Mirrors the pole/wire touch listener for the volts list, filtering by the chosen
		// pole/wire and amps.
		voltsSpinner.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				setDataOnTouchOfCategorySpinners();

				if (voltsSpinner.getSelectedItem().toString().equals("Current AC")) {
					greyBoolean = true;
				}
				String selectedVolt = voltsSpinner.getSelectedItem().toString();
				selectedVolts = selectedVolt;
				ArrayList<String> volts = null;
				if (poleWireSelected && ampereSelected) {
					String selectedPole = poleWireSpinner.getSelectedItem().toString();
					String amps = ampereSpinner.getSelectedItem().toString();

					if (!amps.equals("Amps") && !selectedPole.equals("Pole/Wire")) {
						volts = new ArrayList<String>(CategorySearchHelper.getVoltsBasedOnPoleWireAndAmpere(selectedPole, amps));
						voltsSpinner.setAdapter(Utils.getSpinnerAdapter(volts, CategoryWiseSearchActivity.this));
					}
				} else if (!poleWireSelected && ampereSelected) {
					String amps = ampereSpinner.getSelectedItem().toString();
					volts = new ArrayList<String>(CategorySearchHelper.getVoltsBasedOnAmpere(amps));

					if (!amps.equals("Amps")) {
						voltsSpinner.setAdapter(Utils.getSpinnerAdapter(volts, CategoryWiseSearchActivity.this));
					}
				} else if (poleWireSelected && !ampereSelected) {
					String selectedPole = poleWireSpinner.getSelectedItem().toString();
					volts = new ArrayList<String>(CategorySearchHelper.getVoltsBasedOnPoleWire(selectedPole));

					if (!selectedPole.equals("Pole/Wire")) {
						voltsSpinner.setAdapter(Utils.getSpinnerAdapter(volts, CategoryWiseSearchActivity.this));
					}
				} else if (!poleWireSelected && !ampereSelected) {
					volts = new ArrayList<String>(CategorySearchHelper.getAllVolts());
					voltsSpinner.setAdapter(Utils.getSpinnerAdapter(volts, CategoryWiseSearchActivity.this));
				}

				isVoltsSelected = true;
				voltsSpinner.setSelection(volts.indexOf(selectedVolt));
				return false;
			}
		});

		// Mirrors the pole/wire touch listener for the amps list, filtering by the chosen
		// pole/wire and volts.
		ampereSpinner.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				setDataOnTouchOfCategorySpinners();

				if (ampereSpinner.getSelectedItem().toString().equals("Amps")) {

					greyBoolean = true;

				}
				String selectedAmp = ampereSpinner.getSelectedItem().toString();
				selectedAmps = selectedAmp;
				ArrayList<String> amps = null;
				if (poleWireSelected && voltsSelected) {
					String pole = poleWireSpinner.getSelectedItem().toString();
					String volt = voltsSpinner.getSelectedItem().toString();

					if (!pole.equals("Pole/Wire") && !volt.equals("Current AC")) {
						amps = new ArrayList<String>(
								CategorySearchHelper.getAmpereBasedOnVoltsAndPoleWire(volt, pole));
						ampereSpinner.setAdapter(Utils.getSpinnerAdapter(amps, CategoryWiseSearchActivity.this));
					}
				} else if (!poleWireSelected && voltsSelected) {
					String volt = voltsSpinner.getSelectedItem().toString();

					if (!volt.equals("Current AC")) {
						amps = new ArrayList<String>(CategorySearchHelper.getAmpereBasedOnVolts(volt));
						ampereSpinner.setAdapter(Utils.getSpinnerAdapter(amps, CategoryWiseSearchActivity.this));
					}
				} else if (poleWireSelected && !voltsSelected) {
					String pole = poleWireSpinner.getSelectedItem().toString();

					if (!pole.equals("Pole/Wire")) {
						amps = new ArrayList<String>(CategorySearchHelper.getAmpereBasedOnPoleWire(pole));
						ampereSpinner.setAdapter(Utils.getSpinnerAdapter(amps, CategoryWiseSearchActivity.this));
					}
				} else if (!poleWireSelected && !voltsSelected) {
					amps = new ArrayList<String>(CategorySearchHelper.getAllAmperes());
					ampereSpinner.setAdapter(Utils.getSpinnerAdapter(amps, CategoryWiseSearchActivity.this));
				}

				isAmpereSelected = true;
				ampereSpinner.setSelection(amps.indexOf(selectedAmp));
				return false;
			}
		});

		// A chosen reference number takes precedence over the category spinners: its series are
		// stored on the application object and the coverflow screen opens. Otherwise the branches
		// report what is missing, most general first; pole/wire chosen with volts and amps at
		// position 0 reaches the volts-and-amps message. With all three categories chosen and no
		// reference number, no branch matches and the click does nothing.
		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (nemaRefSP.getSelectedItemPosition() != 0) {
					HashMap<Integer, List<ProductSeries>> productSeriesMap = getProductSeries(nemaRefSP.getSelectedItem()
							.toString());
					List<Integer> productIds = new ArrayList<Integer>();
					List<ProductSeries> productSeriesList = new ArrayList<ProductSeries>();
					// The keys come from a HashMap, so productIds.get(0) is whichever product id
					// the map iterates first, not necessarily the lowest.
					productIds.addAll(productSeriesMap.keySet());
					for (int key : productSeriesMap.keySet()) {
						productSeriesList.addAll(productSeriesMap.get(key));

					}
					// The series list travels through the application object rather than the
					// intent; only the selected strings and one product id go as extras.
					TwistLockSelectorApp.setProductSeriesList(productSeriesList);
					Intent in = new Intent(CategoryWiseSearchActivity.this, ProductSeriesCoverflowActivity.class);
					in.putExtra("nemarefno", nemaRefSP.getSelectedItem().toString());
					in.putExtra("volt", voltsSpinner.getSelectedItem().toString());
					in.putExtra("polewire", poleWireSpinner.getSelectedItem().toString());
					in.putExtra("ampere", ampereSpinner.getSelectedItem().toString());
					in.putExtra("from_activity", "category_wise_activity");
					in.putExtra("productid", productIds.get(0));
					startActivity(in);
				} else if (nemaRefSP.getSelectedItemPosition() == 0 && poleWireSpinner.getSelectedItemPosition() == 0
						&& voltsSpinner.getSelectedItemPosition() == 0 && ampereSpinner.getSelectedItemPosition() == 0) {
					Utils.showOkDialog(getString(R.string.alert_title), getString(R.string.category_validation),
							CategoryWiseSearchActivity.this);
				} else if (poleWireSpinner.getSelectedItemPosition() == 0 && voltsSpinner.getSelectedItemPosition() == 0) {
					Utils.showOkDialog(getString(R.string.alert_title), getString(R.string.no_pole_wire_volts),
							CategoryWiseSearchActivity.this);
				} else if (poleWireSpinner.getSelectedItemPosition() == 0 && ampereSpinner.getSelectedItemPosition() == 0) {
					Utils.showOkDialog(getString(R.string.alert_title), getString(R.string.no_pole_wire_amps),
							CategoryWiseSearchActivity.this);
				} else if (voltsSpinner.getSelectedItemPosition() == 0 && ampereSpinner.getSelectedItemPosition() == 0) {
					Utils.showOkDialog(getString(R.string.alert_title), getString(R.string.no_volts_amps),
							CategoryWiseSearchActivity.this);
				} else if (poleWireSpinner.getSelectedItemPosition() == 0) {
					Utils.showOkDialog(getString(R.string.alert_title), getString(R.string.no_pole_wire),
							CategoryWiseSearchActivity.this);
				} else if (voltsSpinner.getSelectedItemPosition() == 0) {
					Utils.showOkDialog(getString(R.string.alert_title), getString(R.string.no_volts),
							CategoryWiseSearchActivity.this);
				} else if (ampereSpinner.getSelectedItemPosition() == 0) {
					Utils.showOkDialog(getString(R.string.alert_title), getString(R.string.no_amps),
							CategoryWiseSearchActivity.this);
				}

			}
		});
	}

	/**
	 * Called at the start of each category touch: clears isNemaRefSearch so the coming selection
	 * is filtered, and clears greyBoolean while no reference number is chosen.
	 */
	private void setDataOnTouchOfCategorySpinners() {
		if (nemaRefSP.getSelectedItemPosition() == 0) {
			greyBoolean = false;
		}
		isNemaRefSearch = false;
	}

	/**
	 * Restores the unfiltered lists in all four spinners and the device-specific default image,
	 * and hides femaleRL; this method does not clear the ...Selected flags itself.
	 */
	private void onResetClick() {
		poleWireSpinner.setAdapter(Utils.getSpinnerAdapter(new ArrayList<String>(CategorySearchHelper.getAllPoleWires()), this));
		voltsSpinner.setAdapter(Utils.getSpinnerAdapter(new ArrayList<String>(CategorySearchHelper.getAllVolts()), this));
		ampereSpinner.setAdapter(Utils.getSpinnerAdapter(new ArrayList<String>(CategorySearchHelper.getAllAmperes()), this));
		nemaRefSP.setAdapter(Utils.getSpinnerAdapter(new ArrayList<String>(CategorySearchHelper.getAllNemaRefNo()), this));
		nemaIV.setImageResource(getDrawableBasedOnDevice());
		femaleRL.setVisibility(View.INVISIBLE);
	}

	/**
	 * Chooses the default image by resource booleans: phones get the base image and tablets the
	 * 10-inch or 7-inch variant; is10InchTablet matters only on tablets.
	 */
	private int getDrawableBasedOnDevice() {
		boolean isTablet = getResources().getBoolean(R.bool.isTablet);
		boolean is10InchTablet = getResources().getBoolean(R.bool.is10InchTablet);
		if (!isTablet) {
			return R.drawable.bg_no_nemaimage;
		} else {
			if (is10InchTablet) {
				return R.drawable.bg_no_nemaimage_10_inch;
			} else {
				return R.drawable.bg_no_nemaimage_7_inch;
			}
		}
	}

	/**
	 * Collects, for each NemaProduct with the given reference number, the series ids that appear
	 * both in ProductSeriesLink and in ComponentProduct for that product. Product 7 linked to
	 * series 3 and 5, with components in series 5 and 9, contributes only series 5, unless an
	 * earlier product already collected it.
	 */
	private HashMap<Integer, List<ProductSeries>> getProductSeries(String nemaRefNo) {
		List<NemaProduct> nemaProducts = getNemaProductsBasedOnRefNo(nemaRefNo);
		List<ProductSeries> productSeries = new ArrayList<ProductSeries>();
		HashMap<Integer, List<ProductSeries>> productSeriesMap = new HashMap<Integer, List<ProductSeries>>();

		for (NemaProduct products : nemaProducts) {
			// Marks where this product's slice of productSeries starts, so its map entry gets only
			// what this iteration adds.
			int collectedBefore = productSeries.size();
			try {
				Dao<ProductSeriesLink, Object> proDao = TwistLockSelectorApp.getHelper().getProductSeriesLinkDao();
				QueryBuilder<ProductSeriesLink, Object> builder = proDao.queryBuilder();
				// Only the distinct series id column is selected, so each link row here carries
				// just the series reference.
				builder.distinct().selectColumns("product_series_id");
				builder.where().eq("product_id", products.getProductId());
				List<ProductSeriesLink> proSeries = proDao.query(builder.prepare());
				List<ComponentProduct> component = TwistLockSelectorApp.getHelper().getComponentProductDao()
						.queryBuilder().distinct().selectColumns("product_series_id")
						.where().eq("product_id", products.getProductId()).query();

				for (ProductSeriesLink proLink : proSeries) {
					// Checked against everything collected so far, including the series of earlier
					// products.
					if (!containsId(productSeries, proLink.getProductSeries().getProductSeriesId())) {
						for (ComponentProduct comLink : component) {
							if (proLink.getProductSeries().getProductSeriesId() == comLink.getProductSeries()
									.getProductSeriesId()) {
								productSeries.add(proLink.getProductSeries());
							}
						}
					}
				}

				// Each product id maps to the series first collected for it, so together the keys
				// hold each series id once.
				productSeriesMap.put(products.getProductId(),
						new ArrayList<ProductSeries>(productSeries.subList(collectedBefore, productSeries.size())));

			} catch (SQLException e) {
				// A failed query skips only this product, which gets no map entry; the loop
				// continues with the next one.
				e.printStackTrace();
			}
		}
		return productSeriesMap;
	}

	/**
	 * Linear scan comparing series ids; an empty list gives false.
	 */
	public boolean containsId(List<ProductSeries> productSeries, long seriesId) {
		for (ProductSeries proSeries : productSeries) {
			if (proSeries.getProductSeriesId() == seriesId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Fetches every NemaProduct whose nema_reference_no equals the argument; the result stays null
	 * if the query throws.
	 */
	private List<NemaProduct> getNemaProductsBasedOnRefNo(String nemaRefNoStr) {
		List<NemaProduct> nemaProducts = null;

		try {
			Dao<NemaProduct, Object> nemaDao = TwistLockSelectorApp.getHelper().getNemaProductDao();
			QueryBuilder<NemaProduct, Object> queryBuilder = nemaDao.queryBuilder();
			queryBuilder.where().eq("nema_reference_no", nemaRefNoStr);
			PreparedQuery<NemaProduct> prepareQuery = queryBuilder.prepare();
			nemaProducts = nemaDao.query(prepareQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return nemaProducts;
	}

	/**
	 * Shows the image for a product id; unless the last touch was on the reference spinner, it
	 * also moves that spinner to the product's reference number so that a category search shows
	 * its match there.
	 */
	private void setNemaRefNumberAndImage(int productId) {
		NemaProduct nemaProduct;
		try {
			Dao<NemaProduct, Object> nemaDao = TwistLockSelectorApp.getHelper().getNemaProductDao();
			if (!isNemaRefSearch) {
				nemaProduct = nemaDao.queryForId(productId);
				String nemaRefNo = nemaProduct.getNemaRefNo();
				ArrayAdapter<String> adapter = (ArrayAdapter<String>) nemaRefSP.getAdapter();
				// ArrayAdapter.getPosition matches the string with equals and returns -1 when it
				// is absent.
				int position = adapter.getPosition(nemaRefNo);
				nemaRefSP.setSelection(position);
			}

			Bitmap bitmap = null;
			TwistLockSelectorApp app = (TwistLockSelectorApp) getApplication();
			RemoteResourceManager rrm = app.getRrm();
			// Read again here because the first read happens only when isNemaRefSearch is false.
			nemaProduct = nemaDao.queryForId(productId);
			Uri imageUri = Uri.parse(nemaProduct.getImageName());

			// try-with-resources closes the stream on every path; an OutOfMemoryError while
			// decoding falls back to Utils.scaleLargeImage instead.
			try (InputStream is = rrm.getInputStream(imageUri)) {
				bitmap = BitmapFactory.decodeStream(is);
			} catch (IOException ex) {
				ex.printStackTrace();
			} catch (OutOfMemoryError e) {
				bitmap = Utils.scaleLargeImage(rrm, imageUri);
			}

			// Null covers both a failed read and an undecodable stream; in that case the device
			// default image is shown and femaleRL is hidden.
			if (bitmap != null) {
				// Corners are rounded by AppConstants.IMAGE_CORNER_ROUNDING_PIXEL before
				// ImageHelper.overlay draws over the result.
				Bitmap roundedImage = ImageHelper.getRoundedCornerBitmap(bitmap, AppConstants.IMAGE_CORNER_ROUNDING_PIXEL);
				nemaIV.setImageBitmap(ImageHelper.overlay(roundedImage, this));
				femaleRL.setVisibility(View.VISIBLE);
			} else {
				femaleRL.setVisibility(View.INVISIBLE);
				nemaIV.setImageResource(getDrawableBasedOnDevice());
			}

		} catch (SQLException ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Handles a pole/wire pick. Outside reference search, a real value sets poleWireSelected and
	 * refilters whichever of volts and amps are still open, using every chosen value; once all
	 * three are set, it looks up the matching NemaProduct instead. The label text clears
	 * poleWireSelected, and during reference search nothing is filtered.
	 */
	private void onPoleWireSelection() {

		String selectedPole = poleWireSpinner.getSelectedItem().toString();
		selectedPoleWire = selectedPole;
		if (!selectedPole.equals("Pole/Wire") && !isNemaRefSearch) {

			poleWireSelected = true;
			greyBoolean = false;

			if (ampereSelected && !voltsSelected) {

				greyBoolean = true;
				String selectedAmp = ampereSpinner.getSelectedItem().toString();

				if (!selectedAmp.equals("Amps")) {

					ArrayList<String> voltsList = new ArrayList<String>(CategorySearchHelper.getVoltsBasedOnPoleWireAndAmpere(
							selectedPole, selectedAmp));
					voltsSpinner.setAdapter(Utils.getSpinnerAdapter(voltsList, this));
					// Exactly two entries means one option besides the first, so that option is
					// picked automatically; the selection can run onVoltSelection in turn.
					if (voltsSpinner.getAdapter().getCount() == 2) {
						voltsSpinner.setSelection(1);
					}
				}
			} else if (!ampereSelected && voltsSelected) {

				greyBoolean = true;
				String selectedVolt = voltsSpinner.getSelectedItem().toString();

				if (!selectedVolt.equals("Current AC")) {

					ArrayList<String> ampList = new ArrayList<String>(CategorySearchHelper.getAmpereBasedOnVoltsAndPoleWire(
							selectedVolt, selectedPole));
					ampereSpinner.setAdapter(Utils.getSpinnerAdapter(ampList, this));
					if (ampereSpinner.getAdapter().getCount() == 2) {
						ampereSpinner.setSelection(1);
					}
				}

			} else if (!ampereSelected && !voltsSelected) {

				greyBoolean = true;

				// With neither other value chosen, both lists are narrowed by pole/wire alone; a
				// pole/wire value with one compatible voltage gets that voltage selected at once.
				ArrayList<String> voltsList = new ArrayList<String>(CategorySearchHelper.getVoltsBasedOnPoleWire(selectedPole));
				voltsSpinner.setAdapter(Utils.getSpinnerAdapter(voltsList, this));
				if (voltsSpinner.getAdapter().getCount() == 2) {
					voltsSpinner.setSelection(1);
				}

				ArrayList<String> ampList = new ArrayList<String>(CategorySearchHelper.getAmpereBasedOnPoleWire(selectedPole));
				ampereSpinner.setAdapter(Utils.getSpinnerAdapter(ampList, this));
				if (ampereSpinner.getAdapter().getCount() == 2) {
					ampereSpinner.setSelection(1);
				}

			} else if (ampereSelected && voltsSelected) {

				greyBoolean = true;
				String selectedAmp = ampereSpinner.getSelectedItem().toString();
				String selectedVolt = voltsSpinner.getSelectedItem().toString();

				if (!selectedAmp.equals("Amps") && !selectedVolt.equals("Current AC")) {
					// All three set: the first NemaProduct matching the triple supplies the
					// reference number and image.
					List<NemaProduct> nemaList = CategorySearchHelper.getNemaBasedOnAmpereVoltsAndPoleWire(selectedAmp,
							selectedVolt, selectedPole);
					NemaProduct nemaProduct = nemaList.get(0);
					setNemaRefNumberAndImage(nemaProduct.getProductId());
				}
			}
		} else if (selectedPole.equals("Pole/Wire")) {
			// Choosing the label text again releases the pole/wire constraint for later filtering.
			poleWireSelected = false;
			greyBoolean = true;
		} else {
			greyBoolean = true;
		}

	}

	/**
	 * Mirror of onPoleWireSelection for volts: refilters amps and/or pole/wire from the chosen
	 * voltage and whatever else is set, picks a lone option automatically, and shows the matching
	 * product once all three are set.
	 */
	private void onVoltSelection() {

		String selectedVolt = voltsSpinner.getSelectedItem().toString();
		selectedVolts = selectedVolt;
		if (!selectedVolt.equals("Current AC") && !isNemaRefSearch) {

			voltsSelected = true;
			greyBoolean = false;

			if (poleWireSelected && !ampereSelected) {

				greyBoolean = true;
				String selectedPole = poleWireSpinner.getSelectedItem().toString();

				if (!selectedPole.equals("Pole/Wire")) {

					ArrayList<String> ampList = new ArrayList<String>(CategorySearchHelper.getAmpereBasedOnVoltsAndPoleWire(
							selectedVolt, selectedPole));
					ampereSpinner.setAdapter(Utils.getSpinnerAdapter(ampList, this));
					if (ampereSpinner.getAdapter().getCount() == 2) {
						ampereSpinner.setSelection(1);
					}
				}

			} else if (!poleWireSelected && !ampereSelected) {

				greyBoolean = true;

				// Both remaining spinners are narrowed by voltage alone; the amps list is replaced
				// first, then the pole/wire list.
				ArrayList<String> ampList = new ArrayList<String>(CategorySearchHelper.getAmpereBasedOnVolts(selectedVolt));
				ampereSpinner.setAdapter(Utils.getSpinnerAdapter(ampList, this));
				if (ampereSpinner.getAdapter().getCount() == 2) {
					ampereSpinner.setSelection(1);
				}

				ArrayList<String> poleList = new ArrayList<String>(CategorySearchHelper.getPoleWireBasedOnVolts(selectedVolt));
				poleWireSpinner.setAdapter(Utils.getSpinnerAdapter(poleList, this));
				if (poleWireSpinner.getAdapter().getCount() == 2) {
					poleWireSpinner.setSelection(1);
				}

			} else if (!poleWireSelected && ampereSelected) {

				greyBoolean = true;
				String selectedAmp = ampereSpinner.getSelectedItem().toString();

				if (!selectedAmp.equals("Amps")) {

					ArrayList<String> poleList = new ArrayList<String>(CategorySearchHelper.getPoleWireBasedOnVoltsAndAmpere(
							selectedVolt, selectedAmp));
					poleWireSpinner.setAdapter(Utils.getSpinnerAdapter(poleList, this));
					if (poleWireSpinner.getAdapter().getCount() == 2) {
						poleWireSpinner.setSelection(1);
					}
				}

			} else if (ampereSelected && poleWireSelected) {

				greyBoolean = true;
				String selectedAmp = ampereSpinner.getSelectedItem().toString();
				String selectedPole = poleWireSpinner.getSelectedItem().toString();

				if (!selectedPole.equals("Pole/Wire") && !selectedAmp.equals("Amps")) {
					List<NemaProduct> nemaList = CategorySearchHelper.getNemaBasedOnAmpereVoltsAndPoleWire(selectedAmp,
							selectedVolt, selectedPole);
					NemaProduct nemaProduct = nemaList.get(0);
					setNemaRefNumberAndImage(nemaProduct.getProductId());
				}

			}
		} else if (selectedVolt.equals("Current AC")) {
			// The label text clears voltsSelected, so later handlers treat voltage as open.
			voltsSelected = false;
			greyBoolean = true;
		} else {
			greyBoolean = true;
		}

	}

	/**
	 * Mirror of onPoleWireSelection for amps: narrows volts and/or pole/wire from the chosen
	 * current and whatever else is set, and shows the matching product once all three are set.
	 */
	private void onAmpereSelection() {

		String selectedAmp = ampereSpinner.getSelectedItem().toString();
		selectedAmps = selectedAmp;

		if (!selectedAmp.equals("Amps") && !isNemaRefSearch) {
			ampereSelected = true;
			greyBoolean = false;
			if (poleWireSelected && !voltsSelected) {
				String selectedPole = poleWireSpinner.getSelectedItem().toString();

				greyBoolean = true;
				if (!selectedPole.equals("Pole/Wire")) {

					ArrayList<String> voltsList = new ArrayList<String>(CategorySearchHelper.getVoltsBasedOnPoleWireAndAmpere(
							selectedPole, selectedAmp));
					voltsSpinner.setAdapter(Utils.getSpinnerAdapter(voltsList, this));
					if (voltsSpinner.getAdapter().getCount() == 2) {
						voltsSpinner.setSelection(1);
					}
				}

			} else if (!poleWireSelected && !voltsSelected) {

				greyBoolean = true;

				// With nothing else chosen, the volts list is filtered first and then pole/wire,
				// and each picks a lone option automatically.
				ArrayList<String> voltsList = new ArrayList<String>(CategorySearchHelper.getVoltsBasedOnAmpere(selectedAmp));
				voltsSpinner.setAdapter(Utils.getSpinnerAdapter(voltsList, this));
				if (voltsSpinner.getAdapter().getCount() == 2) {
					voltsSpinner.setSelection(1);
				}

				ArrayList<String> poleList = new ArrayList<String>(CategorySearchHelper.getPoleWireBasedOnAmpere(selectedAmp));
				poleWireSpinner.setAdapter(Utils.getSpinnerAdapter(poleList, this));
				if (poleWireSpinner.getAdapter().getCount() == 2) {
					poleWireSpinner.setSelection(1);
				}

			} else if (!poleWireSelected && voltsSelected) {

				greyBoolean = true;
				String selectedVolt = voltsSpinner.getSelectedItem().toString();

				if (!selectedVolt.equals("Current AC")) {

					ArrayList<String> poleList = new ArrayList<String>(CategorySearchHelper.getPoleWireBasedOnVoltsAndAmpere(
							selectedVolt, selectedAmp));
					poleWireSpinner.setAdapter(Utils.getSpinnerAdapter(poleList, this));
					if (poleWireSpinner.getAdapter().getCount() == 2) {
						poleWireSpinner.setSelection(1);
					}

				}
			} else if (voltsSelected && poleWireSelected) {

				greyBoolean = true;
				String selectedVolt = voltsSpinner.getSelectedItem().toString();
				String selectedPole = poleWireSpinner.getSelectedItem().toString();

				if (!selectedPole.equals("Pole/Wire") && !selectedVolt.equals("Current AC")) {
					// The arguments go in the order amps, volts, pole/wire, the same order as in
					// the other two all-set branches.
					List<NemaProduct> nemaList = CategorySearchHelper.getNemaBasedOnAmpereVoltsAndPoleWire(selectedAmp,
							selectedVolt, selectedPole);
					NemaProduct nemaProduct = nemaList.get(0);
					setNemaRefNumberAndImage(nemaProduct.getProductId());
				}

			}
		} else if (selectedAmp.equals("Amps")) {
			// The label text clears ampereSelected, so the next pole/wire or volts pick filters
			// amps again.
			ampereSelected = false;
			greyBoolean = true;
		} else {
			greyBoolean = true;
		}

	}
	
	
}
