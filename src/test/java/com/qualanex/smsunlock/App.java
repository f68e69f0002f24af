/*
 * Helpers shared by the Robolectric tests. They reach the application and its default preferences,
 * start activities from the intents the app fires, press buttons by id, and wait for asynchronous
 * work by idling the main looper. Tests chain them: launch or main starts a screen, type or ok
 * acts on it, nextStarted picks up the intent that screen fired, and start turns that intent into
 * the next activity.
 */
package com.qualanex.smsunlock;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app as a user does and follows the screens that it opens. */
final class App
{
	static Context context()
	{
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs()
	{
		return PreferenceManager.getDefaultSharedPreferences(context());
	}

	/** The launcher activity that the manifest names. */
	static Activity launch()
	{
		// The manifest's launcher intent carries an explicit component, which start needs.
		return start(context().getPackageManager().getLaunchIntentForPackage(context().getPackageName()));
	}

	static Activity start(Intent intent)
	{
		try
		{
			// The class is looked up from the intent's component name, so an intent without a
			// component fails here. setup drives the activity through create, start and resume
			// until it is visible.
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		}
		catch (ClassNotFoundException e)
		{
			throw new AssertionError(e);
		}
	}

	/** The main screen as the lock screen starts it. */
	static AppCompatActivity main()
	{
		// the app keeps these on the application context, which each test makes anew
		LoadImage.sLoadImage = null;
		MethodClass.sMethod = null;
		// A fresh activity each call, started directly rather than through the lock screen.
		return Robolectric.buildActivity(PagerAcrivity.class, new Intent(context(), PagerAcrivity.class)).setup().get();
	}

	/** Presses the digit buttons of the lock screen or the PIN page. */
	static void type(Activity screen, String digits)
	{
		for (char d : digits.toCharArray())
		{
			// Buttons are found by resource name, so the digit 7 presses the view with id button7.
			screen.findViewById(screen.getResources().getIdentifier("button" + d, "id", screen.getPackageName())).performClick();
		}
	}

	/** Presses OK on the dialog that shows last. */
	static void ok()
	{
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work the click posted, such as starting the next activity, before the
		// caller goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The next activity that this one asked to start, waiting for background work to ask; the
	 * system's permission prompts are passed over.
	 */
	static Intent nextStarted(Activity from)
	{
		final Intent[] next = new Intent[1];
		// The assignment inside the condition keeps the last polled intent. Each poll consumes one
		// started intent, so permission prompts are skipped one per pass.
		waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
			&& !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next[0].getAction()));
		return next[0];
	}

	static void waitUntil(BooleanSupplier done)
	{
		boolean met = false;
		// At most 300 polls, each with 10 ms of real sleep and 20 ms of looper time. That is about
		// 3 s of wall time and 6 s of main-looper time before the assertion fails.
		for (int i = 0; i < 300 && !(met = done.getAsBoolean()); i++)
		{
			try
			{
				// Real sleep gives background threads time to post their results to the main
				// looper.
				Thread.sleep(10);
			}
			catch (InterruptedException e)
			{
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
		}
		assertTrue(met);
	}
}
