package com.pelvavan.extensions.example;

import android.content.Context;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Looper;

import com.adobe.air.AirActivity;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.pelvavan.extensions.HeroesExtension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the AIR runtime's part under Robolectric: creates the AIR activity, starts the extension
 * and calls the context's functions by name, as ActionScript does, printing each return value and
 * each status event. The calls come from -Dcalls: calls split by ";", the function name and its
 * arguments by ",", and a word that reads as an int, a number or true/false is passed as one.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample
{
	@Test
	public void run() throws Exception
	{
		// Android gives an installed app's signatures; Robolectric installs it unsigned.
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] { new Signature("c0ffee") };
		Robolectric.buildActivity(AirActivity.class).setup();
		HeroesExtension extension = new HeroesExtension();
		extension.initialize();
		FREContext context = extension.createContext("");
		Map<String, FREFunction> functions = context.getFunctions();

		int events = 0;
		for (String call : System.getProperty("calls", "supported").split(";"))
		{
			String[] words = call.trim().split(",");
			FREObject[] args = new FREObject[words.length - 1];
			for (int i = 1; i < words.length; i++)
				args[i - 1] = toObject(words[i]);

			FREObject result = functions.get(words[0]).call(context, args);
			System.out.println(call.trim() + " -> " + result);

			settle();
			List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(FREContext.TAG);
			for (; events < logs.size(); events++)
				System.out.println("  event: " + logs.get(events).msg);
		}
		context.dispose();
		extension.dispose();
	}

	private static FREObject toObject(String word) throws Exception
	{
		if (word.matches("-?\\d+"))
			return FREObject.newObject(Integer.parseInt(word));
		if (word.matches("-?\\d*\\.\\d+"))
			return FREObject.newObject(Double.parseDouble(word));
		if (word.equals("true") || word.equals("false"))
			return FREObject.newObject(Boolean.parseBoolean(word));
		return FREObject.newObject(word);
	}

	/** Waits for background tasks and runs what they post to the main thread. */
	private static void settle() throws InterruptedException
	{
		// Quiet twice in a row: a task just taken from the queue is not yet counted as active.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		for (int quiet = 0; quiet < 2;)
		{
			Thread.sleep(20);
			boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
			shadowOf(Looper.getMainLooper()).idle();
			quiet = busy ? 0 : quiet + 1;
		}
	}
}
