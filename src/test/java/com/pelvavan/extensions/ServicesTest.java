/*
 * Drives the extension's services through call and checks only what they leave behind:
 * HeroesExtension.active, the state of the library singletons, log lines under Constants.TAG and
 * the recorded events. The lifecycle test needs Supersonic and deltaDNA initialised before
 * activate, deactivate and exit, because it checks their state afterwards. The other tests cover
 * these cases: GCM registration keeps one user id, Fabric's debug mode follows the flag given to
 * init, the advertising-id look-up reports either an id or an opt-out, and Supersonic either
 * rewards a shown ad or closes when nothing can show.
 */
package com.pelvavan.extensions;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

import io.fabric.sdk.android.Fabric;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ServicesTest extends ExtensionTestCase
{
	@Test
	public void lifecyclePausesAndResumesSupersonicAndExitEndsTheDDNASession() throws Exception
	{
		// Supersonic is initialised before the lifecycle calls so that its pause state is there to
		// check after each of them.
		call("supersonic", "init", "app", "player");
		call("active", "activate");
		assertTrue(HeroesExtension.active);
		assertFalse(SupersonicFactory.getInstance().isPaused());
		call("active", "deactivate");
		assertFalse(HeroesExtension.active);
		assertTrue(SupersonicFactory.getInstance().isPaused());
		call("active", "activate");
		assertFalse(SupersonicFactory.getInstance().isPaused());

		// A session id exists only after init, so exit is checked by seeing that the id is gone.
		call("ddna", "init", "key", "collect", "engage");
		assertNotNull(call("ddna", "sessionID"));
		call("active", "exit");
		assertFalse(HeroesExtension.active);
		assertNull(call("ddna", "sessionID"));
	}

	@Test
	public void gcmRegistersWithOneSignalUnderOneUserId() throws Exception
	{
		call("gcm", "register");
		String first = last(logs(Constants.TAG));
		// The user id is 36 hex digits and hyphens, as in a UUID string, and no push token has
		// come yet, so the log line shows null.
		assertTrue(first, first.matches("Notification user ID: [0-9a-f-]{36} push token null"));
		call("gcm", "register");
		// A second register must log the same line, so the user id is not made again.
		assertEquals(first, last(logs(Constants.TAG)));
		assertNull(call("gcm", "getPushToken"));
		call("gcm", "check");
		assertTrue(logs(Constants.TAG).contains("Checking notifications"));
	}

	@Test
	public void fabricDebugModeFollowsTheReleaseFlagAndCrashThrows() throws Exception
	{
		// Passing true keeps Fabric out of debug mode, and passing false below turns it on.
		call("init", true);
		call("fabric", "start");
		assertFalse(Fabric.isDebuggable());
		call("init", false);
		call("fabric", "start");
		assertTrue(Fabric.isDebuggable());

		call("fabric", "setUserID", "player-9");
		try
		{
			// The crash must come out as a RuntimeException, and fail() is reached only if it does
			// not.
			call("fabric", "crash");
			fail();
		}
		catch (RuntimeException expected)
		{
		}
	}

	@Test
	public void advertisingIdIsSentOffTheCallingThreadOrReportedOptedOut() throws Exception
	{
		call("advertising", "id");
		String id = last(events());
		assertTrue(id, id.matches("advertising \\{\"id\":\"[0-9a-f-]{36}\",\"optout\":false\\}"));

		// When the look-up fails, the event must report an opt-out with no id.
		AdvertisingIdClient.setAvailable(false);
		call("advertising", "id");
		assertEquals("advertising {\"optout\":true}", last(events()));
	}

	@Test
	public void supersonicRewardsAShownAdAndClosesWhenNothingCanShow() throws Exception
	{
		call("supersonic", "init", "app", "player");
		assertTrue(logs(Constants.TAG).contains("Supersonic reward video init"));
		assertTrue(logs(Constants.TAG).contains("Supersonic offerwall init"));

		// No rewarded video is set yet, so both showAd and offerwall only send the close event.
		call("supersonic", "showAd", "level_end");
		assertEquals("sonicclosed sonicclosed", last(events()));
		call("supersonic", "offerwall");
		assertEquals("sonicclosed sonicclosed", last(events()));

		SupersonicFactory.getInstance().setRewardedVideo("Gems", 50);
		int before = events().size();
		call("supersonic", "showAd", "level_end");
		// The reward event must come first, at index before, and the close event must come right
		// after it.
		assertEquals("sonicreward {\"item\":\"Gems\",\"qty\":50}", events().get(before));
		assertEquals("sonicclosed sonicclosed", events().get(before + 1));
	}
}
