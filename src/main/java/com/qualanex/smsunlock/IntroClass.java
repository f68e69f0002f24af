/*
 * Setup screen that hosts fragments in a single container. It starts with IntruderSetup. The Next
 * button stacks PasswordFragment when the stored isAdminVisible flag is true, and
 * AdminActivationFragment otherwise.
 */
package com.qualanex.smsunlock;

import adrt.ADRTLogCatReader;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

public class IntroClass extends AppCompatActivity
{

	Fragment f;
	Button nextbut;
	FragmentManager fm;
	SharedPreferences share;
	boolean isAdminV;
	/**
	 * The key of the boolean preference read on each Next tap.
	 */
	public static String isAdminVisible = "isAdminVisible";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_activity);
		fm = getSupportFragmentManager();
		share = PreferenceManager.getDefaultSharedPreferences(this);
		f = fm.findFragmentById(R.id.container_frag);
		// After recreation the fragment manager has already restored the fragment, so this check
		// keeps a second IntruderSetup from being added.
		if (f == null)
		{
			f = new IntruderSetup();
			fm.beginTransaction().add(R.id.container_frag, f).commit();
		}
		nextbut = (Button)findViewById(R.id.next_fragment_Button);
		nextbut.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v)
				{
					// The flag is read at click time, so a change made since onCreate takes effect
					// on the next tap.
					isAdminV = share.getBoolean(isAdminVisible, false);

					if (isAdminV)
					{
						Log.d("frag", "admin visible" + isAdminV);
						f = new PasswordFragment();
						// add stacks the new fragment over the current one instead of replacing
						// it. The back-stack entry makes Back remove it again.
						fm.beginTransaction().add(R.id.container_frag, f).addToBackStack("password").commit();
					}
					else
					{
						Log.d("frag", "hi  visible" + isAdminV);
						f = new AdminActivationFragment();
						
						fm.beginTransaction().add(R.id.container_frag, f).addToBackStack("admin").commit();
					}
				}
			});
	}

	@Override
	public void onBackPressed()
	{


		super.onBackPressed();

		if (new LoginActivity() != null)
		{
			// Runs after the default back handling and calls closeLog on the static LoginActivity
			// instance.
			LoginActivity.instance.closeLog();
		}

	}

}
