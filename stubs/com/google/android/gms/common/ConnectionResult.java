package com.google.android.gms.common;

import android.app.PendingIntent;

/**
 * Stand-in for Google Play services' ConnectionResult: why a connection failed, with the
 * PendingIntent that can fix it when there is one.
 */
public class ConnectionResult {

	private final int mErrorCode;
	private final PendingIntent mResolution;

	public ConnectionResult(int errorCode, PendingIntent resolution) {
		mErrorCode = errorCode;
		mResolution = resolution;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public boolean hasResolution() {
		return mResolution != null;
	}

	public PendingIntent getResolution() {
		return mResolution;
	}
}
