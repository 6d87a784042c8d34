package com.google.android.gms.common.api;

/** Stand-in for Google Play services' Api: names one API a GoogleApiClient is built with. */
public class Api {

	private final String mName;

	public Api(String name) {
		mName = name;
	}
}
