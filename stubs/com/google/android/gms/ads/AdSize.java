package com.google.android.gms.ads;

/** Stand-in for Google Play services' AdSize: the height of a banner, in dp. */
public class AdSize {

	public static final AdSize BANNER = new AdSize(50);

	final int height;

	private AdSize(int height) {
		this.height = height;
	}
}
