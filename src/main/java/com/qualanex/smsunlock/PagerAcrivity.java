/*
 * Hosts the main screen's three-page ViewPager and routes the options menu's settings item to
 * SettingsActivity. Every other item goes to the default handling.
 */
package com.qualanex.smsunlock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Main screen: a pager over the intruder pictures, the SMS set-up and the help; its menu opens
 * the settings.
 */
public class PagerAcrivity extends AppCompatActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pager);
		ViewPager pager = (ViewPager)findViewById(R.id.viewPager);
		// FragmentPagerAdapter keeps each page it creates in the fragment manager under a tag
		// built from the pager id and the position. getItem runs only when no page with that tag
		// exists yet, and the tests find pages through that tag.
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()){

				@Override
				public Fragment getItem(int position)
				{
					switch (position)
					{
						case 0:
							return new MainActivity();
						case 1:
							return new SMSSetupFragment();
						// Every position other than 0 and 1 falls here. With getCount at 3, that
						// is only position 2.
						default:
							return new LockHelp();
					}
				}

				@Override
				public int getCount()
				{
					return 3;
				}
			});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.pager_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.id.settings)
		{
			startActivity(new Intent(this, SettingsActivity.class));
			// Returning true marks the item as handled, so the default handling is skipped.
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
