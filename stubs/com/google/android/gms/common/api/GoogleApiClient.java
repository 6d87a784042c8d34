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

		// The stand-in's one player always signs in, so no failure is ever reported.
		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			return this;
		}

		public Builder addApi(Api api) {
			return this;
		}

		public Builder addScope(Scope scope) {
			return this;
		}

		/**
		 * Builds even with no API added, where Play services throws IllegalStateException.
		 */
		public GoogleApiClient build() {
			return mClient;
		}
	}
}
