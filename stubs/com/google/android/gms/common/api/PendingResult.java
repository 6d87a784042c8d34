package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

/** Stand-in for Google Play services' PendingResult: the result of a call, handed out by await. */
public class PendingResult<R> {

	private final R mResult;

	public PendingResult(R result) {
		mResult = result;
	}

	/**
	 * Returns at once and ignores the timeout.
	 */
	public R await(long time, TimeUnit units) {
		return mResult;
	}
}
