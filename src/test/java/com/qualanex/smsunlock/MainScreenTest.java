/*
 * Tests the main screen's pager, the settings reached from its menu, and the contact permission on
 * its SMS page. settings opens the main screen, clicks the settings menu item and starts the
 * intent that click fires. preference and change then reach a PreferenceClass entry and call its
 * change listener directly, as a user edit would. answerContactPermission feeds a granted or
 * denied answer back through onRequestPermissionsResult. The Contacts provider answers the query
 * made once a number is picked.
 */
package com.qualanex.smsunlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.preference.SwitchPreference;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest
{
	/**
	 * The component the app names in its add-device-admin intent. ComponentName compares by
	 * package and class name.
	 */
	private final ComponentName admin = new ComponentName(App.context(), DeviceLockAdmin.class);
	private final DevicePolicyManager devicePolicy = (DevicePolicyManager) App.context().getSystemService(Context.DEVICE_POLICY_SERVICE);

	private static Fragment page(AppCompatActivity main, int position)
	{
		// The tag FragmentPagerAdapter gives each page it adds. The result is null while that page
		// has not been built.
		return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
	}

	/** The settings, opened from the main screen's menu. */
	private static Activity settings()
	{
		AppCompatActivity main = App.main();
		assertTrue(shadowOf(main).clickMenuItem(R.id.settings));
		// The menu click only records an intent, so the settings activity is started from it by
		// hand.
		return App.start(App.nextStarted(main));
	}

	private static Preference preference(Activity settings, String key)
	{
		// SettingsActivity puts PreferenceClass in the platform fragment manager, so that is where
		// it is looked up.
		return ((PreferenceClass) settings.getFragmentManager().findFragmentById(android.R.id.content)).findPreference(key);
	}

	/** What the preference hands to the settings' listener when the user changes it. */
	private static boolean change(Preference preference, Object value)
	{
		// Nothing here saves the value: only what the listener itself writes reaches the
		// preferences. The return tells whether the change is accepted.
		return preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
	}

	@Test
	public void threePagesInOrder()
	{
		AppCompatActivity main = App.main();
		((android.support.v4.view.ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(page(main, 0) instanceof MainActivity);
		assertTrue(page(main, 1) instanceof SMSSetupFragment);
		assertTrue(page(main, 2) instanceof LockHelp);
	}

	@Test
	public void switchOnOpensTheActivationScreen()
	{
		Activity settings = settings();
		// The switch accepts the change, but the activation screen opens only after OK on the
		// dialog that follows.
		assertTrue(change(preference(settings, "switchactive"), true));
		App.ok();
		Intent activation = App.nextStarted(settings);
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, activation.getAction());
		assertEquals(admin, activation.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
	}

	@Test
	public void switchFollowsTheAdminAndOffRemovesIt()
	{
		// The shadow reports the admin as active before the settings open.
		shadowOf(devicePolicy).setActiveAdmin(admin);
		Activity settings = settings();
		SwitchPreference active = (SwitchPreference) preference(settings, "switchactive");
		// The switch takes the admin state after the screen opens, so the test polls until it is
		// checked.
		App.waitUntil(active::isChecked);
		assertTrue(change(active, false));
		// Turning the switch off removes the admin at once.
		assertFalse(devicePolicy.isAdminActive(admin));
	}

	@Test
	public void blankCountsAreRefused()
	{
		Activity settings = settings();
		// For the wrong-attempt count, text of only spaces is refused with its toast, while "3" is
		// accepted.
		assertFalse(change(preference(settings, "count"), "  "));
		assertEquals(settings.getString(R.string.toast_check_wrong_empty), ShadowToast.getTextOfLatestToast());
		assertTrue(change(preference(settings, "count"), "3"));
		// For the picture count, both empty text and 0 are refused, each with the same toast.
		for (String refused : new String[] {"", "0"})
		{
			assertFalse(change(preference(settings, "countPicture"), refused));
			assertEquals(settings.getString(R.string.toast_check_count_empty_image), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void acceptedPictureCountRemovesTheOldest() throws Exception
	{
		// The folder the app lists pictures from. File names are capture times in milliseconds.
		File dir = App.context().getExternalFilesDir("/thief_pictures");
		for (String name : new String[] {"4000", "1000", "3000", "2000"})
		{
			new File(dir, name + ".jpg").createNewFile();
		}
		// Keeping 2 leaves the two largest names, 4000 and 3000, whatever order the files were
		// created in.
		assertTrue(change(preference(settings(), "countPicture"), "2"));
		String[] left = dir.list();
		Arrays.sort(left);
		assertEquals(Arrays.asList("3000.jpg", "4000.jpg"), Arrays.asList(left));
		// The count is stored even though change calls the listener directly.
		assertEquals("2", App.prefs().getString("countPicture", null));
	}

	@Test
	public void privacyOpensAndCloses()
	{
		Activity settings = settings();
		Preference privacy = preference(settings, "privacy");
		// The click is handled and starts LockPrivacy.
		assertTrue(privacy.getOnPreferenceClickListener().onPreferenceClick(privacy));
		Activity shown = App.start(App.nextStarted(settings));
		assertTrue(shown instanceof LockPrivacy);
		// The help button finishes the privacy screen.
		shown.findViewById(R.id.lock_helpButton).performClick();
		assertTrue(shown.isFinishing());
	}

	/** Asks for READ_CONTACTS from the SMS page and answers as the user does. */
	private static AppCompatActivity answerContactPermission(int answer)
	{
		// answered when the main screen first asked, so that this is the only request open
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECEIVE_SMS);
		AppCompatActivity main = App.main();
		// The secondimage button on the second page asks for READ_CONTACTS.
		page(main, 1).getView().findViewById(R.id.secondimage).performClick();
		ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
		assertEquals(Arrays.asList(android.Manifest.permission.READ_CONTACTS), Arrays.asList(request.requestedPermissions));
		// Robolectric records the request without prompting, so the answer is delivered by hand.
		main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {answer});
		return main;
	}

	@Test
	public void grantedContactPermissionPicksANumber()
	{
		AppCompatActivity main = answerContactPermission(PackageManager.PERMISSION_GRANTED);
		Intent pick = App.nextStarted(main);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// Registers the provider under the authority contacts.test, so the picked URI resolves to
		// it.
		Robolectric.buildContentProvider(Contacts.class).create("contacts.test");
		// The picked contact comes back as the result of the recorded GET_CONTENT intent.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://contacts.test/1")));
		// The dashes of "555-123-4567" are gone by the time the number fills thirdtext.
		assertEquals("5551234567", ((EditText) main.findViewById(R.id.thirdtext)).getText().toString());
	}

	@Test
	public void refusedContactPermissionDisablesTheButtonUntilTheScreenOpensAgain()
	{
		AppCompatActivity main = answerContactPermission(PackageManager.PERMISSION_DENIED);
		assertEquals(main.getString(R.string.title_share_app), ShadowToast.getTextOfLatestToast());
		// After a refusal the button is disabled on this screen.
		assertFalse(main.findViewById(R.id.secondimage).isEnabled());
		// after a refusal the system offers a rationale; the button still asks
		shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(android.Manifest.permission.READ_CONTACTS, true);
		// answerContactPermission builds a new main screen, whose button is enabled and asks
		// again. This time the answer is a grant, so the picker opens.
		assertEquals(Intent.ACTION_GET_CONTENT, App.nextStarted(answerContactPermission(PackageManager.PERMISSION_GRANTED)).getAction());
	}

	/** The phone's contacts: one phone row. */
	public static class Contacts extends ContentProvider
	{
		@Override
		public boolean onCreate()
		{
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
		{
			// Columns follow the caller's projection, and the single row fills them with the
			// number first and the name second.
			MatrixCursor rows = new MatrixCursor(projection);
			rows.addRow(new Object[] {"555-123-4567", "Ann"});
			return rows;
		}

		@Override
		public String getType(Uri uri)
		{
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values)
		{
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args)
		{
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args)
		{
			return 0;
		}
	}
}
