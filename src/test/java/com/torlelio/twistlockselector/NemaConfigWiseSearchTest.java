/*
 * Checks the NEMA configuration browse screen: a radio group with one button per ampere, and a
 * cover flow of the NEMA products for the checked button. Tapping a product opens the series cover
 * flow when it has several series, or series information when it has one. Either way the app-wide
 * series list is filled on the way. ids reads cover-flow item ids and is shared with other tests.
 */
package com.torlelio.twistlockselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torlelio.twistlockselector.activities.NemaConfigWiseSearchActivity;
import com.torlelio.twistlockselector.activities.ProductSeriesCoverflowActivity;
import com.torlelio.twistlockselector.activities.ProductSeriesInfoActivity;
import com.torlelio.twistlockselector.coverflow.CoverFlow;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NemaConfigWiseSearchTest extends AppTestBase {

	@Test
	public void oneRadioButtonPerAmpereShowsItsNemaImagesAndATapOpensTheSeries() throws Exception {
		NemaConfigWiseSearchActivity browse = loaded(tap(refreshCatalogue(), R.id.nemaConfigWiseSearchButton,
				NemaConfigWiseSearchActivity.class));
		RadioGroup amperes = browse.findViewById(R.id.radioGp);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < amperes.getChildCount(); i++) {
			names.add(((RadioButton) amperes.getChildAt(i)).getText().toString());
		}
		// The buttons are in ascending order and the first is checked, so the cover flow starts
		// with the 15A products only.
		assertEquals(Arrays.asList("15A", "20A", "30A"), names);
		assertTrue(((RadioButton) amperes.getChildAt(0)).isChecked());
		CoverFlow coverFlow = browse.findViewById(R.id.coverflowReflect);
		assertEquals(Arrays.asList(1L), ids(coverFlow));
		// A positive width shows the adapter sets layout params on each view it makes.
		assertTrue(coverFlow.getAdapter().getView(0, null, coverFlow).getLayoutParams().width > 0);
		assertEquals("L5-15", ((TextView) browse.findViewById(R.id.nameTV)).getText().toString());

		// L5-15 has two series: the series cover flow
		coverFlow.performItemClick(null, 0, 1);
		Intent intent = shadowOf(browse).getNextStartedActivity();
		assertEquals(ProductSeriesCoverflowActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("L5-15", intent.getStringExtra("nemarefno"));
		assertEquals("2P3W", intent.getStringExtra("polewire"));
		assertEquals("125V", intent.getStringExtra("volt"));
		assertEquals("15A", intent.getStringExtra("ampere"));
		assertEquals(1, intent.getIntExtra("productid", -1));
		assertEquals(Arrays.asList("Industrial", "Watertight"), CategoryWiseSearchTest.seriesNames());

		((RadioButton) amperes.getChildAt(1)).setChecked(true);
		// Checking the 20A button reloads the cover flow with products 2, 3 and 6.
		assertEquals(Arrays.asList(2L, 3L, 6L), ids(coverFlow));
		// L5-20 has one series: its information
		coverFlow.performItemClick(null, 0, 2);
		intent = shadowOf(browse).getNextStartedActivity();
		assertEquals(ProductSeriesInfoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("productseriesid", -1));
		assertEquals(2, intent.getIntExtra("productid", -1));
		assertEquals("20A", intent.getStringExtra("ampere"));
	}

	/**
	 * Collects getItemId for every adapter position, in order.
	 */
	static List<Long> ids(CoverFlow coverFlow) {
		List<Long> ids = new ArrayList<Long>();
		for (int i = 0; i < coverFlow.getAdapter().getCount(); i++) {
			ids.add(coverFlow.getAdapter().getItemId(i));
		}
		return ids;
	}
}
