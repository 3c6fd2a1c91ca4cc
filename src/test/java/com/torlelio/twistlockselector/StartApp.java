/*
 * Runs the whole app start once through the shared test base, then prints how many NEMA and
 * component products the catalogue holds, counted through the app helper's two DAOs.
 */
package com.torlelio.twistlockselector;

import org.junit.Test;

/**
 * The app's start, for the README: mvn -B -ntp test -Dtest=StartApp
 * Starts the vendor stand-in, opens SplashScreenActivity as a user would and prints each screen.
 */
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		startApp();
		System.out.println("Catalogue: " + TwistLockSelectorApp.getHelper().getNemaProductDao().countOf()
				+ " NEMA products, " + TwistLockSelectorApp.getHelper().getComponentProductDao().countOf()
				+ " component products");
	}
}
