package com.google.android.gms.ads;

/** Stand-in for Google Play services' AdListener: told when an ad has loaded, opened or closed. */
public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}
}
