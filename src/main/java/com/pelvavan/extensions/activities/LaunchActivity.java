package com.pelvavan.extensions.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Starts this package's launcher activity in a new task and closes itself.
 */
public class LaunchActivity extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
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
		// Finish so this activity does not stay in the back stack.
		finish();
	}
}
