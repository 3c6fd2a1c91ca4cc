/*
 * Checks the series information screen. It has a subtitle built from the NEMA reference, amps,
 * volts and pole/wire, and one row per component product holding its part number and then its
 * type. Selecting a row moves the highlight and swaps the product image, and the details button
 * opens the selected row's data sheet. The second test checks that the Up item on two screens
 * starts HomeActivity, and that a home screen built from that intent shows no new dialog and sends
 * no request.
 */
package com.torlelio.twistlockselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.twistlockselector.activities.CatalogWiseSearchActivity;
import com.torlelio.twistlockselector.activities.HomeActivity;
import com.torlelio.twistlockselector.activities.ProductSeriesInfoActivity;
import com.torlelio.twistlockselector.activities.ProductSeriesInfoWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class ProductSeriesInfoTest extends AppTestBase {

	@Test
	public void oneRowPerComponentProductATapShowsItsImageAndDetailsOpenTheDataSheet() throws Exception {
		ProductSeriesInfoActivity info = openSeriesInformation();
		assertEquals(" NEMA Ref.No : L5-15 | 15A, 125V, 2P3W",
				((TextView) info.findViewById(R.id.sub_title_value)).getText().toString());
		ViewGroup rows = info.findViewById(R.id.valuesLL);
		assertEquals(Arrays.asList("L515P", "Plug", "L515C", "Connector"), describe(rows));
		ImageView image = info.findViewById(R.id.componentProductIV);
		Drawable first = image.getDrawable();
		assertNotEquals(R.drawable.bg_nemaimage_small, shadowOf(first).getCreatedFromResId());
		// The first row starts selected, marked by a light-gray background on its second child.
		assertEquals(Color.LTGRAY, ((ColorDrawable) ((ViewGroup) rows.getChildAt(0)).getChildAt(1).getBackground()).getColor());

		// Tapping row 1 moves the highlight: the new row gets a ColorDrawable, the old one loses
		// it, and the image changes.
		rows.getChildAt(1).performClick();
		assertTrue(((ViewGroup) rows.getChildAt(1)).getChildAt(1).getBackground() instanceof ColorDrawable);
		assertTrue(!(((ViewGroup) rows.getChildAt(0)).getChildAt(1).getBackground() instanceof ColorDrawable));
		assertNotEquals(first, image.getDrawable());
		assertNotEquals(R.drawable.bg_nemaimage_small, shadowOf(image.getDrawable()).getCreatedFromResId());

		assertEquals(View.VISIBLE, info.findViewById(R.id.viewProductInfoBtn).getVisibility());
		info.findViewById(R.id.viewProductInfoBtn).performClick();
		Intent dataSheet = shadowOf(info).getNextStartedActivity();
		assertEquals(ProductSeriesInfoWebViewActivity.class.getName(), dataSheet.getComponent().getClassName());
		// The data sheet receives the selected row's component product id, not the first row's.
		assertEquals(2, dataSheet.getIntExtra("component_product_id", -1));
		assertEquals("L5-15", dataSheet.getStringExtra("nemarefno"));
	}

	@Test
	public void theHomeItemReturnsHomeWithoutAnotherRefresh() throws Exception {
		ProductSeriesInfoActivity info = openSeriesInformation();
		CatalogWiseSearchActivity catalog = Robolectric.buildActivity(CatalogWiseSearchActivity.class).setup().get();
		for (Activity screen : new Activity[] { info, catalog }) {
			// android.R.id.home is the action bar's Up item.
			shadowOf(screen).clickMenuItem(android.R.id.home);
			Intent intent = shadowOf(screen).getNextStartedActivity();
			assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
			// Clearing the recorded requests means the count below covers only the new home
			// screen.
			stub().requests.clear();
			Dialog shownBefore = ShadowDialog.getLatestDialog();
			HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
			// no refresh: no progress dialog and no request
			assertSame(shownBefore, ShadowDialog.getLatestDialog());
			assertTrue(home.findViewById(R.id.categoryWiseSearchButton).isClickable());
			assertEquals(0, stub().requests.size());
		}
	}
}
