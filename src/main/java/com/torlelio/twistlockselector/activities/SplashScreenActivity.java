/*
 * Shows a splash layout chosen by screen size and density. After 3 s it asks for any manifest
 * permissions not yet granted. Once none is missing, or the request has been answered, it starts a
 * background thread. That thread waits briefly and, on first launch, unpacks the bundled
 * imagecache.zip into a TwistLockSelector folder on external storage. The thread always ends by
 * finishing the splash and opening HomeActivity. First-run state is kept in the "hasRunBefore"
 * shared preferences under "hasRun".
 */
package com.torlelio.twistlockselector.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;

import com.torlelio.twistlockselector.R;
import com.torlelio.twistlockselector.TwistLockSelectorPreferences;
import com.torlelio.twistlockselector.utils.Utils;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class SplashScreenActivity extends Activity {

	/**
	 * Compared with a strict >. A normal-size screen at density 2.0 gets the large layout; at
	 * exactly 1.5 it gets the regular one.
	 */
	private final float HIGH_LEVEL = 1.5f;
	
	/**
	 * Milliseconds passed to wait() in the splash thread.
	 */
	protected int _splashTime = 100;
	private Thread splashTread;
	private static final int PERMISSIONS_REQUEST = 1234;
	/**
	 * Held only in memory, so a recreated activity asks again.
	 */
	private boolean permissionsRequested;
	private Handler handler = new Handler();


	/**
	 * Returns a copy of every permission the manifest requests, or an empty array if the package
	 * info can't be read or lists none.
	 */
	public String[] getRequiredPermissions() {
		PackageInfo packageInfo = null;
		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String[] requestedPermissions = (packageInfo == null) ? null : packageInfo.requestedPermissions;
		return (requestedPermissions == null) ? new String[0] : requestedPermissions.clone();
	}
	
	/**
	 * Also called from onRequestPermissionsResult. Missing permissions are asked for once; the
	 * splash thread starts when none is missing or after that answer, whatever it is.
	 */
	private void checkPermissions() {
		String[] permissions = requiredPermissionsStillNeeded();
		if (permissions.length == 0 || permissionsRequested) {
			splashTread = new Thread() {
					@Override
					public void run() {
						try {
							// wait() needs the thread's own monitor. Nothing calls notify, so each
							// wait simply pauses for _splashTime.
							synchronized (this) {
								wait(_splashTime);
								
								// On first launch, unpack the bundled image cache to external storage
								if (isFirstAppRun()) {
									// isFirstAppRun has already stored hasRun; an unzip that
									// fails here clears it, so a later launch tries again.
									TwistLockSelectorPreferences.setIsFirstRun(true);
									
									String destPath = Environment.getExternalStorageDirectory().getAbsolutePath()
													+ "/TwistLockSelector/";
										
									try {
										Utils.unzip(SplashScreenActivity.this,
												"imagecache.zip", destPath);
									} catch (IOException e) {
										e.printStackTrace();
										getSharedPreferences("hasRunBefore", 0).edit().putBoolean("hasRun", false).commit();
									}
										
										
									} else {
										// Later launches wait a second _splashTime, 200 ms in all.
										wait(_splashTime);
									}
														
							}
							
							
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// Runs even if unzip or wait throws, so the app always moves on to the
							// home screen.
							startHomeActvity();
						}
					}
				};
				
				splashTread.start();
			
		} else {
			permissionsRequested = true;
			// The answer comes back through onRequestPermissionsResult.
			requestPermissions(permissions, PERMISSIONS_REQUEST);
		}
	}


	/**
	 * Removes duplicates through a HashSet, then drops the granted ones. If A and B are requested
	 * and A is granted, only B is returned; order is not kept.
	 */
	private String[] requiredPermissionsStillNeeded() {
		Set<String> permissions = new HashSet<String>();
		for (String permission : getRequiredPermissions()) {
			permissions.add(permission);
		}
		for (Iterator<String> i = permissions.iterator(); i.hasNext();) {
			String permission = i.next();
			if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
				i.remove();
			}
		}

		return permissions.toArray(new String[permissions.size()]);
	}

	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		// Masks out everything but the screen-size class.
		int screenSize = getResources().getConfiguration().screenLayout & 
									Configuration.SCREENLAYOUT_SIZE_MASK;
		
		switch(screenSize) {
		 case Configuration.SCREENLAYOUT_SIZE_NORMAL: 
			
			 final float density = getApplicationContext().getResources().getDisplayMetrics().density;
				if (density > HIGH_LEVEL) {
					setContentView(R.layout.activity_splash_screen_large);
				} else {
					setContentView(R.layout.activity_splash_screen);
				}
			 break;
			 
		 default:
			 setContentView(R.layout.activity_splash_screen);
			 break;
		 }
		
		getActionBar().hide();
		
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				
				checkPermissions();
			}
		}, 3000);
		
	}
	
	/**
	 * Reads the flag and sets it in one step: the first call returns true and stores hasRun=true,
	 * and every later call returns false until the flag is cleared.
	 */
	private boolean isFirstAppRun() {
		SharedPreferences sharedPreferences = getSharedPreferences("hasRunBefore", 0);
		boolean hasRun = sharedPreferences.getBoolean("hasRun", false);
		Boolean isFirst = false;
		
		if (!hasRun) {
			sharedPreferences = getSharedPreferences("hasRunBefore", 0);
			sharedPreferences.edit().putBoolean("hasRun", true).commit();
			isFirst = true;
		}
		
		return isFirst;
    }
	

	@Override
	protected void onDestroy() {
		// A splash left or rotated within the 3 s doesn't go on to check permissions.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		if (requestCode == PERMISSIONS_REQUEST) {
			checkPermissions();
		}
	}

	private void startHomeActvity() {
		finish();
		startActivity(new Intent(this, HomeActivity.class));
	}
}
