/*
 * Tests the first-start setup that LoginActivity opens, IntroClass, page by page. It covers the
 * picker dialogs of the first page, the Next steps through the admin and PIN pages, and the PIN
 * page's double entry. setup launches the lock screen and starts the intent it fires. page idles
 * the looper so a pending fragment transaction is applied before container_frag is read.
 */
package com.qualanex.smsunlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SetupTest
{
	/**
	 * Kept so the PIN test can check that finishing the setup also finishes the lock screen.
	 */
	private Activity lock;

	/** The setup as the lock screen opens it on first start. */
	private AppCompatActivity setup()
	{
		lock = App.launch();
		return (AppCompatActivity) App.start(App.nextStarted(lock));
	}

	private static Object page(AppCompatActivity setup)
	{
		shadowOf(Looper.getMainLooper()).idle();
		return setup.getSupportFragmentManager().findFragmentById(R.id.container_frag);
	}

	@Test
	public void pickedNumbersAreStoredOnDone()
	{
		AppCompatActivity setup = setup();
		assertTrue(page(setup) instanceof IntruderSetup);
		int[] buttons = {R.id.wrong_times, R.id.image_count_kept};
		for (int i = 0; i < 2; i++)
		{
			setup.findViewById(buttons[i]).performClick();
			((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_number_picker)).setValue(7 + i);
			App.ok();
		}
		assertEquals("7", App.prefs().getString("count", null));
		assertEquals("8", App.prefs().getString("countPicture", null));
	}

	@Test
	public void nextShowsTheAdminPageThenThePinPage()
	{
		AppCompatActivity setup = setup();
		setup.findViewById(R.id.next_fragment_Button).performClick();
		assertTrue(page(setup) instanceof AdminActivationFragment);
		// The button fires the same add-device-admin intent as the settings switch.
		setup.findViewById(R.id.activate_admin_button).performClick();
		Intent activation = App.nextStarted(setup);
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, activation.getAction());
		assertEquals(new ComponentName(setup, DeviceLockAdmin.class), activation.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
		// Activation is not needed to move on: once the admin page has been shown, Next leads to
		// the PIN page.
		setup.findViewById(R.id.next_fragment_Button).performClick();
		assertTrue(page(setup) instanceof PasswordFragment);
		// Back takes one step back
		setup.onBackPressed();
		assertTrue(page(setup) instanceof AdminActivationFragment);
	}

	private AppCompatActivity pinPage()
	{
		// With the flag set before launch, a single Next goes straight past the admin page to the
		// PIN page.
		App.prefs().edit().putBoolean(IntroClass.isAdminVisible, true).commit();
		AppCompatActivity setup = setup();
		setup.findViewById(R.id.next_fragment_Button).performClick();
		assertTrue(page(setup) instanceof PasswordFragment);
		return setup;
	}

	@Test
	public void pinTypedTwiceIsStoredAndOkOpensTheMainScreen()
	{
		AppCompatActivity setup = pinPage();
		// Eight digits: the first four fill the PIN box and the next four fill the confirmation. A
		// match stores 1357 at once, with no separate button.
		App.type(setup, "13571357");
		assertEquals("1357", App.prefs().getString("passPref", null));
		// Saving also sets activeTextPref to "activate" and clears firstStart, so the next launch
		// goes to the lock screen.
		assertEquals("activate", App.prefs().getString("activeTextPref", null));
		assertFalse(App.prefs().getBoolean("firstStart", true));
		// OK on the dialog opens the main screen and closes both the setup and the lock screen.
		App.ok();
		assertEquals(PagerAcrivity.class.getName(), App.nextStarted(setup).getComponent().getClassName());
		assertTrue(setup.isFinishing());
		assertTrue(lock.isFinishing());
	}

	@Test
	public void mismatchIsRefusedAndTheRetryKeepsEachDigit()
	{
		AppCompatActivity setup = pinPage();
		// 1357 then 2468 do not match, so the confirmation is emptied and marked with an error,
		// and nothing is stored.
		App.type(setup, "13572468");
		EditText confirm = (EditText) setup.findViewById(R.id.pinBox1);
		assertNotNull(confirm.getError());
		assertEquals("", confirm.getText().toString());
		assertFalse(App.prefs().contains("passPref"));
		// The retry goes into the confirmation box: 1, 3, 6, a delete that drops the 6, then 5 and
		// 7. That gives 1357, which matches and is stored.
		App.type(setup, "136");
		setup.findViewById(R.id.btdeletetextTwo).performClick();
		App.type(setup, "57");
		assertEquals("1357", App.prefs().getString("passPref", null));
	}
}
