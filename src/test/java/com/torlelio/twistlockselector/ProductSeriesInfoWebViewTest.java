/*
 * Checks the data-sheet screen opened from series information. For each row it shows the shared
 * subtitle and a component label, loads a PDF through an embedded viewer URL and any other page
 * directly, and shares the plain page URL through a chooser.
 */
package com.torlelio.twistlockselector;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.torlelio.twistlockselector.activities.ProductSeriesInfoActivity;
import com.torlelio.twistlockselector.activities.ProductSeriesInfoWebViewActivity;

import org.junit.Test;

public class ProductSeriesInfoWebViewTest extends AppTestBase {

	@Test
	public void showsTheDataSheetPdfsThroughTheViewerAndSharesItsUrl() throws Exception {
		ProductSeriesInfoActivity info = openSeriesInformation();
		ViewGroup rows = info.findViewById(R.id.valuesLL);
		// Each entry holds the expected label and the loaded URL. Only the PDF is wrapped in the
		// viewer's query.
		String[][] sheets = {
				{ " Plug - L515P", "http://docs.google.com/gview?embedded=true&url="
						+ "http://apps.vendor.example/twistlock-selector/datasheets/L515P.pdf" },
				{ " Connector - L515C", "http://apps.vendor.example/twistlock-selector/datasheets/L515C.html" } };
		ProductSeriesInfoWebViewActivity dataSheet = null;
		for (int row = 0; row < 2; row++) {
			rows.getChildAt(row).performClick();
			// Each pass selects a row, then taps details. dataSheet ends on the second, HTML, row.
			dataSheet = tap(info, R.id.viewProductInfoBtn, ProductSeriesInfoWebViewActivity.class);
			assertEquals(" NEMA Ref.No : L5-15 | 15A, 125V, 2P3W",
					((TextView) dataSheet.findViewById(R.id.sub_title_value)).getText().toString());
			assertEquals(sheets[row][0], ((TextView) dataSheet.findViewById(R.id.componentTV)).getText().toString());
			assertEquals(sheets[row][1], shadowOf((WebView) dataSheet.findViewById(R.id.webview)).getLastLoadedUrl());
		}

		dataSheet.findViewById(R.id.imgShare).performClick();
		Intent chooser = shadowOf(dataSheet).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the SEND intent in EXTRA_INTENT, and the text it shares is the plain
		// page URL.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(sheets[1][1], send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
