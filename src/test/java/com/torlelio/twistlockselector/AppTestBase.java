/*
 * Shared groundwork for Robolectric tests that run the whole app. One VendorStub is started
 * lazily, and the JVM's HTTP proxy settings route the app's plain-http connections to it. startApp
 * and refreshCatalogue drive the launch path. tap, next, pick, loaded and openSeriesInformation
 * move between screens the way a user would, and describe and lastAlert read back what is shown.
 * Every wait goes through waitUntil, which idles the main looper between checks so work posted by
 * background threads gets to run. After each test the ORMLite helper held through
 * OpenHelperManager is released.
 */
package com.torlelio.twistlockselector;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.torlelio.twistlockselector.activities.HomeActivity;
import com.torlelio.twistlockselector.activities.NemaConfigWiseSearchActivity;
import com.torlelio.twistlockselector.activities.ProductSeriesCoverflowActivity;
import com.torlelio.twistlockselector.activities.ProductSeriesInfoActivity;
import com.torlelio.twistlockselector.activities.SplashScreenActivity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import vendor.VendorStub;

/**
 * Runs the app in Robolectric against the vendor stand-in (stubs/), doing only the user's part.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * Static, so the stub and its proxy settings outlive a single test and are shared by every
	 * test in the JVM.
	 */
	private static VendorStub stub;

	/** Starts the stand-in once and points the app's hosts at it through the JVM proxy settings. */
	protected static VendorStub stub() throws IOException {
		if (stub == null) {
			stub = new VendorStub(Paths.get("stubs"), 0);
			// HttpURLConnection sends http requests to this proxy with the full URL, so requests
			// for any host reach the stub on its own port.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(stub.port()));
		}
		return stub;
	}

	@After
	public void releaseDatabase() {
		OpenHelperManager.releaseHelper();
	}

	/**
	 * Opens the launcher, lets its 3 s pass, grants what it asks for and follows it to
	 * HomeActivity, then waits for the catalogue refresh to end.
	 */
	protected HomeActivity startApp() throws Exception {
		return startApp(true);
	}

	/** As startApp, with the permissions granted or denied. */
	protected HomeActivity startApp(boolean grant) throws Exception {
		// Called first so the proxy properties are set before any activity opens a connection.
		stub();
		// setup() takes the activity through create, start and resume and makes it visible, before
		// the clock is moved.
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		System.out.println("Splash: " + describe(splash));
		// Moves the paused main looper's clock forward by 3 s, so runnables the splash posted with
		// a delay run now instead of after a real wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
		// Null when the splash asked for no permission; in that case no result is fed back.
		if (request != null) {
			System.out.println("Splash asks for " + Arrays.toString(request.requestedPermissions));
			if (grant) {
				// Grants through the application shadow, so later permission checks agree with the
				// results passed below. When denying, nothing is granted.
				shadowOf(splash.getApplication()).grantPermissions(request.requestedPermissions);
			}
			int[] results = new int[request.requestedPermissions.length];
			Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
			// Called by hand because Robolectric records permission requests but never answers
			// them.
			splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
		}
		// A one-element array lets the lambda, which can only capture effectively final locals,
		// pass the intent out.
		Intent[] next = new Intent[1];
		waitUntil(() -> {
			// getNextStartedActivity removes each intent it returns, so intents for other
			// activities are used up and skipped, and none is seen twice.
			Intent intent = shadowOf(splash).getNextStartedActivity();
			if (intent != null && intent.getComponent() != null
					&& intent.getComponent().getClassName().equals(HomeActivity.class.getName())) {
				next[0] = intent;
			}
			return next[0] != null;
		});
		// Replays the recorded intent into a new HomeActivity, since Robolectric records started
		// activities but does not launch them.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next[0]).setup().get();
		View button = home.findViewById(R.id.categoryWiseSearchButton);
		// The button turning clickable is taken as the end of loading; if it never does, waitUntil
		// fails the test.
		waitUntil(button::isClickable);
		System.out.println("Home: " + describe(home));
		return home;
	}

	/**
	 * Builds HomeActivity as the splash opens it and waits for its catalogue refresh and the
	 * downloads of the catalogue's eleven images.
	 */
	protected HomeActivity refreshCatalogue() throws Exception {
		stub();
		// Built with no intent, unlike in startApp, where the intent comes from the splash.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		waitUntil(home.findViewById(R.id.categoryWiseSearchButton)::isClickable);
		// The path RemoteResourceManager uses when its name is imagecache.
		File cache = new File(Environment.getExternalStorageDirectory(), "TwistLockSelector/imagecache");
		waitUntil(() -> {
			// Files ending in .part are downloads still in progress, so only finished images are
			// counted; with 10 done and 1 partial the wait continues. list returns null until the
			// folder exists.
			String[] images = cache.list((dir, name) -> !name.endsWith(".part"));
			return images != null && images.length == 11;
		});
		return home;
	}

	/** Touches the spinner, as opening it does, then picks the value. */
	protected static void pick(Spinner spinner, String value) {
		// A down event at (0,0), sent before the selection; idling afterwards lets anything the
		// touch posts run first.
		spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
		@SuppressWarnings("unchecked")
		int position = ((ArrayAdapter<String>) spinner.getAdapter()).getPosition(value);
		assertTrue(value + " not offered", position >= 0);
		spinner.setSelection(position);
		// The selection callback is posted rather than called directly, so the looper is idled
		// again for listeners to run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The values the spinner offers. */
	protected static List<String> values(Spinner spinner) {
		List<String> values = new ArrayList<String>();
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			// toString lets adapters whose items are not Strings still yield text.
			values.add(spinner.getAdapter().getItem(i).toString());
		}
		return values;
	}

	/** Runs the main looper until the condition holds; fails after 20 s. */
	protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// The loop does 1000 rounds with a 20 ms sleep in each. idle runs only tasks that are
		// already due; the sleep gives background threads real time between checks.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// Checked after idling, so a condition met by posted work is seen in the same round.
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** The activity that the given one started last, built and shown. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		// Removes the intent it returns, so two calls on one activity see two different starts.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		// A wrong target fails with the class that was actually started, so the message shows
		// where navigation went.
		if (!intent.getComponent().getClassName().equals(type.getName())) {
			fail("started " + intent.getComponent().getClassName());
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Opens the information of the Industrial series of L5-15 as a user gets there: NEMA
	 * configuration, 15A, L5-15, then Industrial in the series cover flow.
	 */
	protected ProductSeriesInfoActivity openSeriesInformation() throws Exception {
		// Each screen is waited on through loaded before use, because its data arrives in the
		// background. Items are clicked through performItemClick at position 0, which skips the
		// Gallery's touch and fling handling.
		NemaConfigWiseSearchActivity browse = loaded(tap(refreshCatalogue(), R.id.nemaConfigWiseSearchButton,
				NemaConfigWiseSearchActivity.class));
		((AdapterView<?>) browse.findViewById(R.id.coverflowReflect)).performItemClick(null, 0, 1);
		ProductSeriesCoverflowActivity series = next(browse, ProductSeriesCoverflowActivity.class);
		((AdapterView<?>) series.findViewById(R.id.coverflowReflect)).performItemClick(null, 0, 1);
		return loaded(next(series, ProductSeriesInfoActivity.class));
	}

	/** Waits until the screen's background load has hidden its progress bar. */
	protected static <T extends Activity> T loaded(T activity) throws InterruptedException {
		// Every screen passed here needs a view with id progressBar; otherwise findViewById gives
		// null and the check throws.
		waitUntil(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
		return activity;
	}

	/** Taps the button and returns the activity it started. */
	protected static <T extends Activity> T tap(Activity from, int buttonId, Class<T> type) {
		from.findViewById(buttonId).performClick();
		return next(from, type);
	}

	/** The message of the alert shown last. */
	protected static String lastAlert() {
		// If no AlertDialog has been shown, the latest dialog is null and this throws.
		return shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** The texts the activity shows, in layout order. */
	protected static List<String> describe(Activity activity) {
		return describe(activity.getWindow().getDecorView());
	}

	/** The texts the view and its children show, in layout order. */
	protected static List<String> describe(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A hidden or gone view is skipped along with its whole subtree, so text on invisible
		// parts of the screen never appears.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out. Button extends TextView, so button labels are included, in
		// depth-first order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
