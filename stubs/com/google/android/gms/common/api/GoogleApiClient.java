package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' GoogleApiClient: connects its one signed-in player.
 * connect() returns at once; onConnected is delivered later on the main thread.
 */
public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<ConnectionCallbacks> mCallbacks = new ArrayList<ConnectionCallbacks>();
	private final List<OnConnectionFailedListener> mFailedListeners = new ArrayList<OnConnectionFailedListener>();
	private final List<Api> mApis = new ArrayList<Api>();
	private final List<Scope> mScopes = new ArrayList<Scope>();
	private boolean mConnecting = false;
	private boolean mConnected = false;

	private GoogleApiClient() {
	}

	public synchronized void connect() {
		if (mConnecting || mConnected)
			return;
		mConnecting = true;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (GoogleApiClient.this) {
					// A disconnect() since connect() called this attempt off.
					if (!mConnecting)
						return;
					mConnecting = false;
					mConnected = true;
				}
				for (ConnectionCallbacks callbacks : mCallbacks)
					callbacks.onConnected(null);
			}
		});
	}

	public synchronized void disconnect() {
		mConnecting = false;
		mConnected = false;
	}

	public synchronized boolean isConnected() {
		return mConnected;
	}

	public static class Builder {

		private final GoogleApiClient mClient = new GoogleApiClient();

		public Builder(Context context) {
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			mClient.mCallbacks.add(callbacks);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			mClient.mFailedListeners.add(listener);
			return this;
		}

		public Builder addApi(Api api) {
			mClient.mApis.add(api);
			return this;
		}

		public Builder addScope(Scope scope) {
			mClient.mScopes.add(scope);
			return this;
		}

		public GoogleApiClient build() {
			return mClient;
		}
	}
}
