/*
 * Tests the catalogue refresh that opening the home screen starts. The search buttons stay
 * unclickable until the refresh ends, so each step waits for them. The first refresh fills every
 * table from the stub, leaves out some rows and caches every image. A second run with unchanged
 * data only asks for the modify date. A third run, against another stub serving an edited copy
 * with newer modify dates, decodes ampersands, drops the row now flagged 0 and keeps one
 * pole/wire, volts and ampere row per product. ids reads one column ordered by the id column, so
 * the lists are stable.
 */
package com.torlelio.twistlockselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.j256.ormlite.dao.Dao;
import com.torlelio.twistlockselector.activities.HomeActivity;
import com.torlelio.twistlockselector.db.DatabaseHelper;
import com.torlelio.twistlockselector.imagecaching.RemoteResourceManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import vendor.VendorStub;

public class RefreshTest extends AppTestBase {

	@Test
	public void refreshFillsTheCatalogueLeavesOutFlaggedRowsAndCachesImages() throws Exception {
		// The stub is started before the home screen, so the first refresh reaches it.
		stub();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertFalse(home.findViewById(R.id.nemaConfigWiseSearchButton).isClickable());
		waitUntil(home.findViewById(R.id.nemaConfigWiseSearchButton)::isClickable);

		DatabaseHelper db = TwistLockSelectorApp.getHelper();
		assertEquals(Arrays.asList("1", "2", "11", "12", "21", "22", "23"), ids(db.getCategoryDao(), "category_id"));
		assertEquals(Arrays.asList("1", "2", "3"), ids(db.getComponentDao(), "component_id"));
		assertEquals(Arrays.asList("1", "2", "3"), ids(db.getProductSeriesDao(), "product_series_id"));
		// Gaps in the ids, such as product 5, are rows this refresh left out.
		assertEquals(Arrays.asList("1", "2", "3", "4", "6"), ids(db.getNemaProductDao(), "product_id"));
		assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6", "10"), ids(db.getComponentProductDao(), "component_product_id"));
		assertEquals(Arrays.asList("1", "2", "3", "4", "5", "8", "9"), ids(db.getProductSeriesLinkDao(), "product_series_link_id"));
		// one PoleWire, Volts and Ampere row per NEMA product kept, each naming its categories
		assertEquals(Arrays.asList("1", "1", "1", "2", "2"), ids(db.getPoleWireDao(), "category_id"));
		assertEquals(Arrays.asList("11", "11", "12", "12", "12"), ids(db.getVoltsDao(), "category_id"));
		assertEquals(Arrays.asList("21", "22", "22", "23", "22"), ids(db.getAmpereDao(), "category_id"));

		RemoteResourceManager rrm = ((TwistLockSelectorApp) home.getApplication()).getRrm();
		for (String image : new String[] { "industrial", "watertight", "hospital", "l5-15", "l5-20", "l6-20",
				"l14-30", "l14-20", "plug", "connector", "receptacle" }) {
			Uri uri = Uri.parse("http://apps.vendor.example/twistlock-selector/images/" + image + ".png");
			// Images are cached asynchronously, so the test waits on each URL separately.
			waitUntil(() -> rrm.exists(uri));
		}

		// unchanged catalogue: only the modify date is asked for
		stub().requests.clear();
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		waitUntil(home.findViewById(R.id.nemaConfigWiseSearchButton)::isClickable);
		assertEquals(Arrays.asList("/twistlock-selector/api/ModifyDate"), stub().requests);

		// changed catalogue, in a copy of stubs/, dated tomorrow: a component product flagged 0, and
		// names with an ampersand in a category, a component, a NEMA product and a component product
		Path copy = Files.createTempDirectory("stubs");
		// The images are linked and the catalogue files copied, so the edits below never touch
		// stubs/.
		Files.createSymbolicLink(copy.resolve("images"), Paths.get("stubs", "images").toAbsolutePath());
		Files.createDirectory(copy.resolve("catalogue"));
		try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get("stubs", "catalogue"))) {
			for (Path file : files) {
				Files.copy(file, copy.resolve("catalogue").resolve(file.getFileName().toString()));
			}
		}
		// A date one day ahead is newer than anything stored, so the refresh treats every row
		// carrying it as changed.
		String tomorrow = TwistLockSelectorAPI.sdf.format(new Date(System.currentTimeMillis() + 86400000L));
		// replace asserts that its source text exists, so a change to the stub data fails here
		// rather than silently skipping the edit.
		replace(copy.resolve("catalogue/component.xml"), "<comName>Connector</comName><comDesc>Female connector</comDesc>"
				+ "<flag>1</flag><modifiedDate>2026-10-02T08:00:00.00", "<comName>Twist &amp; lock connector</comName>"
				+ "<comDesc>Female connector</comDesc><flag>1</flag><modifiedDate>" + tomorrow);
		replace(copy.resolve("catalogue/componentproduct.xml"), "L515C.html</datasheet><flag>1</flag>"
				+ "<modifiedDate>2026-10-05T08:00:00.00", "L515C.html</datasheet><flag>0</flag><modifiedDate>" + tomorrow);
		replace(copy.resolve("catalogue/category.xml"), "<catDesc>3 pole, 4 wire</catDesc><catLevel>1</catLevel>"
				+ "<flag>1</flag><modifiedDate>2026-10-01T08:00:00.00", "<catDesc>3 pole &amp; 4 wire</catDesc>"
				+ "<catLevel>1</catLevel><flag>1</flag><modifiedDate>" + tomorrow);
		replace(copy.resolve("catalogue/nemaproduct.xml"), "<prdName>L5-20 locking</prdName>", "<prdName>L5-20 lock &amp; ground</prdName>");
		replace(copy.resolve("catalogue/nemaproduct.xml"), "l5-20.png</prdImage><flag>1</flag><modifiedDate>2026-10-04T08:00:00.00",
				"l5-20.png</prdImage><flag>1</flag><modifiedDate>" + tomorrow);
		replace(copy.resolve("catalogue/componentproduct.xml"), "<cmpName>L5-15 plug, watertight</cmpName>",
				"<cmpName>L5-15 plug &amp; cap</cmpName>");
		replace(copy.resolve("catalogue/componentproduct.xml"), "L515P.pdf</datasheet><flag>1</flag>"
				+ "<modifiedDate>2026-10-05T08:00:00.00", "L515P.pdf</datasheet><flag>1</flag><modifiedDate>" + tomorrow);
		VendorStub changed = new VendorStub(copy, 0);
		// Points the proxy at the edited stub on its free port. The finally block restores the
		// main stub's port and stops the edited stub even if the wait fails.
		System.setProperty("http.proxyPort", String.valueOf(changed.port()));
		try {
			home = Robolectric.buildActivity(HomeActivity.class).setup().get();
			waitUntil(home.findViewById(R.id.nemaConfigWiseSearchButton)::isClickable);
		} finally {
			System.setProperty("http.proxyPort", String.valueOf(stub().port()));
			changed.stop();
		}
		// The entity &amp; is stored as a plain "&".
		assertEquals("Twist & lock connector", db.getComponentDao().queryForId(2).getName());
		assertEquals("3 pole & 4 wire", ids(db.getCategoryDao(), "description").get(1));
		assertEquals("L5-20 lock & ground", db.getNemaProductDao().queryForId(2).getNemaProductName());
		assertEquals("L5-15 plug & cap", db.getComponentProductDao().queryForId(3).getComponentProductName());
		// the product sent again keeps one PoleWire, Volts and Ampere chain
		assertEquals(Arrays.asList("1", "3", "4", "6", "2"), ids(db.getAmpereDao(), "product_id"));
		assertEquals(5, db.getPoleWireDao().countOf());
		assertEquals(5, db.getVoltsDao().countOf());
		// Component product 2, flagged 0 in the copy, has been removed.
		assertEquals(Arrays.asList("1", "3", "4", "5", "6", "10"), ids(db.getComponentProductDao(), "component_product_id"));
	}

	/**
	 * Fails with the missing text as its message. Otherwise it rewrites every occurrence in the
	 * file.
	 */
	private static void replace(Path file, String from, String to) throws Exception {
		String text = Files.readString(file);
		assertTrue(from, text.contains(from));
		Files.writeString(file, text.replace(from, to));
	}

	/**
	 * Runs a raw query for one column, ordered by the table's id column, and returns each value as
	 * a string. The column name is placed directly into the SQL.
	 */
	private static List<String> ids(Dao<?, Object> dao, String column) throws Exception {
		List<String> ids = new ArrayList<String>();
		for (String[] row : dao.queryRaw("SELECT " + column + " FROM " + dao.getTableName()
				+ " ORDER BY " + dao.getTableInfo().getIdField().getColumnName()).getResults()) {
			ids.add(row[0]);
		}
		return ids;
	}
}
