/*
 * Drives the launcher screen, LoginActivity. With no stored PIN it hands over to the setup. With
 * "passPref" stored it checks typed digits against it, using the pinBox0 box and the delete
 * button.
 */
package com.qualanex.smsunlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest
{
	private Activity lockWithPin()
	{
		// firstStart false together with a stored PIN takes the app past its setup. commit writes
		// synchronously, so launch reads these values.
		App.prefs().edit().putBoolean("firstStart", false).putString("passPref", "1234").commit();
		return App.launch();
	}

	@Test
	public void firstStartOpensTheSetup()
	{
		Activity lock = App.launch();
		assertTrue(lock instanceof LoginActivity);
		// On first start the lock screen starts IntroClass by itself, before any digit is typed.
		assertEquals(IntroClass.class.getName(), App.nextStarted(lock).getComponent().getClassName());
	}

	@Test
	public void storedPinOpensTheMainScreen()
	{
		Activity lock = lockWithPin();
		App.type(lock, "1234");
		assertEquals(PagerAcrivity.class.getName(), App.nextStarted(lock).getComponent().getClassName());
		// A correct PIN both opens the main screen and finishes the lock screen.
		assertTrue(lock.isFinishing());
	}

	@Test
	public void wrongPinShakesAndIsCleared()
	{
		Activity lock = lockWithPin();
		EditText box = (EditText) lock.findViewById(R.id.pinBox0);
		App.type(lock, "4321");
		assertEquals("4321", box.getText().toString());
		// The shake leaves an animation set on the box.
		assertNotNull(box.getAnimation());
		// The box is cleared later, after the shake, so the test polls for it. A digit typed
		// afterwards starts a fresh entry, and the lock screen stays open.
		App.waitUntil(() -> box.getText().length() == 0);
		App.type(lock, "1");
		assertEquals("1", box.getText().toString());
		assertTrue(!lock.isFinishing());
	}

	@Test
	public void deleteDropsTheLastDigit()
	{
		Activity lock = lockWithPin();
		App.type(lock, "123");
		lock.findViewById(R.id.btdeletetextone).performClick();
		assertEquals("12", ((EditText) lock.findViewById(R.id.pinBox0)).getText().toString());
	}
}
