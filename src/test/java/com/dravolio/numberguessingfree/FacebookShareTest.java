/*
 * Drives FacebookShareActivity through the Facebook SDK's session and login flow. Each test opens
 * the share screen with a message in EXTRA and then follows the intents it starts: first the SDK's
 * login screen, then, after a faked login result, a second request for publishing rights. The last
 * test posts with no signed-in session and waits for the failure toast, telling it apart from the
 * toast of the aborted login.
 */
package com.dravolio.numberguessingfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.Session;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class FacebookShareTest extends AppTest {

	@Test
	public void shareBuildsItsSessionFromTheManifestAndOpensFacebooksLogin() {
		// The application id is read from the manifest, and the message gets text in parentheses
		// appended.
		FacebookShareActivity share = open(FacebookShareActivity.class, new Intent().putExtra(EXTRA, "I found it"));
		Intent login = nextStarted();
		assertEquals("com.facebook.LoginActivity", login.getComponent().getClassName());
		assertEquals("123456789012345", Session.getActiveSession().getApplicationId());
		assertTrue(share.message, share.message.startsWith("I found it ("));
	}

	@Test
	public void aSignedInSessionAsksForPublishActions() throws Exception {
		FacebookShareActivity share = open(FacebookShareActivity.class, new Intent().putExtra(EXTRA, "I found it"));
		Serializable login = nextStarted().getSerializableExtra("request");
		// A token with no permissions makes the session signed in, but it is not enough to post,
		// so the screen has to ask for more.
		AccessToken token = AccessToken.createFromExistingAccessToken("token", null, null, null, Collections.<String>emptyList());
		// The SDK's own result type is built by reflection from the first login request, so the
		// result answers that request.
		Object signedIn = ReflectionHelpers.callStaticMethod(Class.forName("com.facebook.AuthorizationClient$Result"),
				"createTokenResult", ClassParameter.from(login.getClass(), login), ClassParameter.from(AccessToken.class, token));
		// Hands the faked login to the share screen as if the login screen had finished.
		share.onActivityResult(0xface, Activity.RESULT_OK,
				new Intent().putExtra("com.facebook.LoginActivity:Result", (Serializable) signedIn));
		// The next started intent carries a new request, and its permissions must include
		// publish_actions.
		List<String> asked = ReflectionHelpers.callInstanceMethod(nextStarted().getSerializableExtra("request"), "getPermissions");
		assertTrue(asked.toString(), asked.contains("publish_actions"));
	}

	@Test
	public void aPostThatFacebookCannotTakeEndsWithTheErrorToast() {
		FacebookShareActivity share = open(FacebookShareActivity.class, new Intent().putExtra(EXTRA, "I found it"));
		share.publishToWall();
		// The prefix is the first language's title, which is the part before the first ';', plus a
		// space.
		String title = share.getString(R.string.error_title).split(";")[0] + " ";
		long end = System.currentTimeMillis() + 15000;
		// The post fails in the background, so the shown toasts are polled for up to 15 s.
		while (postError(title) == null && System.currentTimeMillis() < end)
			idle(50);
		assertNotNull(postError(title));
		assertTrue(share.isFinishing());
	}

	/** The toast of a failed post; the login that the post's new session aborts has its own. */
	private static String postError(String title) {
		for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			String text = ReflectionHelpers.getField(shadowOf(toast), "text");
			// Both toasts begin with the title, and the one that mentions the session status
			// change is skipped.
			if (text.startsWith(title) && !text.contains("session status changed"))
				return text;
		}
		return null;
	}
}
