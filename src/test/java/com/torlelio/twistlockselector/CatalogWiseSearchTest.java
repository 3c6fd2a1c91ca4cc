/*
 * Drives the catalog search screen under Robolectric against the catalogue stub, covering both the
 * local part-number lookup and the competitor cross-reference lookup. Each test gets a new screen
 * from open, fills a field and presses the search button. It then checks one of three things: the
 * next started intent, the last alert, or the in-screen alert panel. A local part that maps to one
 * NEMA product in one series opens series information, and any other found part opens the NEMA
 * list. Competitor lookups go out over HTTP, so the test waits for the progress bar to hide before
 * checking the result.
 */
package com.torlelio.twistlockselector;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.torlelio.twistlockselector.activities.CatalogWiseSearchActivity;
import com.torlelio.twistlockselector.activities.NemaConfigWiseSearchActivity;
import com.torlelio.twistlockselector.activities.ProductSeriesInfoActivity;
import com.torlelio.twistlockselector.activities.TorlelioCrossReferenceActivity;
import com.torlelio.twistlockselector.model.NemaProduct;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CatalogWiseSearchTest extends AppTestBase {

	/**
	 * Taps the product-wise button on the home screen that refreshCatalogue returns. Each test
	 * calls this first, so no test shares a screen with another.
	 */
	private CatalogWiseSearchActivity open() throws Exception {
		return loaded(tap(refreshCatalogue(), R.id.productWiseSearchButton, CatalogWiseSearchActivity.class));
	}

	/**
	 * Returns the next started intent, or null when the search showed an alert instead.
	 * getNextStartedActivity removes the intent from the shadow's queue, so each call sees only
	 * what its own search started.
	 */
	private static Intent search(CatalogWiseSearchActivity catalog, String partNo) {
		((TextView) catalog.findViewById(R.id.catalogNumberACTV)).setText(partNo);
		catalog.findViewById(R.id.searchButton).performClick();
		return shadowOf(catalog).getNextStartedActivity();
	}

	@Test
	public void theCatalogFieldOffersLocalPartNumbersAndSearchOpensTheSeriesOrTheNemaList() throws Exception {
		CatalogWiseSearchActivity catalog = open();
		AutoCompleteTextView field = catalog.findViewById(R.id.catalogNumberACTV);
		// offered sorts the entries, so this checks the set of local part numbers without
		// depending on the adapter's order.
		assertEquals(Arrays.asList("L1420P", "L515C", "L515P", "L520P", "TL20R"), offered(field.getAdapter()));
		field.setText("l5");
		// Filtering runs asynchronously, so the test waits for the count to drop. A lowercase "l5"
		// matching three uppercase part numbers shows that the filter ignores case.
		waitUntil(() -> field.getAdapter().getCount() == 3);
		assertEquals(Arrays.asList("L515C", "L515P", "L520P"), offered(field.getAdapter()));

		// one NEMA product, one series
		Intent info = search(catalog, "l520p");
		// The lowercase "l520p" still resolves, so the lookup ignores case. The intent carries the
		// series id, the product id and the three category values that the info screen needs.
		assertEquals(ProductSeriesInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals(1, info.getIntExtra("productseriesid", -1));
		assertEquals(2, info.getIntExtra("productid", -1));
		assertEquals("L5-20", info.getStringExtra("nemarefno"));
		assertEquals("2P3W", info.getStringExtra("polewire"));
		assertEquals("125V", info.getStringExtra("volt"));
		assertEquals("20A", info.getStringExtra("ampere"));

		// one NEMA product in two series, and a part of two NEMA products
		Intent nemaList = null;
		// Both parts open the NEMA list with the part number in "part_no". The loop keeps the last
		// intent, the one for TL20R, for the browse step below.
		for (String partNo : new String[] { "L515P", "TL20R" }) {
			nemaList = search(catalog, partNo);
			assertEquals(NemaConfigWiseSearchActivity.class.getName(), nemaList.getComponent().getClassName());
			assertEquals(partNo, nemaList.getStringExtra("part_no"));
		}
		// The app-wide NEMA product list holds the products from the last search, here the two
		// products of TL20R, in that order.
		assertEquals(Arrays.asList("L6-20", "L14-30"), refNos(TwistLockSelectorApp.getNemaProductList()));
		// A NEMA list built from that intent shows only those two products, ids 3 and 4, in its
		// cover flow.
		NemaConfigWiseSearchActivity browse = loaded(
				Robolectric.buildActivity(NemaConfigWiseSearchActivity.class, nemaList).setup().get());
		assertEquals(Arrays.asList(3L, 4L), NemaConfigWiseSearchTest.ids(browse.findViewById(R.id.coverflowReflect)));
		((AdapterView<?>) browse.findViewById(R.id.coverflowReflect)).performItemClick(null, 1, 4);
		assertEquals(3, next(browse, ProductSeriesInfoActivity.class).getIntent().getIntExtra("productseriesid", -1));

		// A part number with no local row starts nothing; the returned null is ignored and the
		// alert is checked instead.
		search(catalog, "XX1");
		assertEquals(catalog.getString(R.string.no_torlelio_data), lastAlert());
	}

	@Test
	public void aCompetitorNumberListsTheLocalMatchesAndViewDetailsOpensThem() throws Exception {
		CatalogWiseSearchActivity catalog = open();
		Spinner competitors = catalog.findViewById(R.id.companyNameSP);
		// Entry 0 is the placeholder prompt, and the competitor names follow it.
		assertEquals(Arrays.asList("Competitor Name", "Acme Wiring", "Brightline", "Smith & Sons"), values(competitors));
		pick(competitors, "Acme Wiring");
		((TextView) catalog.findViewById(R.id.catalogNoET)).setText("AW-2315");
		catalog.findViewById(R.id.searchButton).performClick();
		// The cross-reference request runs off the main thread, and a hidden progress bar means
		// its answer has been handled.
		waitUntil(() -> catalog.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
		TorlelioCrossReferenceActivity crosses = next(catalog, TorlelioCrossReferenceActivity.class);

		List<String> rows = describe(crosses);
		// Two header rows name the search, then one row per local match follows, three here.
		assertEquals(Arrays.asList("Competitor: Acme Wiring", "Competitor catalog #: AW-2315",
				" Acme Wiring : AW-2315 = TORLELIO : L515P", " Acme Wiring : AW-2315 = TORLELIO : L520P",
				" Acme Wiring : AW-2315 = TORLELIO : TL20R"), rows.subList(0, 5));

		// the first row is picked: L515P, one NEMA product in two series
		crosses.findViewById(R.id.viewDetailsIV).performClick();
		NemaConfigWiseSearchActivity nemaList = next(crosses, NemaConfigWiseSearchActivity.class);
		assertEquals("L515P", nemaList.getIntent().getStringExtra("part_no"));

		// Child 1 of valuesLL is the second match, L520P. Selecting it makes view details open
		// series information for product 2 rather than the NEMA list.
		ViewGroup values = crosses.findViewById(R.id.valuesLL);
		values.getChildAt(1).performClick();
		crosses.findViewById(R.id.viewDetailsIV).performClick();
		Intent info = next(crosses, ProductSeriesInfoActivity.class).getIntent();
		assertEquals(2, info.getIntExtra("productid", -1));
		assertEquals(1, info.getIntExtra("productseriesid", -1));
		assertEquals("L5-20", info.getStringExtra("nemarefno"));
		assertEquals("20A", info.getStringExtra("ampere"));

		// a name with an ampersand, in the list of names and in the service's answer
		pick(competitors, "Smith & Sons");
		((TextView) catalog.findViewById(R.id.catalogNoET)).setText("SS-520");
		catalog.findViewById(R.id.searchButton).performClick();
		waitUntil(() -> catalog.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
		// Only the two header rows and the single match are checked. The ampersand must come back
		// decoded as "&" in both the spinner and the parsed answer.
		assertEquals(Arrays.asList("Competitor: Smith & Sons", "Competitor catalog #: SS-520",
				" Smith & Sons : SS-520 = TORLELIO : L520P"),
				describe(next(catalog, TorlelioCrossReferenceActivity.class)).subList(0, 3));
	}

	@Test
	public void aMissingNameAMissingNumberAndNoLocalMatchEachShowTheirAlert() throws Exception {
		CatalogWiseSearchActivity catalog = open();
		Spinner competitors = catalog.findViewById(R.id.companyNameSP);
		TextView number = catalog.findViewById(R.id.catalogNoET);

		// The spinner is still on its placeholder, so the search alerts about the missing
		// competitor name before sending any request.
		number.setText("AW-2315");
		catalog.findViewById(R.id.searchButton).performClick();
		assertEquals(catalog.getString(R.string.no_competitor_name), lastAlert());

		pick(competitors, "Acme Wiring");
		// An empty number gives its own alert, again without a request.
		number.setText("");
		catalog.findViewById(R.id.searchButton).performClick();
		assertEquals(catalog.getString(R.string.no_competitor_catalog_no), lastAlert());

		pick(competitors, "Brightline");
		number.setText("BL-100");
		catalog.findViewById(R.id.searchButton).performClick();
		// A competitor number with no match shows no_data in the in-screen panel, not in a dialog,
		// and starts nothing.
		waitUntil(() -> catalog.findViewById(R.id.alertRL).getVisibility() == View.VISIBLE);
		assertEquals(catalog.getString(R.string.no_data),
				((TextView) catalog.findViewById(R.id.alertTV)).getText().toString());
		assertEquals(null, shadowOf(catalog).getNextStartedActivity());

		// a failed request after a found match shows no data, not the match before
		pick(competitors, "Acme Wiring");
		// A successful search runs first, and next consumes its intent. If the failed request
		// below reused that match, a second start would show up.
		number.setText("AW-2315");
		catalog.findViewById(R.id.searchButton).performClick();
		waitUntil(() -> catalog.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
		next(catalog, TorlelioCrossReferenceActivity.class);
		// Binding port 0 takes a free port, and leaving the try closes it, so connections to that
		// port are refused.
		int closedPort;
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		// Pointing the HTTP proxy at the closed port makes the next request fail. The finally
		// block restores the stub's port so later searches reach the stub again.
		System.setProperty("http.proxyPort", String.valueOf(closedPort));
		try {
			catalog.findViewById(R.id.searchButton).performClick();
			waitUntil(() -> catalog.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
		} finally {
			System.setProperty("http.proxyPort", String.valueOf(stub().port()));
		}
		assertEquals(null, shadowOf(catalog).getNextStartedActivity());
	}

	/**
	 * Reads every adapter item as a string and sorts the list, so the comparison ignores the
	 * adapter's order.
	 */
	private static List<String> offered(ListAdapter adapter) {
		List<String> partNos = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			partNos.add(adapter.getItem(i).toString());
		}
		Collections.sort(partNos);
		return partNos;
	}

	/**
	 * Maps the products to their NEMA reference numbers in list order, so callers check the order
	 * as well.
	 */
	private static List<String> refNos(List<NemaProduct> products) {
		List<String> refNos = new ArrayList<String>();
		for (NemaProduct product : products) {
			refNos.add(product.getNemaRefNo());
		}
		return refNos;
	}
}
