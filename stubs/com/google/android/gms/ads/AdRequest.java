package com.google.android.gms.ads;

/** Stand-in for Google Play services' AdRequest: one request for an ad, made by its Builder. */
public class AdRequest {

	private AdRequest() {
	}

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
