package com.torlelio.twistlockselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.net.Uri;

import com.j256.ormlite.dao.Dao;
import com.torlelio.twistlockselector.activities.HomeActivity;
import com.torlelio.twistlockselector.db.DatabaseHelper;
import com.torlelio.twistlockselector.imagecaching.RemoteResourceManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RefreshTest extends AppTestBase {

	@Test
	public void refreshFillsTheCatalogueLeavesOutFlaggedRowsAndCachesImages() throws Exception {
		stub();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertFalse(home.findViewById(R.id.nemaConfigWiseSearchButton).isClickable());
		waitUntil(home.findViewById(R.id.nemaConfigWiseSearchButton)::isClickable);

		DatabaseHelper db = TwistLockSelectorApp.getHelper();
		assertEquals(Arrays.asList("1", "2", "11", "12", "21", "22", "23"), ids(db.getCategoryDao(), "category_id"));
		assertEquals(Arrays.asList("1", "2", "3"), ids(db.getComponentDao(), "component_id"));
		assertEquals(Arrays.asList("1", "2", "3"), ids(db.getProductSeriesDao(), "product_series_id"));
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
			waitUntil(() -> rrm.exists(uri));
		}

		// unchanged catalogue: only the modify date is asked for
		stub().requests.clear();
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		waitUntil(home.findViewById(R.id.nemaConfigWiseSearchButton)::isClickable);
		assertEquals(Arrays.asList("/twistlock-selector/api/ModifyDate"), stub().requests);
	}

	private static List<String> ids(Dao<?, Object> dao, String column) throws Exception {
		List<String> ids = new ArrayList<String>();
		for (String[] row : dao.queryRaw("SELECT " + column + " FROM " + dao.getTableName()
				+ " ORDER BY " + dao.getTableInfo().getIdField().getColumnName()).getResults()) {
			ids.add(row[0]);
		}
		return ids;
	}
}
