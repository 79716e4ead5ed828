/*
 * Tests scheduled local notifications through Robolectric's alarm and notification manager
 * shadows: notification set schedules an alarm, firing it posts a notification that opens
 * PushHandlerActivity, and remove cancels it. It checks that an active game gets no notification.
 * It checks that a tapped notification reopens AirActivity and is tracked as a DDNA
 * notificationOpened event only after setDefaultInfo. It also checks that LaunchActivity opens
 * AirActivity in a new task.
 */
package com.pelvavan.extensions;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.adobe.air.AirActivity;
import com.deltadna.android.sdk.DDNA;
import com.pelvavan.extensions.activities.LaunchActivity;
import com.pelvavan.extensions.activities.PushHandlerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationsTest extends ExtensionTestCase
{
	/**
	 * The shadow of the activity's alarm manager, for reading and firing scheduled alarms.
	 */
	private ShadowAlarmManager alarms()
	{
		return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
	}

	/**
	 * Every notification posted so far through the notification manager.
	 */
	private List<Notification> posted()
	{
		return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void alarmPostsTheNotificationThatOpensThePushHandler() throws Exception
	{
		// init false keeps debug logging on; ExtensionTestCase has already reset the flags.
		call("init", false);
		long now = System.currentTimeMillis();
		// Name "Hi", text "Come back", 60 seconds and id 3; the alarm is expected about 60000 ms
		// after now.
		call("notification", "set", "Hi", "Come back", 60, 3);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		// 5 seconds of slack covers the time spent between reading now and the call.
		assertTrue(Math.abs(alarm.triggerAtTime - now - 60000) < 5000);

		alarms().fireAlarm(alarm);
		// settle runs whatever the fired alarm hands to background tasks or the main thread before
		// the notification is read.
		settle();
		Notification notification = posted().get(0);
		assertEquals("Come back", shadowOf(notification).getContentText());
		// The title is a fixed app name, not the "Hi" passed in.
		assertEquals("Age of Heroes", shadowOf(notification).getContentTitle());
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);

		Intent[] tap = shadowOf(notification.contentIntent).getSavedIntents();
		// The last saved intent is the activity the tap opens.
		assertEquals(PushHandlerActivity.class.getName(), tap[tap.length - 1].getComponent().getClassName());
	}

	@Test
	public void noNotificationWhileTheGameIsActiveNorAfterRemove() throws Exception
	{
		call("init", false);
		// With the game active, the fired alarm is expected to post nothing.
		call("active", "activate");
		call("notification", "set", "Hi", "Come back", 60, 3);
		alarms().fireAlarm(alarms().peekNextScheduledAlarm());
		settle();
		assertTrue(posted().isEmpty());

		// remove with the same name, text and id 3 leaves no alarm scheduled.
		call("notification", "remove", "Hi", "Come back", 3);
		assertTrue(alarms().getScheduledAlarms().isEmpty());
	}

	@Test
	public void tappedNotificationOpensTheAppAndIsTrackedOnceDDNAHasDefaults() throws Exception
	{
		call("init", false);
		call("notification", "set", "Hi", "Come back", 60, 3);
		alarms().fireAlarm(alarms().peekNextScheduledAlarm());
		settle();
		Intent[] tap = shadowOf(posted().get(0).contentIntent).getSavedIntents();

		// Creating PushHandlerActivity with the tap's intent starts AirActivity and finishes the
		// handler.
		PushHandlerActivity handler = Robolectric.buildActivity(PushHandlerActivity.class, tap[tap.length - 1]).create().get();
		Intent opened = shadowOf(handler).getNextStartedActivity();
		assertEquals(AirActivity.class.getName(), opened.getComponent().getClassName());
		assertTrue(handler.isFinishing());

		// After ddna init but before default info, the opened notification logs no DDNA event yet.
		call("ddna", "init", "key", "collect", "engage");
		assertTrue(logs(DDNA.TAG).isEmpty());
		// setDefaultInfo lets it through as the first DDNA event, carrying charID 7.
		call("ddna", "setDefaultInfo", 7, "android", 2);
		JSONObject event = new JSONObject(logs(DDNA.TAG).get(0));
		assertEquals("notificationOpened", event.getString("eventName"));
		JSONObject params = event.getJSONObject("eventParams");
		assertEquals(3, params.getInt("notificationId"));
		assertEquals("Hi", params.getString("notificationName"));
		// notificationLaunch is true because the app was opened from the notification.
		assertTrue(params.getBoolean("notificationLaunch"));
		assertEquals(7, params.getInt("charID"));
	}

	@Test
	public void launchActivityOpensTheLauncherInANewTask()
	{
		// Needs no extension call: created alone, it starts AirActivity with
		// FLAG_ACTIVITY_NEW_TASK and finishes.
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).create().get();
		Intent opened = shadowOf(launch).getNextStartedActivity();
		assertEquals(AirActivity.class.getName(), opened.getComponent().getClassName());
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue(launch.isFinishing());
	}
}
