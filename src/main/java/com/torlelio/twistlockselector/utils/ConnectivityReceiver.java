/*
 * BroadcastReceiver for connectivity changes. bind registers it for CONNECTIVITY_ACTION on the
 * given context. Each broadcast re-checks the network through Utils.isNetworkAvailable with the
 * constructor's context, and the listener method matching the result is called. A listener has to
 * be set before the first broadcast arrives, and unbind needs a context that registered it.
 */
package com.torlelio.twistlockselector.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Tells its listener whether the network is available each time connectivity changes.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

	public interface OnNetworkAvailableListener {
		void onNetworkAvailable();

		void onNetworkUnavailable();
	}

	private final Context context;
	private OnNetworkAvailableListener listener;

	public ConnectivityReceiver(Context context) {
		this.context = context;
	}

	public void bind(Context context) {
		context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public void unbind(Context context) {
		context.unregisterReceiver(this);
	}

	public void setOnNetworkAvailableListener(OnNetworkAvailableListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent's extras are not read; the state is looked up afresh, so even a late
		// broadcast reports the current state.
		if (Utils.isNetworkAvailable(this.context)) {
			listener.onNetworkAvailable();
		} else {
			listener.onNetworkUnavailable();
		}
	}
}
