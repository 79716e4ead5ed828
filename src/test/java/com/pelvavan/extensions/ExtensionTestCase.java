package com.pelvavan.extensions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Looper;

import com.adobe.air.AirActivity;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.deltadna.android.sdk.DDNA;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.games.Games;
import com.pelvavan.extensions.api.ddna.DDNAController;
import com.pelvavan.extensions.api.googleplay.GooglePlayController;
import com.pelvavan.extensions.api.purchase.PurchaseController;
import com.pelvavan.extensions.api.supersonic.SupersonicController;
import com.pelvavan.extensions.notifications.Notifications;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the extension as the AIR runtime does and calls its functions by name, as ActionScript
 * does. Robolectric keeps static state between tests, so the singletons start afresh here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ExtensionTestCase
{
	protected Activity activity;
	protected FREContext context;

	@Before
	public void startExtension() throws Exception
	{
		for (Class<?> type : new Class<?>[] { DDNAController.class, GooglePlayController.class, PurchaseController.class, SupersonicController.class, Notifications.class })
		{
			Field instance = type.getDeclaredField("_instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		Games.signIn(null);
		Games.requireResolution(null);
		AdvertisingIdClient.setAvailable(true);
		DDNA.inst().stopSDK();
		HeroesExtension.release = false;
		HeroesExtension.active = false;

		// Android gives an installed app's signatures; Robolectric installs it unsigned.
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] { new Signature("c0ffee") };
		activity = Robolectric.buildActivity(AirActivity.class).setup().get();
		HeroesExtension extension = new HeroesExtension();
		extension.initialize();
		context = extension.createContext("");
	}

	@After
	public void disposeContext()
	{
		context.dispose();
	}

	/** Calls the function as ActionScript does, each argument as an FREObject of its type. */
	protected FREObject call(String name, Object... args) throws Exception
	{
		FREObject[] objects = new FREObject[args.length];
		for (int i = 0; i < args.length; i++)
		{
			Object arg = args[i];
			if (arg instanceof Integer)
				objects[i] = FREObject.newObject((Integer) arg);
			else if (arg instanceof Double)
				objects[i] = FREObject.newObject((Double) arg);
			else if (arg instanceof Boolean)
				objects[i] = FREObject.newObject((Boolean) arg);
			else
				objects[i] = FREObject.newObject((String) arg);
		}
		FREObject result = context.getFunctions().get(name).call(context, objects);
		settle();
		return result;
	}

	/** The status events dispatched so far, each as "code level". */
	protected static List<String> events()
	{
		return logs(FREContext.TAG);
	}

	protected static List<String> logs(String tag)
	{
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	protected static String last(List<String> messages)
	{
		return messages.get(messages.size() - 1);
	}

	/** Waits for background tasks and runs what they post to the main thread. */
	protected static void settle() throws InterruptedException
	{
		// Quiet twice in a row: a task just taken from the queue is not yet counted as active.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		for (int quiet = 0; quiet < 2;)
		{
			Thread.sleep(10);
			boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
			shadowOf(Looper.getMainLooper()).idle();
			quiet = busy ? 0 : quiet + 1;
		}
	}
}
