/*
 * Checks the context's general functions one by one through ExtensionTestCase.call: the function
 * table, init's release flag, logging, the uid, settings, the clipboard, currency, the store key
 * and FREObject conversion. It also checks that an activity result reaches the Google Play
 * listener past the payment one, and reaches none once the context is disposed. Finally it checks
 * that GetVersionCode prints the version.
 */
package com.pelvavan.extensions;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.adobe.fre.FREObject;
import com.pelvavan.aohc.GetVersionCode;
import com.pelvavan.extensions.utility.Utility;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExtensionTest extends ExtensionTestCase
{
	@Test
	public void contextRegistersEveryFunctionByName()
	{
		// Adding or removing a function means changing both this count and the list of names
		// below.
		assertEquals(17, context.getFunctions().size());
		for (String name : new String[] { "init", "active", "log", "getUID", "supported", "settings", "copyText", "gcm", "getCurrencyType",
				"getGooglePlayStorePublicKey", "notification", "fabric", "advertising", "supersonic", "googleplay", "payment", "ddna" })
			assertTrue(name, context.getFunctions().containsKey(name));
	}

	@Test
	public void initStoresTheReleaseFlagAndLogsKeyHashes() throws Exception
	{
		// init's one boolean sets HeroesExtension.release; ExtensionTestCase resets it to false
		// before each test.
		call("init", false);
		assertFalse(HeroesExtension.release);
		// The key hash comes from the signature ExtensionTestCase gives the installed app.
		assertTrue(last(logs(Constants.TAG)).startsWith("KeyHash: "));

		call("init", true);
		assertTrue(HeroesExtension.release);
		// A release build logs nothing, so the count under Constants.TAG must stay the same after
		// log.
		int logged = logs(Constants.TAG).size();
		call("log", "silent in a release build");
		assertEquals(logged, logs(Constants.TAG).size());
	}

	@Test
	public void logWritesThroughLogger() throws Exception
	{
		call("log", "hello");
		assertTrue(logs(Constants.TAG).contains("hello"));
	}

	@Test
	public void uidIsMadeOnceAndKept() throws Exception
	{
		String uid = call("getUID").getAsString();
		// A hyphenated UUID string is 36 characters; the second call must return the stored value,
		// not a new one.
		assertEquals(36, uid.length());
		assertEquals(uid, call("getUID").getAsString());
	}

	@Test
	public void supportedAnswersTrue() throws Exception
	{
		assertTrue(call("supported").getAsBool());
	}

	@Test
	public void settingsStoreAndReturnValues() throws Exception
	{
		// An unset key yields a null result rather than an empty string.
		assertNull(call("settings", "get", "music"));
		call("settings", "set", "music", "off");
		assertEquals("off", call("settings", "get", "music").getAsString());
	}

	@Test
	public void copyTextPutsTheTextOnTheClipboard() throws Exception
	{
		call("copyText", "invite code");
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("invite code", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void currencyTypeFollowsTheDefaultLocale() throws Exception
	{
		// The default locale is JVM-wide and outlives the test, so finally restores it even when
		// the assert fails.
		Locale.setDefault(Locale.GERMANY);
		try
		{
			assertEquals("EUR", call("getCurrencyType").getAsString());
		}
		finally
		{
			Locale.setDefault(Locale.US);
		}
	}

	@Test
	public void storeKeyIsReturnedAsItStands() throws Exception
	{
		assertEquals(Constants.GOOGLE_PLAY_PUBLIC_KEY_CYPHER, call("getGooglePlayStorePublicKey").getAsString());
	}

	@Test
	public void valuesOfAnotherTypeConvertToNull() throws Exception
	{
		// A number read as a boolean gives null, a null object gives null, and 5.9 read as a long
		// truncates to 5.
		assertNull(Utility.getFREValue(Constants.TYPE_BOOLEAN, FREObject.newObject(1)));
		assertNull(Utility.getFREValue(Constants.TYPE_STRING, null));
		assertEquals(5L, Utility.getFREValue(Constants.TYPE_LONG, FREObject.newObject(5.9)));
	}

	@Test
	public void activityResultsReachListenersInOrderUntilOneClaimsIt() throws Exception
	{
		call("googleplay", "create");
		call("googleplay", "signin");
		int before = events().size();
		// The payment listener does not claim the sign-in code; Google Play does.
		shadowOf(activity).callOnActivityResult(9001, android.app.Activity.RESULT_CANCELED, new Intent());
		// The cancelled result for 9001 turns into a failed gclogin event, and only one event is
		// added.
		assertEquals("gclogin {\"Success\":false}", last(events()));
		assertEquals(before + 1, events().size());

		// After dispose no listener is left, so the same result adds no event.
		context.dispose();
		shadowOf(activity).callOnActivityResult(9001, android.app.Activity.RESULT_CANCELED, new Intent());
		assertEquals(before + 1, events().size());
	}

	@Test
	public void versionProgramPrintsTheVersion()
	{
		// System.out is swapped to capture what main prints, and restored in finally so later
		// tests print normally.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try
		{
			GetVersionCode.main(new String[0]);
		}
		finally
		{
			System.setOut(out);
		}
		// Expects the exact version string; a version bump must change it here too.
		assertEquals("1.0.841", printed.toString().trim());
	}
}
