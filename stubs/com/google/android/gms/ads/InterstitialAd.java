package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Play services' InterstitialAd: a full-screen ad that is ready once
 * loaded. show() opens it and it is dismissed at once, after which it must be loaded again.
 */
public class InterstitialAd {

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private String mAdUnitId;
	private AdListener mAdListener;
	private boolean mLoaded = false;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		mAdListener = listener;
	}

	public void loadAd(AdRequest request) {
		// Loaded at once, even before onAdLoaded runs, unlike a real fetch.
		mLoaded = true;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				AdListener listener = mAdListener;
				if (listener != null)
					listener.onAdLoaded();
			}
		});
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public void show() {
		if (!mLoaded)
			return;
		// Not loaded any more before the listener runs, so a reload from onAdClosed sticks.
		mLoaded = false;
		if (mAdListener != null) {
			mAdListener.onAdOpened();
			mAdListener.onAdClosed();
		}
	}
}
