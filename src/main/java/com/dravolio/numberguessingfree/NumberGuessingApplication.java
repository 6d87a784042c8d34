/*
 * An Application subclass whose onCreate only calls the superclass implementation.
 */
package com.dravolio.numberguessingfree;

import android.app.Application;

public class NumberGuessingApplication extends Application
{

	public void onCreate()
	{
		super.onCreate();
	}
}
