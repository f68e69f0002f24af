/*
 * Places PreferenceClass in the activity's content view through the platform fragment manager, not
 * the support one.
 */
package com.qualanex.smsunlock;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Screen of its own for the settings, a framework PreferenceFragment.
 */
public class SettingsActivity extends AppCompatActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Only on first creation: after recreation the manager restores the old fragment, and
		// replacing again would build a second one.
		if (savedInstanceState == null)
		{
			getFragmentManager().beginTransaction().replace(android.R.id.content, new PreferenceClass()).commit();
		}
	}
}
