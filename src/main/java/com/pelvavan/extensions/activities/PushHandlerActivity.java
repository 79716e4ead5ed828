package com.pelvavan.extensions.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.pelvavan.extensions.Constants;
import com.pelvavan.extensions.api.ddna.DDNAController;

import java.util.HashMap;

/**
 * Keeps a notification's payload in a static field, then opens the app's launcher activity.
 */
public class PushHandlerActivity extends Activity
{
	public static String currentMessage = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// When reopened from recents, the intent still carries the old extras, so reading is
		// skipped to avoid replaying them.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0)
		{
			String message = getIntent().getStringExtra(Constants.EXTRA_PAYLOAD);

			if (message != null)
			{
				// A missing payload leaves the earlier message in place, because this static is
				// never cleared here.
				currentMessage = message;
			}
			
			Bundle bundle = getIntent().getBundleExtra(Constants.EXTRA_PAYLOAD_BUNDLE);
			
			if (bundle != null)
			{
				HashMap<String, Object> params = new HashMap<String, Object>();

                // getInt gives 0 when the id key is absent.
                params.put("notificationId", bundle.getInt(Constants.NOTIFICATION_ID));
                params.put("notificationName", bundle.getString(Constants.NOTIFICATION_TITLE));
                params.put("notificationLaunch", true);
                DDNAController.getInstance().trackEvent("notificationOpened", params);
			}
		}
		
		//Create a new intent, intent set action, add category flags
		Intent notifyIntent = new Intent();
		notifyIntent.setAction(Intent.ACTION_MAIN);
		notifyIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		
		//Look up the launch intent of this package
		PackageManager manager = getPackageManager();
		Intent launchIntent = manager.getLaunchIntentForPackage(getPackageName());
		
		//Set the class to be launched by intent:
		notifyIntent.setComponent(launchIntent.getComponent());
		
		//start application normally
		//start the activity in a new task, resetting the task if needed
		notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		
		startActivity(notifyIntent);
		finish();
	}
}
