/*
 * Checks how two screens react to connectivity broadcasts. setNetwork swaps the shadow
 * ConnectivityManager's active network and sends CONNECTIVITY_ACTION, then runs the main looper.
 * While offline, the info screen hides its data-sheet button, and the catalog screen disables its
 * competitor controls and shows the network alert. Both screens return to normal when the network
 * comes back.
 */
package com.torlelio.twistlockselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.torlelio.twistlockselector.activities.CatalogWiseSearchActivity;
import com.torlelio.twistlockselector.activities.ProductSeriesInfoActivity;
import com.torlelio.twistlockselector.utils.ConnectivityReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

public class NetworkStateTest extends AppTestBase {

	/**
	 * Holds the first active network seen, so that going online can restore it after it was
	 * replaced by null.
	 */
	private NetworkInfo online;

	private void setNetwork(Context context, boolean available) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (online == null) {
			online = manager.getActiveNetworkInfo();
		}
		// A null active network info is what the screens read as offline.
		shadowOf(manager).setActiveNetworkInfo(available ? online : null);
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Runs the main looper so the receivers handle the broadcast before the test asserts.
		shadowOf(context.getMainLooper()).idle();
	}

	@Test
	public void offlineTheCompetitorControlsAndTheDetailsButtonGoAndComeBackOnline() throws Exception {
		ProductSeriesInfoActivity info = openSeriesInformation();
		ActivityController<CatalogWiseSearchActivity> controller = Robolectric
				.buildActivity(CatalogWiseSearchActivity.class).setup();
		// a return to the catalog screen leaves one receiver for it
		controller.pause().resume();
		CatalogWiseSearchActivity catalog = loaded(controller.get());
		int receivers = 0;
		for (ShadowApplication.Wrapper wrapper : shadowOf(catalog.getApplication()).getRegisteredReceivers()) {
			receivers += wrapper.getBroadcastReceiver() instanceof ConnectivityReceiver ? 1 : 0;
		}
		// Two receivers are expected, one for each of the two open screens. An extra registration
		// on resume would make this three.
		assertEquals(2, receivers);

		setNetwork(catalog, false);
		assertEquals(View.INVISIBLE, info.findViewById(R.id.viewProductInfoBtn).getVisibility());
		assertEquals(View.VISIBLE, catalog.findViewById(R.id.alertRL).getVisibility());
		assertEquals(catalog.getString(R.string.network_alert),
				((TextView) catalog.findViewById(R.id.alertTV)).getText().toString());
		assertFalse(catalog.findViewById(R.id.companyNameSP).isEnabled());
		assertFalse(catalog.findViewById(R.id.catalogNoET).isEnabled());
		// The local part field stays enabled, since the local search needs no network.
		assertTrue(catalog.findViewById(R.id.catalogNumberACTV).isEnabled());

		setNetwork(catalog, true);
		assertEquals(View.VISIBLE, info.findViewById(R.id.viewProductInfoBtn).getVisibility());
		assertEquals(View.INVISIBLE, catalog.findViewById(R.id.alertRL).getVisibility());
		assertTrue(catalog.findViewById(R.id.companyNameSP).isEnabled());
		assertTrue(catalog.findViewById(R.id.catalogNoET).isEnabled());
	}
}
