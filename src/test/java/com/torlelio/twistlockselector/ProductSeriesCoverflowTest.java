/*
 * Follows the NEMA browse screen into the series cover flow for a product found in several series.
 * It checks that the flow shows one image per series and names the centred series. Tapping a
 * series with no component product for the NEMA product raises an alert and starts nothing. Any
 * other tap opens series information for that series and product.
 */
package com.torlelio.twistlockselector;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torlelio.twistlockselector.activities.NemaConfigWiseSearchActivity;
import com.torlelio.twistlockselector.activities.ProductSeriesCoverflowActivity;
import com.torlelio.twistlockselector.activities.ProductSeriesInfoActivity;
import com.torlelio.twistlockselector.coverflow.CoverFlow;

import org.junit.Test;

import java.util.Arrays;

public class ProductSeriesCoverflowTest extends AppTestBase {

	@Test
	public void oneImagePerSeriesAndATapOpensTheSeriesWithComponentProducts() throws Exception {
		NemaConfigWiseSearchActivity browse = loaded(tap(refreshCatalogue(), R.id.nemaConfigWiseSearchButton,
				NemaConfigWiseSearchActivity.class));
		((RadioButton) ((RadioGroup) browse.findViewById(R.id.radioGp)).getChildAt(1)).setChecked(true);
		CoverFlow nemaImages = browse.findViewById(R.id.coverflowReflect);
		nemaImages.performItemClick(null, 2, 6);
		ProductSeriesCoverflowActivity series = next(browse, ProductSeriesCoverflowActivity.class);

		CoverFlow coverFlow = series.findViewById(R.id.coverflowReflect);
		TextView name = series.findViewById(R.id.nameTV);
		// The items are series ids, and the name shown follows the selected item.
		assertEquals(Arrays.asList(2L, 3L), NemaConfigWiseSearchTest.ids(coverFlow));
		assertEquals("Watertight", name.getText().toString());
		coverFlow.setSelection(1);
		// The name update for a new selection runs on the main looper, so idle lets it happen
		// before the check.
		shadowOf(series.getMainLooper()).idle();
		assertEquals("Hospital", name.getText().toString());

		// L14-20 has no component product in Watertight
		coverFlow.performItemClick(null, 0, 2);
		assertEquals(series.getString(R.string.nema_product_series_data), lastAlert());
		assertEquals(null, shadowOf(series).getNextStartedActivity());

		// Position 1 is series 3, which has a component product for product 6, so it opens series
		// information.
		coverFlow.performItemClick(null, 1, 3);
		ProductSeriesInfoActivity info = next(series, ProductSeriesInfoActivity.class);
		assertEquals(3, info.getIntent().getIntExtra("productseriesid", -1));
		assertEquals(6, info.getIntent().getIntExtra("productid", -1));
		assertEquals("L14-20", info.getIntent().getStringExtra("nemarefno"));
		assertEquals("3P4W", info.getIntent().getStringExtra("polewire"));
	}
}
