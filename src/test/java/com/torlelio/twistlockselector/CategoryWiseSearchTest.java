/*
 * Tests the category search screen, where the pole/wire, volt, amp and NEMA reference spinners
 * narrow one another against the local catalogue. open taps a home button and stores the new
 * screen and its four spinners in fields. Every test must therefore call open first, and calling
 * it again switches the fields to a fresh screen. Tests pick values, check the remaining options
 * and the values picked automatically, then press search. They read the started intent, the last
 * alert, or the app-wide series list that the search fills. The same screen is reached from both
 * the category-wise and the NEMA-reference-wise button.
 */
package com.torlelio.twistlockselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import com.torlelio.twistlockselector.activities.CategoryWiseSearchActivity;
import com.torlelio.twistlockselector.activities.HomeActivity;
import com.torlelio.twistlockselector.db.DatabaseHelper;
import com.torlelio.twistlockselector.model.ComponentProduct;
import com.torlelio.twistlockselector.model.NemaProduct;
import com.torlelio.twistlockselector.model.ProductSeriesLink;
import com.torlelio.twistlockselector.model.ProductSeries;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CategoryWiseSearchTest extends AppTestBase {

	/**
	 * These fields always belong to the screen from the most recent open call.
	 */
	private CategoryWiseSearchActivity search;
	private Spinner pole, volt, amp, nema;

	private void open(HomeActivity home, int buttonId) {
		search = tap(home, buttonId, CategoryWiseSearchActivity.class);
		pole = search.findViewById(R.id.poleSpinner);
		volt = search.findViewById(R.id.voltSpinner);
		amp = search.findViewById(R.id.ampSpinner);
		nema = search.findViewById(R.id.nemaRefSP);
	}

	@Test
	public void poleWireVoltsAndAmpsNarrowEachOtherShowTheNemaReferenceAndSearch() throws Exception {
		open(refreshCatalogue(), R.id.categoryWiseSearchButton);
		// Each spinner starts with a placeholder at index 0, followed by the distinct catalogue
		// values.
		assertEquals(Arrays.asList("Pole/Wire", "2P3W", "3P4W"), values(pole));
		assertEquals(Arrays.asList("Current AC", "125V", "250V"), values(volt));
		assertEquals(Arrays.asList("Amps", "15A", "20A", "30A"), values(amp));
		assertEquals(Arrays.asList("NEMA Ref #", "L14-20", "L14-30", "L5-15", "L5-20", "L6-20"), values(nema));

		// Choosing 2P3W keeps both volts but drops 30A, since no 2P3W product is rated 30A.
		pick(pole, "2P3W");
		assertEquals(Arrays.asList("Current AC", "125V", "250V"), values(volt));
		assertEquals(Arrays.asList("Amps", "15A", "20A"), values(amp));
		// 2P3W with 250V leaves a single amp, which is picked automatically. That in turn fixes
		// the NEMA reference at L6-20 and shows its image.
		pick(volt, "250V");
		assertEquals("20A", amp.getSelectedItem());
		assertEquals("L6-20", nema.getSelectedItem());
		assertEquals(View.VISIBLE, search.findViewById(R.id.femaleRL).getVisibility());
		assertNotEquals(R.drawable.bg_no_nemaimage, imageResource());

		// Search starts the intent and also stores the product's series in the app list. Product 3
		// is in one series only.
		search.findViewById(R.id.searchButton).performClick();
		Intent coverflow = shadowOf(search).getNextStartedActivity();
		assertEquals("L6-20", coverflow.getStringExtra("nemarefno"));
		assertEquals("2P3W", coverflow.getStringExtra("polewire"));
		assertEquals("250V", coverflow.getStringExtra("volt"));
		assertEquals("20A", coverflow.getStringExtra("ampere"));
		assertEquals(3, coverflow.getIntExtra("productid", -1));
		assertEquals(Arrays.asList("Hospital"), seriesNames());

		search.findViewById(R.id.resetBtn).performClick();
		// Reset's work runs on the main looper, so idle lets it finish before the spinners are
		// checked.
		shadowOf(search.getMainLooper()).idle();
		assertEquals(Arrays.asList("Pole/Wire", "2P3W", "3P4W"), values(pole));
		assertEquals(Arrays.asList("Amps", "15A", "20A", "30A"), values(amp));
		assertEquals(View.INVISIBLE, search.findViewById(R.id.femaleRL).getVisibility());
		assertEquals(R.drawable.bg_no_nemaimage, imageResource());
	}

	@Test
	public void aSingleRemainingValueIsPickedByItself() throws Exception {
		HomeActivity home = refreshCatalogue();
		open(home, R.id.categoryWiseSearchButton);
		// 30A alone leaves one pole, one volt and one NEMA reference, and each of them is picked
		// by itself.
		pick(amp, "30A");
		assertEquals("3P4W", pole.getSelectedItem());
		assertEquals("250V", volt.getSelectedItem());
		assertEquals("L14-30", nema.getSelectedItem());

		open(home, R.id.categoryWiseSearchButton);
		// On a fresh screen, 125V leaves only 2P3W, which is picked. Two amps remain, so the amp
		// spinner stays on its placeholder.
		pick(volt, "125V");
		assertEquals("2P3W", pole.getSelectedItem());
		assertEquals(Arrays.asList("Amps", "15A", "20A"), values(amp));
		assertEquals("Amps", amp.getSelectedItem());
	}

	@Test
	public void eachIncompleteChoiceGetsItsOwnAlert() throws Exception {
		HomeActivity home = refreshCatalogue();
		// Each row holds the expected alert id, then pairs of spinner key and value to pick. The
		// alert names whatever is still unset; for example, picking only 20A gives
		// no_pole_wire_volts.
		Object[][] cases = {
				{ R.string.category_validation },
				{ R.string.no_pole_wire_volts, "amp", "20A" },
				{ R.string.no_pole_wire_amps, "volt", "250V" },
				{ R.string.no_volts_amps, "pole", "2P3W" },
				{ R.string.no_pole_wire, "volt", "250V", "amp", "20A" },
				{ R.string.no_volts, "pole", "2P3W", "amp", "20A" },
				{ R.string.no_amps, "pole", "2P3W", "volt", "125V" } };
		for (Object[] choice : cases) {
			open(home, R.id.categoryWiseSearchButton);
			for (int i = 1; i < choice.length; i += 2) {
				// Any key other than "pole" or "volt" selects the amp spinner.
				pick(choice[i].equals("pole") ? pole : choice[i].equals("volt") ? volt : amp, (String) choice[i + 1]);
			}
			search.findViewById(R.id.searchButton).performClick();
			assertEquals(search.getString((Integer) choice[0]), lastAlert());
			// A failed check starts no activity.
			assertEquals(null, shadowOf(search).getNextStartedActivity());
		}
	}

	@Test
	public void aNemaReferenceNarrowsTheCategoriesAndSearches() throws Exception {
		open(refreshCatalogue(), R.id.nemaRefWiseSearchButton);
		// Picking a NEMA reference narrows each category spinner to that product's single value,
		// with no placeholder left.
		pick(nema, "L5-20");
		assertEquals(Arrays.asList("2P3W"), values(pole));
		assertEquals(Arrays.asList("125V"), values(volt));
		assertEquals(Arrays.asList("20A"), values(amp));
		assertNotEquals(R.drawable.bg_no_nemaimage, imageResource());

		search.findViewById(R.id.searchButton).performClick();
		Intent coverflow = shadowOf(search).getNextStartedActivity();
		assertEquals("L5-20", coverflow.getStringExtra("nemarefno"));
		assertEquals(2, coverflow.getIntExtra("productid", -1));
		assertEquals(Arrays.asList("Industrial"), seriesNames());

		// Going back to the placeholder restores the full lists.
		pick(nema, "NEMA Ref #");
		assertEquals(Arrays.asList("Pole/Wire", "2P3W", "3P4W"), values(pole));
		assertEquals(Arrays.asList("Current AC", "125V", "250V"), values(volt));

		// a second L5-20 product, in the Watertight series: each series is offered once
		DatabaseHelper db = TwistLockSelectorApp.getHelper();
		// After setProductId changes the id, ORMLite's create inserts a second L5-20 product, id
		// 7, instead of touching product 2.
		NemaProduct twin = db.getNemaProductDao().queryForId(2);
		twin.setProductId(7);
		db.getNemaProductDao().create(twin);
		// Copies of link 3 and component product 4 under new id 20 tie product 7 into series 2
		// with a part of its own.
		ProductSeriesLink link = db.getProductSeriesLinkDao().queryForId(3);
		link.setProductSeriesLinkId(20);
		link.setProductId(7);
		link.setProductSeries(db.getProductSeriesDao().queryForId(2));
		db.getProductSeriesLinkDao().create(link);
		ComponentProduct part = db.getComponentProductDao().queryForId(4);
		part.setComponentProductId(20);
		part.setNemaProduct(twin);
		part.setProductSeries(link.getProductSeries());
		db.getComponentProductDao().create(part);
		// Searching L5-20 again gathers the series of both products, and each series name appears
		// once.
		pick(nema, "L5-20");
		search.findViewById(R.id.searchButton).performClick();
		assertEquals(Arrays.asList("Industrial", "Watertight"), seriesNames());
	}

	/**
	 * Gives the resource id the nemaIV drawable was built from, which tells the no-image drawable
	 * apart from a real image.
	 */
	private int imageResource() {
		return shadowOf(((ImageView) search.findViewById(R.id.nemaIV)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Lists the app-wide series names in stored order. Other tests call this too.
	 */
	static List<String> seriesNames() {
		List<String> names = new ArrayList<String>();
		for (ProductSeries series : TwistLockSelectorApp.getProductSeriesList()) {
			names.add(series.getProductSeriesName());
		}
		return names;
	}
}
