package com.dravolio.numberguessingfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.facebook.Session;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FacebookShareTest extends AppTest {

	@Test
	public void shareBuildsItsSessionFromTheManifestAndOpensFacebooksLogin() {
		FacebookShareActivity share = open(FacebookShareActivity.class, new Intent().putExtra(EXTRA, "I found it"));
		Intent login = nextStarted();
		assertEquals("com.facebook.LoginActivity", login.getComponent().getClassName());
		assertEquals("123456789012345", Session.getActiveSession().getApplicationId());
		assertTrue(share.message, share.message.startsWith("I found it ("));
	}

	@Test
	public void aPostThatFacebookCannotTakeEndsWithTheErrorToast() {
		FacebookShareActivity share = open(FacebookShareActivity.class, new Intent().putExtra(EXTRA, "I found it"));
		share.publishToWall();
		long end = System.currentTimeMillis() + 15000;
		while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end)
			idle(50);
		assertTrue(ShadowToast.getTextOfLatestToast(),
				ShadowToast.getTextOfLatestToast().startsWith(share.getString(R.string.error_title).split(";")[0] + " "));
		assertTrue(share.isFinishing());
	}
}
