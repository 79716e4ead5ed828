/*
 * Exercises the googleplay function against the Games test hooks, setting players and resolutions
 * through Games.signIn and Games.requireResolution. Results are read from the gclogin and
 * achievement_info status events. The tests cover a refused sign-in that shows an alert and
 * connects again on activate, and a signed-in player's achievement submit, load and display. They
 * also check that sign-out stops reconnects, and that a sign-in resolution started with request
 * code 9001 ends in failure when the connect after it fails.
 */
package com.pelvavan.extensions;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.achievement.Achievement;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GooglePlayTest extends ExtensionTestCase
{
	@Test
	public void refusedSignInReportsFailure() throws Exception
	{
		assertTrue(call("googleplay", "issupported").getAsBool());
		call("googleplay", "create");
		call("googleplay", "signin");
		// With no player given to Games.signIn, connecting fails and gclogin reports Success
		// false.
		assertEquals("gclogin {\"Success\":false}", last(events()));
		// No resolution was set, so an alert shows instead of a resolution activity.
		assertEquals("Sign in error.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(call("googleplay", "signedin").getAsBool());
		// playerid is the empty string when signed out, not null.
		assertEquals("", call("googleplay", "playerid").getAsString());

		// Sign-in was asked for and not cancelled, so activating the app connects again.
		Games.signIn(new Player("p1", "Hero"));
		call("active", "activate");
		assertEquals("gclogin {\"Success\":true}", last(events()));
		assertTrue(call("googleplay", "signedin").getAsBool());
	}

	@Test
	public void signedInPlayerSubmitsAndLoadsAchievements() throws Exception
	{
		// Player p1 with two achievements: a standard one, and an incremental one with 10 total
		// steps.
		Games.signIn(new Player("p1", "Hero"),
				new Achievement("first", "First blood", "Win a fight", Achievement.TYPE_STANDARD, 0),
				new Achievement("steps", "Walker", "Walk ten steps", Achievement.TYPE_INCREMENTAL, 10));
		call("googleplay", "create");
		call("googleplay", "signin");
		assertEquals("gclogin {\"Success\":true}", last(events()));
		assertTrue(call("googleplay", "signedin").getAsBool());
		assertEquals("p1", call("googleplay", "playerid").getAsString());
		assertEquals("Hero", call("googleplay", "playername").getAsString());

		// 0.0 unlocks the standard achievement; 2.9 is expected to add 2 steps to the incremental
		// one, the fraction dropped.
		call("googleplay", "submitAchievement", "first", 0.0);
		call("googleplay", "submitAchievement", "steps", 2.9);
		call("googleplay", "loadAchievements");
		String event = last(events());
		assertTrue(event.startsWith("achievement_info "));
		// 17 is the length of "achievement_info ", the prefix before the JSON.
		JSONArray achievements = new JSONObject(event.substring(17)).getJSONArray("Achievements");
		JSONObject first = achievements.getJSONObject(0);
		assertEquals(Achievement.STATE_UNLOCKED, first.getInt("state"));
		// A standard achievement reports 0 total steps.
		assertEquals(0, first.getInt("totalSteps"));
		JSONObject steps = achievements.getJSONObject(1);
		assertEquals(2, steps.getInt("currentSteps"));
		assertEquals(10, steps.getInt("totalSteps"));
		assertEquals(Achievement.TYPE_INCREMENTAL, steps.getInt("type"));

		call("googleplay", "showAchievements");
		// 9003 is the request code the achievements screen is started with.
		assertEquals(9003, shadowOf(activity).getNextStartedActivityForResult().requestCode);

		call("googleplay", "signout");
		assertFalse(call("googleplay", "signedin").getAsBool());

		// Once signed out, activating the app does not sign the player back in, and the
		// achievement calls leave the disconnected client alone.
		Games.signIn(new Player("p1", "Hero"));
		call("active", "activate");
		// A player is available again, yet signedin stays false after activate.
		assertFalse(call("googleplay", "signedin").getAsBool());
		call("googleplay", "showAchievements");
		call("googleplay", "submitAchievement", "steps", 1.0);
		// Null here means nothing was started after the achievements screen at 9003 was taken.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void failedConnectAfterResolutionReportsFailure() throws Exception
	{
		// A pending resolution makes signin start an intent sender rather than show an alert.
		Games.requireResolution(PendingIntent.getActivity(activity, 0, new Intent("sign-in"), PendingIntent.FLAG_IMMUTABLE));
		call("googleplay", "create");
		call("googleplay", "signin");
		// 9001 is the sign-in request code that activity results are matched on.
		assertEquals(9001, shadowOf(activity).getLastIntentSenderRequest().requestCode);
		int before = events().size();

		// With the resolution cleared and no player, the connect after RESULT_OK fails with
		// nothing left to resolve.
		Games.requireResolution(null);
		shadowOf(activity).callOnActivityResult(9001, Activity.RESULT_OK, new Intent());
		// Exactly one event is added: the failed connect is reported once.
		assertEquals(before + 1, events().size());
		assertEquals("gclogin {\"Success\":false}", last(events()));
	}
}
